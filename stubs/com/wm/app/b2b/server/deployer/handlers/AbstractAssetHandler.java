// Stand-in for the deployer's AbstractAssetHandler: the base of a handler that exports assets.
package com.wm.app.b2b.server.deployer.handlers;

import com.softwareag.is.metadata.assets.Asset;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.wm.app.b2b.server.deployer.DeployerException;
import com.wm.app.b2b.server.deployer.config.ComponentConfig;
import com.wm.app.b2b.server.deployer.config.CompositeConfig;

import java.util.List;

public abstract class AbstractAssetHandler {

    protected abstract boolean addAsset(String implType);

    public abstract ComponentConfig extract(Asset asset, List<AcdlReportMessage> messages)
            throws DeployerException;

    public abstract void preDeploy(CompositeConfig assetConfig, List<AcdlReportMessage> messages);

    public abstract void postDeploy(CompositeConfig assetConfig, List<AcdlReportMessage> messages);

    // the deployer's step: an asset is extracted only when the handler takes its implementation type
    public ComponentConfig exportAsset(Asset asset, String implType, List<AcdlReportMessage> messages)
            throws DeployerException {
        return addAsset(implType) ? extract(asset, messages) : null;
    }
}
