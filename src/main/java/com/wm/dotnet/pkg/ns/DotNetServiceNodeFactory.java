/*
 * A namespace plugin factory that creates .NET service nodes. createFromNodeDef builds a node from
 * an existing definition and caches it in DotNetServiceManager. createNode, called when a service
 * is created from a pipeline, builds the node, saves its values to the package store as node.ndf,
 * puts it into the current namespace and caches it. The display name and display info are resource
 * keys derived from the type name.
 */
package com.wm.dotnet.pkg.ns;

import com.wm.app.b2b.server.ns.NSPluginNodeFactory;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.util.Values;

import java.io.IOException;
import java.util.Locale;

/*
 *
 * This class sets up this plugin as a NodeFactory.
 * 
 */
public class DotNetServiceNodeFactory implements NSPluginNodeFactory {

    /**
     * The keys are computed here, so the display getters return non-null values from construction
     * onward.
     */
    public DotNetServiceNodeFactory() {
        initResourceKeys();
    }

    public String getNSType() {
        return DotNetNSConstants.DN_SERVICE_TYPE_NAME;
    }

    public String getDisplayName(Locale locale) {
        return getDisplayName();
    }

    public String getDisplayInfo(Locale locale) {
        return getDisplayInfo();
    }

    public NSNode createFromNodeDef(com.wm.app.b2b.server.Package pkg, NSName name, Values nodeDef) {
        // Without a definition no node is made; this differs from the DotNetServiceNode
        // constructor, which would build a shell.
        if (nodeDef == null)
            return null;
        
        DotNetServiceNode node = DotNetServiceNode.create(pkg, name, nodeDef);
        if (node != null) {
            DotNetServiceManager.getInstance().cacheNode(node);
        }
        return node;
    }

    public static DotNetServiceNode createNode(com.wm.app.b2b.server.Package pkg, NSName name, 
            Values nodeDef) throws IOException {
        // The package name is set before the node values are saved. A store failure throws
        // IOException before the node reaches the namespace or the cache.
        DotNetServiceNode newnode = new DotNetServiceNode(pkg, name, nodeDef);
        newnode.setPackageName(pkg.getName());
        // store the node definition in the package
        pkg.getStore().addToNode(name, "node.ndf", newnode.getNodeValues());
        Namespace.current().putNode(newnode, pkg);
        DotNetServiceManager.getInstance().cacheNode(newnode);
        return newnode;
    }

    private String displayName = null;
    private String displayInfo = null;

    protected void initResourceKeys() {
        // For the type "dotnet", this gives "dotnet.displayName" and "dotnet.displayInfo".
        displayName = getNSType() + ".displayName";
        displayInfo = getNSType() + ".displayInfo";

    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

}
