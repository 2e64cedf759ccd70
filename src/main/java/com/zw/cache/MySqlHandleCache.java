/*
 * Holds one process-wide mutable set of strings in a public static field.
 */
package com.zw.cache;

import java.util.HashSet;
import java.util.Set;

public class MySqlHandleCache {

    public static Set<String> ACCESS_NETWORK_BY_MONITORID = new HashSet<>();
}
