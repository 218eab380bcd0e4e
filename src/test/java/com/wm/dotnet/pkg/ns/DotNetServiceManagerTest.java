/*
 * Tests how .NET service nodes are created, stored, locked, listed, dropped and loaded back, all
 * in one temporary server home that every test shares. Services are made through
 * DotNetExample.create, and the namespace and the manager are checked against each other.
 */
package com.wm.dotnet.pkg.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.NSLockManager;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IDataUtil;
import com.wm.dotnet.example.DotNetExample;
import com.wm.lang.ns.NSName;
import com.wm.util.Values;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;

public class DotNetServiceManagerTest {

    static File home;
    DotNetServiceManager manager = DotNetServiceManager.getInstance();

    @BeforeClass
    public static void serverHome() throws Exception {
        // A fresh temporary home is made once for the class. The package folder must exist before
        // any create, because an unknown package is refused.
        home = Files.createTempDirectory("host").toFile();
        new File(home, "packages/" + DotNetExample.PACKAGE).mkdirs();
        System.setProperty("server.home", home.getPath());
    }

    @Test
    public void loadsStoredServicesThroughTheFactory() throws Exception {
        DotNetExample.create("t.load:append", DotNetExample.nodeDef("Append", "text:in-out", "suffix:in"));
        // Deleting only takes the node out of the namespace; its node.ndf stays in the package, so
        // loading the package below must restore it through the factory.
        Namespace.current().deleteNode(NSName.create("t.load:append"));
        DotNetServiceNodeFactory factory = new DotNetServiceNodeFactory();
        PackageManager.registerFactory(factory);
        PackageManager.loadPackage(DotNetExample.PACKAGE);

        DotNetServiceNode node = manager.getDotNetServiceNode("t.load:append");
        // The node the manager returns is the very instance that loading put into the namespace,
        // not a copy.
        assertSame(node, Namespace.current().getNode("t.load:append"));
        Values vals = node.getNodeValues();
        assertEquals("Sample.Calculator", vals.getString("className"));
        assertEquals("Append", vals.getString("methodName"));
        // Index 1 is suffix, because parameters keep the order in which nodeDef got them.
        assertEquals("suffix", vals.getValuesArray("parameterInfo")[1].getString("name"));
        assertEquals("suffix", node.getSignature().getInput().getFields()[1].getName());
        // "dotnet" is the type that loadPackage matches against each stored node's svc_type to
        // choose this factory.
        assertEquals("dotnet", factory.getNSType());
        assertEquals("dotnet.displayName", factory.getDisplayName(Locale.ENGLISH));
        assertEquals("dotnet.displayInfo", factory.getDisplayInfo(Locale.ENGLISH));
    }

    @Test
    public void createsStoresListsAndLocks() throws Exception {
        Object node = IDataUtil.get(DotNetExample.create("t.create:add", DotNetExample.nodeDef("Divide"))
                .getCursor(), "newNode");
        // The name's dots and colon become folders, so t.create:add is stored as
        // ns/t/create/add/node.ndf.
        assertTrue(new File(home, "packages/DotNetDemo/ns/t/create/add/node.ndf").isFile());
        assertSame(node, Namespace.current().getNode("t.create:add"));
        assertSame(node, manager.getDotNetServiceNode("t.create:add"));
        assertEquals(DotNetExample.PACKAGE, ((DotNetServiceNode) node).getPackageName());
        // A newly created node is left locked.
        assertTrue(NSLockManager.isLocked("t.create:add"));
    }

    @Test
    public void refusesAnUnknownPackageOrAMissingName() throws Exception {
        Values pipeline = new Values();
        pipeline.put("packageName", "NoSuchPackage");
        pipeline.put("nsName", "t.create:none");
        try {
            DotNetServiceManager.createDotNetNode(pipeline);
            fail();
        } catch (ServiceException e) {
            // The message must match exactly, with no space after the colon.
            assertEquals("Invalid Package Name:NoSuchPackage", e.getMessage());
        }
        try {
            DotNetExample.create(null, DotNetExample.nodeDef("Divide"));
            fail();
        } catch (ServiceException expected) {
        }
    }

    @Test
    public void findsAndDropsRegisteredServices() throws Exception {
        DotNetExample.create("t.drop:add", DotNetExample.nodeDef("Divide"));
        assertTrue(Arrays.asList(manager.getDotNetServiceNames()).contains("t.drop:add"));
        // Deleting the node from the namespace also removes it from the manager's list and lookup.
        Namespace.current().deleteNode(NSName.create("t.drop:add"));
        assertFalse(Arrays.asList(manager.getDotNetServiceNames()).contains("t.drop:add"));
        assertNull(manager.getDotNetServiceNode("t.drop:add"));
    }
}
