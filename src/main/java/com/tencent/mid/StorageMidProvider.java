package com.tencent.mid;

import android.content.Context;
import android.os.Environment;

final class StorageMidProvider extends MidProvider
{

    StorageMidProvider(Context context)
    {
        super(context);
    }

    /**
     * Usable only while write permission for external storage is granted and the storage is
     * mounted.
     */
    @Override
    protected final native void a(String s);

    @Override
    protected final boolean isAvailable()
    {
        return MidUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && Environment.getExternalStorageState().equals("mounted");
    }

    @Override
    protected final native String b();
}
