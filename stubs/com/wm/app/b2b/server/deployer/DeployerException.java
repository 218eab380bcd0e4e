// Stand-in for the deployer's DeployerException.
package com.wm.app.b2b.server.deployer;

public class DeployerException extends Exception {
}
