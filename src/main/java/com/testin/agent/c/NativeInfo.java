/*
 * A native-crash event carrying dump info, a library name and device, extra and runtime snapshots
 * taken at construction; its serialization and library check are native methods.
 */
package com.testin.agent.c;

import com.testin.agent.core.TestinApplication;

public class NativeInfo extends EventBase {
    private DumpInfo dumpInfo;
    private String libName;
    private DeviceInfo device = DeviceInfo.getInstance(TestinApplication.context);
    private ExtraInfo extras = new ExtraInfo();
    private RuntimeInfo runtime = new RuntimeInfo();

    public NativeInfo(String name, long timestamp) {
        super(name, timestamp);
    }

    @Override
    public native String serialize();
    public native boolean verifyLib(String value);
}
