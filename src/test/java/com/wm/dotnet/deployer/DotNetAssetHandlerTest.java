/*
 * Checks that the asset handler exports only the .NET service type. A node built from a definition
 * with no parameters is exported, and the test expects the assembly path and name as its first two
 * properties. It also expects exactly one reference, which comes from the options field that
 * nodeDef adds. Any other type, a null type, and extract of a plain asset all give null.
 */
package com.wm.dotnet.deployer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.softwareag.is.metadata.assets.Asset;
import com.softwareag.is.metadata.assets.ns.DotNetServiceAsset;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.wm.app.b2b.server.deployer.config.ComponentConfig;
import com.wm.dotnet.example.DotNetExample;
import com.wm.dotnet.pkg.ns.DotNetServiceNode;
import com.wm.lang.ns.NSName;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class DotNetAssetHandlerTest {

    @Test
    public void exportsDotNetServiceAssetsOnly() throws Exception {
        DotNetServiceNode node = new DotNetServiceNode(null, NSName.create("t.export:add"),
                DotNetExample.nodeDef("Divide"));
        DotNetAssetHandler handler = new DotNetAssetHandler();
        List<AcdlReportMessage> messages = new ArrayList<AcdlReportMessage>();

        ComponentConfig config = handler.exportAsset(new DotNetServiceAsset(node), "dotnetservice", messages);
        assertEquals("dotnetservice", config.getType());
        assertEquals("assemblyPath=target", config.getProperties().get(0).getName() + "="
                + config.getProperties().get(0).getValue());
        assertEquals("assemblyName=Sample.dll", config.getProperties().get(1).getName() + "="
                + config.getProperties().get(1).getValue());
        // The options field's document type appears as one reference of four strings, with the
        // type name at the first and third places.
        assertArrayEquals(new String[] {"demo.docs:Options", "ns:demo.docs:Options", "demo.docs:Options", "design"},
                config.getReferences().get(0));
        assertEquals(1, config.getReferences().size());

        assertNull(handler.exportAsset(new DotNetServiceAsset(node), "other", messages));
        assertNull(handler.exportAsset(new DotNetServiceAsset(node), null, messages));
        assertNull(handler.extract(new Asset(node), messages));
    }
}
