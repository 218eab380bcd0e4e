// Stand-in for the deployer's CompositeConfig: the configuration of a whole deployment.
package com.wm.app.b2b.server.deployer.config;

public class CompositeConfig {
}
