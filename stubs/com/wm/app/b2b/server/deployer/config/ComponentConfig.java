// Stand-in for the deployer's ComponentConfig: a component with its properties and references.
package com.wm.app.b2b.server.deployer.config;

import java.util.ArrayList;
import java.util.List;

public class ComponentConfig {

    private final String name;
    private final String type;
    private final List<PropertyConfig> properties = new ArrayList<PropertyConfig>();
    // each reference: value, component name, full name, reference type
    private final List<String[]> references = new ArrayList<String[]>();

    public ComponentConfig(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void addProperty(PropertyConfig property) {
        properties.add(property);
    }

    public List<PropertyConfig> getProperties() {
        return properties;
    }

    public void addReference(String value, String componentName, String fullName, String referenceType) {
        references.add(new String[] {value, componentName, fullName, referenceType});
    }

    public List<String[]> getReferences() {
        return references;
    }
}
