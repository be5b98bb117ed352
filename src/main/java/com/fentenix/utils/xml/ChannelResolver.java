/*
 * Works out the app's distribution channel. getChannel picks a context, readChannel falls back to
 * a default for an empty result, and readChannelFromProvider queries a content provider before
 * falling back to the manifest via XmlStrings. Any exception along the way ends as "default".
 */
package com.fentenix.utils.xml;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fentenix.SdkContext;
import com.fentenix.device.DeviceInfo;

public final class ChannelResolver
{
    private static String readChannel(Context context, String defaultChannel) throws Exception
    {
        String channel = readChannelFromProvider(context);
        // This catches the case where the provider row holds a null or empty first column, since
        // readChannelFromProvider returns that value as it is.
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }

    /**
     * Sources are tried in order: first column of the provider's first row, then
     * XmlStrings.readManifestChannel, then "default" if that is empty.
     */
    private static String readChannelFromProvider(Context context)
    {
        Uri uri = null;
        String channel = null;
        uri = Uri.parse("content://pay.provider.example");
        ContentResolver cr = context.getContentResolver();

        // The query can throw, for example when no context is available or access is refused; the
        // exception goes up to getChannel, which answers "default".
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
            channel = cursor.getString(0);
        } else
        {
            channel = XmlStrings.readManifestChannel(context);

            if (TextUtils.isEmpty(channel))
            {
                channel = "default";
            }
        }
        // The cursor is closed in both branches, including when it exists but has no rows and the
        // manifest was used.
        if (cursor != null)
        {
            cursor.close();
        }

        return channel;
    }

    /** The channel, read through the SDK's context (else DeviceInfo's); "default" when none. */
    public static String getChannel()
    {
        try
        {
            Context context = SdkContext.getInstance().getContext();
            // When the SDK has no context, DeviceInfo's activity is used; if that is null too, the
            // resulting exception is caught below.
            return readChannel(context != null ? context : DeviceInfo.getActivity(), "default");
        } catch (Exception e)
        {
            return "default";
        }
    }

    public static final byte[] keyBytes =
    { (byte) 0x0, (byte) 0x0 };
}
