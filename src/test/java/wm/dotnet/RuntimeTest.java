/*
 * Creates five .NET services once in a temporary home and calls them through Service.doInvoke. The
 * calls check parameter passing, null and newline values, returns, instance reuse, and error
 * messages that come from .NET. These calls need the mono runner and target/Sample.dll.
 */
package wm.dotnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.dotnet.example.DotNetExample;
import com.wm.dotnet.pkg.ns.DotNetServiceNode;
import com.wm.util.Values;

import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

public class RuntimeTest {

    @BeforeClass
    public static void createServices() throws Exception {
        File home = Files.createTempDirectory("host").toFile();
        new File(home, "packages/" + DotNetExample.PACKAGE).mkdirs();
        System.setProperty("server.home", home.getPath());
        DotNetExample.create("t.call:append", DotNetExample.nodeDef("Append", "text:in-out", "suffix:in",
                "previous:out"));
        DotNetExample.create("t.call:divide", DotNetExample.nodeDef("Divide", "dividend:in", "divisor:in"));
        DotNetExample.create("t.call:accumulate", DotNetExample.nodeDef("Accumulate", "amount:in"));
        DotNetExample.create("t.call:missing", DotNetExample.nodeDef("Missing"));
        Values def = DotNetExample.nodeDef("Accumulate", "amount:in");
        // A timeout of "0" makes the instance from one call unknown by the next call that passes
        // its ID.
        def.put("instanceTimeout", "0");
        DotNetExample.create("t.call:expiring", def);
    }

    /**
     * Takes alternating keys and values; an odd count would throw ArrayIndexOutOfBoundsException
     * at the missing value.
     */
    static Values call(String service, Object... keysAndValues) throws Exception {
        Values pipeline = new Values();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            pipeline.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Service.doInvoke("t.call", service, pipeline);
        return pipeline;
    }

    @Test
    public void callsTheMethodWithItsParametersAndInstances() throws Exception {
        // A newline inside the text and an empty suffix check that fields are framed by their
        // length, not by line breaks.
        Values out = call("append", "text", "a\nb", "suffix", "");
        assertEquals("3", out.get("return"));
        assertEquals("a\nb", out.get("text"));
        assertEquals("a\nb", out.get("previous"));
        // A null text travels as -1. The out parameter previous comes back as a key that is
        // present but holds null.
        out = call("append", "text", null, "suffix", "\n!");
        assertEquals("-1", out.get("return"));
        assertEquals("\n!", out.get("text"));
        assertNull(out.get("previous"));
        assertTrue(out.containsKey("previous"));
        // The dividend is an Integer rather than text. After the call, the node's own
        // marshallingType is still refid, even though the pipeline asked for xml.
        assertEquals("3", call("divide", "dividend", 7, "divisor", "2", "marshallingType", "xml").get("return"));
        DotNetServiceNode divide = (DotNetServiceNode) Namespace.current().getNode("t.call:divide");
        assertEquals("refid", divide.getNodeValues().get("marshallingType"));

        // The first call gives a new instance ID; passing it back adds 2 to the same object (5 + 2
        // = 7), while a call without an ID starts a fresh instance and returns 2.
        Values first = call("accumulate", "amount", "5");
        String id = first.getString("instanceID");
        assertNotNull(id);
        Values again = call("accumulate", "amount", "2", "instanceID", id);
        assertEquals("7", again.get("return"));
        assertEquals(id, again.get("instanceID"));
        Values other = call("accumulate", "amount", "2");
        assertEquals("2", other.get("return"));
        assertNotEquals(id, other.get("instanceID"));
    }

    @Test
    public void failsWithTheDotNetMessageAndDropsUnusedInstances() throws Exception {
        try {
            call("divide", "dividend", "1", "divisor", "0");
            fail();
        } catch (ServiceException e) {
            // The exception message carries the text of the .NET error.
            assertTrue(e.getMessage(), e.getMessage().contains("divide by zero"));
        }
        try {
            call("missing");
            fail();
        } catch (ServiceException e) {
            assertEquals("Method not found: Sample.Calculator.Missing", e.getMessage());
        }
        // The expiring service's timeout of 0 means its instance is gone by the next call, which
        // is refused with the ID in the message.
        String id = call("expiring", "amount", "1").getString("instanceID");
        try {
            call("expiring", "amount", "1", "instanceID", id);
            fail();
        } catch (ServiceException e) {
            assertEquals("Unknown instance: " + id, e.getMessage());
        }
    }
}
