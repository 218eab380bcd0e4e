// Stand-in for the deployer's PropertyConfig: one property of a component.
package com.wm.app.b2b.server.deployer.config;

public class PropertyConfig {

    private final String name;
    private final String value;

    public PropertyConfig(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
