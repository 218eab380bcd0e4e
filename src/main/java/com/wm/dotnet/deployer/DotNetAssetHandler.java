package com.wm.dotnet.deployer;

import com.softwareag.is.metadata.assets.Asset;
import com.softwareag.is.metadata.assets.ns.DotNetServiceAsset;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.wm.app.b2b.server.deployer.DeployerException;
import com.wm.app.b2b.server.deployer.config.ComponentConfig;
import com.wm.app.b2b.server.deployer.config.ComponentConfigFactory;
import com.wm.app.b2b.server.deployer.config.CompositeConfig;
import com.wm.app.b2b.server.deployer.config.PropertyConfig;
import com.wm.app.b2b.server.deployer.handlers.AbstractAssetHandler;
import com.wm.app.b2b.server.deployer.utils.DeployerUtils;
import com.wm.dotnet.pkg.ns.DotNetNSConstants;
import com.wm.dotnet.pkg.ns.DotNetServiceNode;
import com.wm.lang.ns.NSNode;
import com.wm.lang.ns.NSReference;
import com.wm.util.Values;

import java.util.List;

/**
 * To handle assets configuration tasks for .NET Services.
 *
 */
public class DotNetAssetHandler extends AbstractAssetHandler {
	
	public static final String IMPL_TYPE_DOTNET_SERVICE = "dotnetservice";
	/**
	* Return true for dotnetservice implementation type
	*/
	@Override
	protected boolean addAsset(String implType) {
		// Only the "dotnetservice" implementation type is handled; any other type, including null,
		// returns false, because equals is called on the constant and not on the argument.
		return IMPL_TYPE_DOTNET_SERVICE.equals(implType);
	}

	/**
	* Returns the component configuration for .NET Services nodes
	*/
	@Override
	public ComponentConfig extract(Asset asset, List<AcdlReportMessage> messages)
			throws DeployerException {
		// Stays null for any asset that is not a DotNetServiceAsset, so callers get no
		// configuration and no exception for foreign asset types.
		ComponentConfig cc = null;
		if (asset instanceof DotNetServiceAsset) {
			cc = createDotNetServiceComponentConfig((DotNetServiceAsset) asset);
		}
		return cc;
	}

	/**
	* Creates component configuration for .NET Services node asset.
	*/	
	private ComponentConfig createDotNetServiceComponentConfig(DotNetServiceAsset dnNodeAsset) throws DeployerException {		
		ComponentConfig config = ComponentConfigFactory.initComponentConfig(dnNodeAsset, IMPL_TYPE_DOTNET_SERVICE);	
		NSNode dotNetServiceNode = dnNodeAsset.getNode();
		// A node of any other type, or no node at all, still yields the basic configuration from
		// initComponentConfig, just without references or assembly properties.
		if (dotNetServiceNode != null && dotNetServiceNode instanceof DotNetServiceNode) {
			includeDependencies(dnNodeAsset.getNode(), config);
			includeProperties((DotNetServiceNode)dotNetServiceNode, config);
		}
		return config;
	}
	
	/**
	* Includes the .NET Services node specific properties into the composite configuration
	*/	
	private void includeProperties (DotNetServiceNode dotNetServiceNode, ComponentConfig config) {
		// Only the assembly path and name are exported; a missing key makes getString return null,
		// which is then stored as the property value.
		Values nodeVals = dotNetServiceNode.getNodeValues();
		config.addProperty(new PropertyConfig(DotNetNSConstants.KEY_ASSEMBLY_PATH, nodeVals.getString(DotNetNSConstants.KEY_ASSEMBLY_PATH)));
		config.addProperty(new PropertyConfig(DotNetNSConstants.KEY_ASSEMBLY_NAME, nodeVals.getString(DotNetNSConstants.KEY_ASSEMBLY_NAME)));
	}
		
	public void postDeploy(CompositeConfig assetConfig,
			List<AcdlReportMessage> messages) {
		// No action for post deploy tasks
	}

	public void preDeploy(CompositeConfig assetConfig,
			List<AcdlReportMessage> messages) {
		// No action for pre deploy tasks
	}

	/**
	* Seeks dependencies for the .NET Services node.
	* @param nsNode The .NET Services node.
	* @param config The component config of the .NET Services node.
	*/
	private void includeDependencies(NSNode nsNode, ComponentConfig config) {
		// A node with no dependency array adds no references; an empty array also adds none,
		// because the loop never runs.
		if (nsNode == null || nsNode.getDependencies() == null) {
			return;
		}
		NSReference[] refs = nsNode.getDependencies();
		for (NSReference ref : refs) {
			// Each dependency is recorded as a "design" reference, keyed by its value, its
			// deployer component name and its full name.
			config.addReference(
					ref.getReference().getValue(),
					DeployerUtils.formComponentName(ref.getReference()),
					ref.getReference().getFullName(),
					"design");
		}
	}	
}
