package com.fentenix.utils.xml;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

public final class XmlStrings
{
    // Resolves "@<id>" references to the string resource they point to
    private static String resolveResourceString(String value, Resources res)
    {
        // A null value, a value without "@", or a null Resources is returned untouched.
        if (value != null && value.startsWith("@") && res != null)
        {
            try
            {
                // Only numeric references resolve: "@2131034112" becomes that string, while
                // "@string/title" fails to parse and is returned unchanged, as are failed lookups.
                value = res.getString(Integer.parseInt(value.substring(1)));
            } catch (NumberFormatException e)
            {

            } catch (RuntimeException e)
            {

            }
        }

        return value;
    }

    public static native String a(Context context);

    private static native String a(XmlResourceParser parser,
            Resources res);

    private static native CharSequence b(XmlResourceParser parser,
            Resources res);

    /**
     * One space is appended per level. A null buffer or a count of zero or less adds nothing.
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
