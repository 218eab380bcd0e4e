// Stand-in for the host server's NSNode: a named node of the namespace.
package com.wm.lang.ns;

import com.wm.app.b2b.server.ns.Namespace;

public class NSNode {

    private final NSName name;
    private String packageName;

    public NSNode(NSName name) {
        this.name = name;
    }

    public NSName getNSName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Namespace getNamespace() {
        return Namespace.current();
    }

    public NSReference[] getDependencies() {
        return null;
    }

    public boolean register() {
        return true;
    }

    public boolean unregister() {
        return true;
    }
}
