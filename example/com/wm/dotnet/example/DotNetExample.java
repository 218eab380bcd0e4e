/*
 * Sets up a host server home, registers the .NET node factory, and loads the example package, so
 * that services stored by earlier runs come back as .NET service nodes. It creates the append
 * service only when it is not loaded already. It then exports that service as a deployment
 * component and prints its properties and references. Last, it calls the service through the
 * host's Service.doInvoke. The tests reuse create and nodeDef to build their own services.
 */
package com.wm.dotnet.example;

import com.softwareag.is.metadata.assets.ns.DotNetServiceAsset;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.deployer.config.ComponentConfig;
import com.wm.app.b2b.server.deployer.config.PropertyConfig;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.dotnet.deployer.DotNetAssetHandler;
import com.wm.dotnet.pkg.ns.DotNetNSConstants;
import com.wm.dotnet.pkg.ns.DotNetServiceManager;
import com.wm.dotnet.pkg.ns.DotNetServiceNodeFactory;
import com.wm.lang.ns.NSField;
import com.wm.lang.ns.NSRecord;
import com.wm.lang.ns.NSSignature;
import com.wm.util.Values;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Does the host server's part for this plug-in: loads a package, creates, lists, exports and calls
 * a .NET service. Run from the project root after the build, which compiles target/Sample.dll.
 */
public class DotNetExample {

    public static final String PACKAGE = "DotNetDemo";

    public static void main(String[] args) throws Exception {
        // A server.home given on the command line is kept; target/host is only the default. The
        // property must be set before getServerHome, which reads it.
        System.setProperty("server.home", System.getProperty("server.home", "target/host"));
        // The package is found by its folder under the server home, so the folder is made first.
        // mkdirs leaves an existing folder as it is.
        new File(PackageManager.getServerHome(), "packages/" + PACKAGE).mkdirs();
        // The factory must be registered before loadPackage, or stored .NET nodes would not be
        // turned into nodes when the package loads.
        PackageManager.registerFactory(new DotNetServiceNodeFactory());
        PackageManager.loadPackage(PACKAGE);
        DotNetServiceManager manager = DotNetServiceManager.getInstance();
        System.out.println("Loaded from the package: " + Arrays.toString(manager.getDotNetServiceNames()));

        String name = "demo.dotnet:append";
        // On a second run the node is already loaded from the package store, so only the first run
        // creates it.
        if (manager.getDotNetServiceNode(name) == null) {
            // The three parameters are text (in and out), suffix (in only) and previous (out
            // only). Their order here becomes their positions 0, 1 and 2.
            IData created = create(name, nodeDef("Append", "text:in-out", "suffix:in", "previous:out"));
            System.out.println("Created: " + IDataUtil.get(created.getCursor(), "newNode"));
        }
        System.out.println(".NET services: " + Arrays.toString(manager.getDotNetServiceNames()));

        // The export is asked for the .NET implementation type; for any other type the handler
        // gives null, as DotNetAssetHandlerTest shows. Report messages from the export are
        // collected in the list.
        ComponentConfig config = new DotNetAssetHandler().exportAsset(
                new DotNetServiceAsset(manager.getDotNetServiceNode(name)),
                DotNetAssetHandler.IMPL_TYPE_DOTNET_SERVICE, new ArrayList<AcdlReportMessage>());
        System.out.println("Exported: " + config.getName() + " (" + config.getType() + ")");
        for (PropertyConfig property : config.getProperties()) {
            System.out.println("  property " + property.getName() + " = " + property.getValue());
        }
        for (String[] reference : config.getReferences()) {
            System.out.println("  reference " + Arrays.toString(reference));
        }

        // After the call, the same pipeline holds the method's return and the values it gave back
        // for text and previous, so printing it shows them.
        Values pipeline = new Values();
        pipeline.put("text", "Hello");
        pipeline.put("suffix", " world");
        Service.doInvoke("demo.dotnet", "append", pipeline);
        System.out.println("Called " + name + ": " + pipeline);
    }

    // runs the host's create service for a node definition in the example's package
    public static IData create(String name, Values nodeDef) throws Exception {
        Values pipeline = new Values();
        pipeline.put("packageName", PACKAGE);
        pipeline.put("nsName", name);
        pipeline.put("nodeDef", nodeDef);
        DotNetServiceManager.createDotNetNode(pipeline);
        return pipeline;
    }

    // a definition for a method of Sample.Calculator; each parameter is "name:direction"
    public static Values nodeDef(String methodName, String... params) {
        Values def = new Values();
        def.put(DotNetNSConstants.KEY_ASSEMBLY_PATH, "target");
        def.put(DotNetNSConstants.KEY_ASSEMBLY_NAME, "Sample.dll");
        def.put(DotNetNSConstants.KEY_CLASS_NAME, "Sample.Calculator");
        def.put(DotNetNSConstants.KEY_METHOD_NAME, methodName);
        def.put(DotNetNSConstants.KEY_INSTANCE_TIMEOUT, "3");
        IData[] paramInfo = new IData[params.length];
        // The input record gets one field per parameter, in the order given, and then the options
        // field.
        NSRecord input = new NSRecord(null, "input", 0);
        for (int i = 0; i < params.length; i++) {
            String[] nameAndDirection = params[i].split(":");
            Values param = new Values();
            param.put(DotNetNSConstants.KEY_PARAM_NAME, nameAndDirection[0]);
            param.put(DotNetNSConstants.KEY_PARAM_DIRECTION, nameAndDirection[1]);
            // Runtime sorts the parameters by this position before sending their values, so it
            // fixes their order on the wire.
            param.put(DotNetNSConstants.KEY_PARAM_POSITION, i);
            paramInfo[i] = param;
            input.addField(new NSField(null, nameAndDirection[0], 1, 0));
        }
        // a field that refers to a document type, which makes that type a dependency
        input.addField(new NSField("options", 2, 0, "demo.docs:Options"));
        def.put(DotNetNSConstants.KEY_PARAM_INFO, paramInfo);
        def.put("svc_sig", new NSSignature(input, new NSRecord(null, "output", 0)));
        return def;
    }
}
