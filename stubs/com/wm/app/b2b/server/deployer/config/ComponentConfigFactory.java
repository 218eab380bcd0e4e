// Stand-in for the deployer's ComponentConfigFactory.
package com.wm.app.b2b.server.deployer.config;

import com.softwareag.is.metadata.assets.Asset;
import com.wm.app.b2b.server.deployer.utils.DeployerUtils;

public class ComponentConfigFactory {

    public static ComponentConfig initComponentConfig(Asset asset, String implType) {
        return new ComponentConfig(DeployerUtils.formComponentName(asset.getNode().getNSName()), implType);
    }
}
