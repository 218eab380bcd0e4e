// Stand-in for the deployer's Asset: one node offered for deployment.
package com.softwareag.is.metadata.assets;

import com.wm.lang.ns.NSNode;

public class Asset {

    private final NSNode node;

    public Asset(NSNode node) {
        this.node = node;
    }

    public NSNode getNode() {
        return node;
    }
}
