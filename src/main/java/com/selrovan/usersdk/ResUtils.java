/*
 * Resolves resource ids by name through reflection on the host app's generated R classes, using
 * the package name stored by setPkgName. Every id getter goes through getResourceId, which logs
 * and returns 0 when the class or field cannot be found, including while setPkgName has not been
 * called yet.
 */
package com.selrovan.usersdk;

public class ResUtils
{
	private static String pkgName;

	public static int getColor(String arg)
	{
		return getResourceId("color", arg);
	}

	public static int getDrawable(String arg)
	{
		return getResourceId("drawable", arg);
	}

	public static int getId(String arg)
	{
		return getResourceId("id", arg);
	}

	public static int getLayout(String arg)
	{
		return getResourceId("layout", arg);
	}

	private static int getResourceId(String type, String name)
	{
		// The app's generated R holds one class per type, e.g. <package>.R$layout
		try
		{
			return Class.forName(pkgName + ".R$" + type).getField(name).getInt(null);
		}
		catch (Exception e)
		{
			LogUtils.e("no resource " + type + "/" + name + " in " + pkgName);
			return 0;
		}
	}

	public static String getPkgName()
	{
		return pkgName;
	}

	public static int getString(String arg)
	{
		return getResourceId("string", arg);
	}

	public static int getStyle(String arg)
	{
		return getResourceId("style", arg);
	}

	public static int getValue(String type, String name)
	{
		return getResourceId(type, name);
	}

	public static void setPkgName(String packageName)
	{
		LogUtils.e("set package name :" + packageName);
		// Only the first non-null name is kept; later calls are logged and ignored, and a null
		// argument leaves the field unset.
		if (pkgName == null) pkgName = packageName;
	}
}
