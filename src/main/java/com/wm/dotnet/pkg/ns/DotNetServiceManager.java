package com.wm.dotnet.pkg.ns;

import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.NSLockManager;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;
import com.wm.util.Values;

import java.util.concurrent.ConcurrentHashMap;

/*
 * This class keeps track of all the .NET Services currently available for use.
 * In addition, this class is also used to create .NET Services.
 */
public class DotNetServiceManager {
    
    // singleton instance
    private static DotNetServiceManager serviceManager = null;
    
    // place to keep all the references to .NET Nodes
    protected ConcurrentHashMap<String, DotNetServiceNode> allDotNetServices =
    	new ConcurrentHashMap<String, DotNetServiceNode>();
    
    
    private DotNetServiceManager() {    
    }
    
    // returns the singleton instance
    public static synchronized DotNetServiceManager getInstance() {        
        // Lazily built under the class lock, so concurrent first callers all get the same
        // instance.
        if(serviceManager == null) {
            serviceManager = new DotNetServiceManager();
        }        
        return serviceManager;
    }
    
    
    // construct a .NET service node
    public static void createDotNetNode(IData pipeline) throws ServiceException {
        IDataCursor cur = pipeline.getCursor();
        String packageName = null;
        String nodeName = null;
        try {
            packageName = IDataUtil.getString(cur, "packageName");
            nodeName = IDataUtil.getString(cur, "nsName");
            // The node definition must be a Values; any other type fails the cast, and the failure
            // is rethrown as a ServiceException.
            Values valNodeDef = (Values) IDataUtil.get(cur, "nodeDef");
            com.wm.app.b2b.server.Package pkg = PackageManager.getPackage(packageName);
            if (pkg == null) {
                throw new ServiceException(
                "Invalid Package Name:" + packageName);
            }
            // A null or empty nsName fails here or in the factory, and the failure is wrapped as a
            // ServiceException.
            NSName nsName = NSName.create(nodeName);
            DotNetServiceNode newNode = 
                (DotNetServiceNodeFactory.createNode(pkg, nsName, valNodeDef));
            // The lock is taken only after the node has been created and stored, so a failed
            // creation leaves nothing locked.
            NSLockManager.lock(nodeName);
            IDataUtil.put(cur, "newNode", newNode);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        } finally {
            cur.destroy();
        }
    }
    
    /*
     * adds a .NET Node to the cache
     */
    void cacheNode(DotNetServiceNode node) {
        String name = node.getNSName().toString();
        // Keyed by the full namespace name, so a node with the same name replaces the earlier
        // entry.
        allDotNetServices.put(name, node);
    }
    
    /*
     * removes a .NET service 
     */
    void uncacheNode(DotNetServiceNode node) {
        String name = node.getNSName().toString();
    	allDotNetServices.remove(name);
    }
    
    /*
     * returns names of all the .NET nodes 
     */
    public String[] getDotNetServiceNames() {
        // This is a snapshot of the keys; nodes cached or removed later do not change the returned
        // array.
        return allDotNetServices.keySet().toArray(new String[0]);
    }
    
    
    /*
     * this method retrieves a .NET Node given its name from the service manager
     * cache
     */
    public DotNetServiceNode getDotNetServiceNode(String name) {
        return allDotNetServices.get(name);
    }
    
}
