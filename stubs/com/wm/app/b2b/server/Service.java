// Stand-in for the host server's Service: runs a service by its folder and name.
package com.wm.app.b2b.server;

import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.lang.ns.NSNode;

import java.lang.reflect.InvocationTargetException;

public class Service {

    public static IData doInvoke(String folder, String service, IData pipeline) throws Exception {
        NSNode node = Namespace.current().getNode(folder + ":" + service);
        if (node instanceof BaseService) {
            return ((BaseService) node).baseInvoke(pipeline);
        }
        // a Java service: the static method of the class named by the folder
        try {
            Class.forName(folder).getMethod(service, IData.class).invoke(null, pipeline);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        return pipeline;
    }
}
