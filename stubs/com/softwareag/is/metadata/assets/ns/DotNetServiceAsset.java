// Stand-in for the deployer's DotNetServiceAsset: the asset of one .NET service node.
package com.softwareag.is.metadata.assets.ns;

import com.softwareag.is.metadata.assets.Asset;
import com.wm.lang.ns.NSNode;

public class DotNetServiceAsset extends Asset {

    public DotNetServiceAsset(NSNode node) {
        super(node);
    }
}
