/*
 * Checks that a .NET service node keeps every property through each of its three save and restore
 * pairs. Missing values get defaults, and a null definition builds a shell node with a default
 * signature. Node values are compared after deep turns their arrays into lists.
 */
package com.wm.dotnet.pkg.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wm.dotnet.example.DotNetExample;
import com.wm.lang.ns.NSField;
import com.wm.lang.ns.NSName;
import com.wm.util.Values;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class DotNetServiceNodeTest {

    static final NSName NAME = NSName.create("t.node:append");

    // node values with their arrays as lists, so that two copies compare equal
    static Object deep(Object val) {
        if (val instanceof Object[]) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (Object[]) val) {
                list.add(deep(item));
            }
            return list;
        }
        if (val instanceof Values) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> entry : ((Values) val).entrySet()) {
                map.put(entry.getKey(), deep(entry.getValue()));
            }
            return map;
        }
        return val;
    }

    @Test
    public void savesAndRestoresEveryProperty() {
        Values def = DotNetExample.nodeDef("Append", "text:in-out", "suffix:in", "previous:out");
        def.put("domainName", "demo");
        def.put("marshallingType", "xml");
        def.put("version", "9.0");
        DotNetServiceNode node = new DotNetServiceNode(null, NAME, def);
        // The snapshot is taken once; each copy below must match it exactly.
        Object saved = deep(node.getNodeValues());

        // Each copy starts as a shell, so only the restore call can give it the saved properties.
        DotNetServiceNode copy = new DotNetServiceNode(null, NAME, null);
        copy.setValues(node.getValues());
        assertEquals(saved, deep(copy.getNodeValues()));
        copy = new DotNetServiceNode(null, NAME, null);
        copy.setFromData(node.getAsData());
        assertEquals(saved, deep(copy.getNodeValues()));
        copy = new DotNetServiceNode(null, NAME, null);
        copy.setNodeValues(node.getNodeValues());
        assertEquals(saved, deep(copy.getNodeValues()));
        // The options field from nodeDef survives the restore as the node's first dependency.
        assertEquals("demo.docs:Options", copy.getDependencies()[0].getReference().getFullName());
    }

    @Test
    public void readsAMissingVersionAsOneAndBuildsAShellWithoutDefinition() {
        // nodeDef sets no version, so the node reports "1".
        assertEquals("1", new DotNetServiceNode(null, NAME, DotNetExample.nodeDef("Divide")).getM_sNodeVersion());

        DotNetServiceNode shell = new DotNetServiceNode(null, NAME, null);
        assertTrue(shell.isShell());
        // A shell reports "9.0" and gets a fixed signature: four input fields and two output
        // fields.
        assertEquals("9.0", shell.getM_sNodeVersion());
        assertEquals("[trace, instanceID, domainName, marshallingType] [return, instanceID]",
                names(shell.getSignature().getInput().getFields()) + " "
                + names(shell.getSignature().getOutput().getFields()));
        assertFalse(new DotNetServiceNode(null, NAME, DotNetExample.nodeDef("Divide")).isShell());
    }

    static String names(NSField[] fields) {
        List<String> names = new ArrayList<String>();
        for (NSField field : fields) {
            names.add(field.getName());
        }
        return names.toString();
    }
}
