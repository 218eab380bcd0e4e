// Stand-in for the host server's NSName: a namespace name such as folder.sub:node.
package com.wm.lang.ns;

import com.wm.util.Name;

public class NSName {

    private final String fullName;

    private NSName(String fullName) {
        this.fullName = fullName;
    }

    public static NSName create(String fullName) {
        if (fullName == null || fullName.isEmpty()) {
            throw new IllegalArgumentException("Missing namespace name");
        }
        return new NSName(fullName);
    }

    public String getFullName() {
        return fullName;
    }

    public String getValue() {
        return fullName;
    }

    public Name getNodeName() {
        return new Name(fullName.substring(fullName.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return fullName;
    }
}
