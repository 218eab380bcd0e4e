// Stand-in for the host server's NSLockManager: records which nodes are locked.
package com.wm.app.b2b.server.ns;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NSLockManager {

    private static final Set<String> locks = ConcurrentHashMap.newKeySet();

    public static void lock(String name) {
        locks.add(name);
    }

    public static boolean isLocked(String name) {
        return locks.contains(name);
    }
}
