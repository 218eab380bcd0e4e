// Stand-in for the host server's Namespace: the nodes by name.
package com.wm.app.b2b.server.ns;

import com.wm.app.b2b.server.Package;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Namespace {

    /**
     * Holds only what putNode adds, unlike the server's namespace, which holds all loaded nodes.
     */
    private static final Namespace current = new Namespace();

    private final Map<String, NSNode> nodes = new ConcurrentHashMap<String, NSNode>();

    public static Namespace current() {
        return current;
    }

    public NSNode getNode(String name) {
        return nodes.get(name);
    }

    public void putNode(NSNode node, Package pkg) {
        node.setPackageName(pkg.getName());
        nodes.put(node.getNSName().getFullName(), node);
        node.register();
    }

    public void deleteNode(NSName name) {
        NSNode node = nodes.remove(name.getFullName());
        if (node != null) {
            node.unregister();
        }
    }
}
