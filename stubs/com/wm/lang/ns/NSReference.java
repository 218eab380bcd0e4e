// Stand-in for the host server's NSReference: a node's reference to another node.
package com.wm.lang.ns;

public class NSReference {

    private final NSName reference;

    public NSReference(NSName reference) {
        this.reference = reference;
    }

    public NSName getReference() {
        return reference;
    }
}
