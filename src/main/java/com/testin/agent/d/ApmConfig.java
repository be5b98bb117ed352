/*
 * Static settings for the performance collector: the upload path, two fallback hosts and the host
 * that last answered, which HttpSender reads and writes.
 */
package com.testin.agent.d;

import com.testin.agent.d.a.HostList;
import com.testin.agent.e.ConfigKeys;

public class ApmConfig {

    public static String currentHost = null;
    private static boolean initialized = false;
    public static boolean enabled = false;

    public static final String apmPath = ConfigKeys.resolvePath("/cpi/apm.php");

    private static final String[] HOSTS = new String[] {"apm1-collector.example", "apm-collector.example"};

    public static final HostList hostList = new HostList(HOSTS);
}
