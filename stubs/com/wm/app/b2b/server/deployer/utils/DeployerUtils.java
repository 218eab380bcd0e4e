// Stand-in for the deployer's DeployerUtils.
package com.wm.app.b2b.server.deployer.utils;

import com.wm.lang.ns.NSName;

public class DeployerUtils {

    public static String formComponentName(NSName name) {
        return "ns:" + name.getFullName();
    }
}
