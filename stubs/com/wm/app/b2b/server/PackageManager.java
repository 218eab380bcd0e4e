// Stand-in for the host server's PackageManager: finds packages under the server home and loads their nodes.
package com.wm.app.b2b.server;

import com.wm.app.b2b.server.ns.NSPluginNodeFactory;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.util.Values;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackageManager {

    private static final Map<String, NSPluginNodeFactory> factories =
        new ConcurrentHashMap<String, NSPluginNodeFactory>();

    // the server home is the setting server.home, the working directory by default
    public static File getServerHome() {
        return new File(System.getProperty("server.home", "."));
    }

    public static Package getPackage(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        File dir = new File(getServerHome(), "packages/" + name);
        return dir.isDirectory() ? new Package(name, dir) : null;
    }

    public static void registerFactory(NSPluginNodeFactory factory) {
        factories.put(factory.getNSType(), factory);
    }

    // hands each stored node of a plug-in's type to its factory and puts the node in the namespace
    public static Package loadPackage(String name) throws IOException, ClassNotFoundException {
        Package pkg = getPackage(name);
        for (Values vals : pkg.getStore().readNodes("node.ndf")) {
            NSPluginNodeFactory factory = factories.get(vals.getString("svc_type"));
            if (factory != null) {
                NSNode node = factory.createFromNodeDef(pkg, NSName.create(vals.getString("node_nsName")), vals);
                if (node != null) {
                    Namespace.current().putNode(node, pkg);
                }
            }
        }
        return pkg;
    }
}
