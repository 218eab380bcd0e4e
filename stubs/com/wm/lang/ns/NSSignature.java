// Stand-in for the host server's NSSignature: a service's input and output records.
package com.wm.lang.ns;

import com.wm.app.b2b.server.ns.Namespace;
import com.wm.util.Values;

public class NSSignature {

    private final NSRecord input;
    private final NSRecord output;

    public NSSignature(NSRecord input, NSRecord output) {
        this.input = input;
        this.output = output;
    }

    public static NSSignature create(Namespace ns, Values vals) {
        return new NSSignature(NSRecord.create((Values) vals.get("in")),
                NSRecord.create((Values) vals.get("out")));
    }

    public NSRecord getInput() {
        return input;
    }

    public NSRecord getOutput() {
        return output;
    }

    public Values toValues() {
        Values vals = new Values();
        vals.put("in", input.toValues());
        vals.put("out", output.toValues());
        return vals;
    }
}
