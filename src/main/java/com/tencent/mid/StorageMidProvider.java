package com.tencent.mid;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class StorageMidProvider extends MidProvider
{

    StorageMidProvider(Context context)
    {
        super(context);
    }

    @Override
    protected final void a(String s)
    {
        try
        {
            Files.write(file().toPath(), MidUtils.f(s).getBytes());
        }
        catch(IOException exception)
        {
            Log.w("MID", exception);
        }
    }

    /**
     * Usable only while write permission for external storage is granted and the storage is
     * mounted.
     */
    @Override
    protected final boolean isAvailable()
    {
        return MidUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && Environment.getExternalStorageState().equals("mounted");
    }

    @Override
    protected final String b()
    {
        try
        {
            return MidUtils.g(new String(Files.readAllBytes(file().toPath())));
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    private static File file()
    {
        return new File(Environment.getExternalStorageDirectory(), ".mid");
    }
}
