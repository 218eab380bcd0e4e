// Stand-in for the host server's Name: the node part of a namespace name.
package com.wm.util;

public class Name {

    private final String name;

    public Name(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
