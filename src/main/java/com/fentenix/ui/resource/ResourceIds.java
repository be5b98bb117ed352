/*
 * Finds resource ids by name in the app's own package, one method per resource type, all through
 * Resources.getIdentifier, which returns 0 when no resource matches.
 */
package com.fentenix.ui.resource;

import android.content.Context;

public final class ResourceIds
{
    private static int getIdentifier(Context context, String type, String name)
    {
        // getIdentifier takes the name first and the type second, unlike the parameter order of
        // this helper.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringRes(Context context, String name)
    {
        return getIdentifier(context, "string", name);
    }
    
    public static String getString2(Context context, String name)
    {
        // This fetches the text itself, and for an unknown name the id is 0, which makes
        // Resources.getString throw Resources.NotFoundException.
        return context.getResources().getString(getIdentifier(context, "string", name));
    }
    
    public static int getStyleRes(Context context, String name)
    {
        return getIdentifier(context, "style", name);
    }
    
    public static int getColorRes(Context context, String name)
    {
        return getIdentifier(context, "color", name);
    }

    public static int getDrawableRes(Context context, String name)
    {
        return getIdentifier(context, "drawable", name);
    }
    
    public static int getLayoutRes(Context context, String name)
    {
        return getIdentifier(context, "layout", name);
    }
    
    public static int getIdRes(Context context, String name)
    {
        return getIdentifier(context, "id", name);
    }
}
