/*
 * Keeps the mid text in a hidden file named .mid at the root of external storage. It is encoded
 * through MidUtils.f on write and decoded through MidUtils.g on read. isAvailable requires the
 * write permission and mounted storage. Write errors are logged, and read errors give null.
 */
package com.tencent.mid;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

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
            // The file is opened without append, so each write replaces the previous content.
            FileOutputStream out = new FileOutputStream(file());
            try
            {
                out.write(MidUtils.f(s).getBytes("UTF-8"));
            }
            finally
            {
                // The stream is closed in finally, so it is released even when the write throws.
                out.close();
            }
        }
        catch(IOException exception)
        {
            Log.w("MID", exception);
        }
    }

    @Override
    protected final boolean isAvailable()
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so removable or unmounted storage
        // counts as unavailable.
        return MidUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && Environment.getExternalStorageState().equals("mounted");
    }

    @Override
    protected final String b()
    {
        try
        {
            File file = file();
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try
            {
                // The whole file is read into one buffer sized from its length; a missing file
                // makes FileInputStream throw first.
                byte[] data = new byte[(int)file.length()];
                in.readFully(data);
                return MidUtils.g(new String(data, "UTF-8"));
            }
            finally
            {
                in.close();
            }
        }
        catch(Exception exception)
        {
            // A missing file, a read failure and bad Base64 all end here as null.
            return null;
        }
    }

    private static File file()
    {
        return new File(Environment.getExternalStorageDirectory(), ".mid");
    }
}
