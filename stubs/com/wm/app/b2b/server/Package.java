// Stand-in for the host server's Package: a named package with its node store.
package com.wm.app.b2b.server;

import java.io.File;

public class Package {

    private final String name;
    private final PackageStore store;

    public Package(String name, File dir) {
        this.name = name;
        this.store = new PackageStore(new File(dir, "ns"));
    }

    public String getName() {
        return name;
    }

    public PackageStore getStore() {
        return store;
    }
}
