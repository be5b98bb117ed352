/*
 * Reads the "channel" meta-data value from the app's compiled manifest with an XML pull parser,
 * turning an "@<number>" reference into the string resource it names. Parsing and lookup errors
 * produce null, or leave the raw value unchanged.
 */
package com.fentenix.utils.xml;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public final class XmlStrings
{
    // Resolves "@<id>" references to the string resource they point to
    private static String resolveResourceString(String value, Resources res)
    {
        // Only values starting with "@" are touched. A suffix that is not a decimal number, or an
        // id with no string resource, leaves the original value unchanged.
        if (value != null && value.startsWith("@") && res != null)
        {
            try
            {
                value = res.getString(Integer.parseInt(value.substring(1)));
            } catch (NumberFormatException e)
            {

            } catch (RuntimeException e)
            {

            }
        }

        return value;
    }

    /** The app's channel: the value of the manifest's meta-data "channel", or null. */
    public static String readManifestChannel(Context context)
    {
        try
        {
            // This parses the binary manifest in the app's asset path; the try/finally below
            // closes the parser even when findChannel returns early.
            XmlResourceParser parser = context.getAssets().openXmlResourceParser("AndroidManifest.xml");
            try
            {
                return findChannel(parser, context.getResources());
            } finally
            {
                parser.close();
            }
        } catch (Exception e)
        {
            return null;
        }
    }

    private static String findChannel(XmlResourceParser parser,
            Resources res)
    {
        try
        {
            // The loop walks parse events until END_DOCUMENT and returns at the first match, so a
            // later duplicate "channel" entry is never seen.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                // Both attributes are looked up in the android namespace, so only
                // android:name="channel" matches, not an unprefixed name.
                if (event == XmlPullParser.START_TAG && "meta-data".equals(parser.getName())
                        && "channel".equals(parser.getAttributeValue(ANDROID, "name")))
                {
                    return resolveResourceString(parser.getAttributeValue(ANDROID, "value"), res);
                }
            }
        } catch (Exception e)
        {
        }
        return null;
    }

    private static native CharSequence b(XmlResourceParser parser,
            Resources res);

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Appends indentCount spaces, e.g. 3 gives "   "; a null buffer or a count of zero or less
     * adds nothing.
     */
    private static void appendIndent(StringBuffer sb, int indentCount)
    {
        if (sb != null)
        {
            for (int i = 0; i < indentCount; i++)
            {
                sb.append(" ");
            }
        }

    }
}
