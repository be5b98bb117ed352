/*
 * Extracts a native library for the device's ABI from a zip archive into a directory, loads it
 * into the process, and returns a DexClassLoader for the archive. The public entry point checks
 * its three names against namePattern, picks the first matching lib entry, copies it out with
 * copyStreamToFile, and then calls loadLibraryCached. loadLibraryCached tries System.load on the
 * extracted file and System.loadLibrary as a fallback. libraryCache is static, so every call in
 * the process shares the record of which parent loader each library name was loaded for. The ABI
 * list comes from Build.SUPPORTED_ABIS, read through reflection helpers.
 */
package com.galtenor.kxqp.sdk.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dalvik.system.DexClassLoader;

public final class NativeLoader {

    /**
     * Maps a library name to the parent ClassLoader it was last loaded for. Only successful loads
     * are stored.
     */
    private static Map libraryCache;

    private static boolean disabled;

    private static boolean enabled;

    private static final ClassLoader bootClassLoader;

    private static final ClassLoader systemClassLoader;

    /**
     * Left null when PathClassLoader can't be found.
     */
    private static Class pathClassLoaderClass;

    private static final Pattern namePattern;

    static
    {
        NativeLoader.libraryCache    = new HashMap();
        NativeLoader.disabled        = false;
        NativeLoader.enabled         = true;
        bootClassLoader = Object.class.getClassLoader();
        systemClassLoader = ClassLoader.getSystemClassLoader();

        try
        {
            NativeLoader.pathClassLoaderClass = Class.forName("dalvik.system.PathClassLoader");
        }
        catch(Exception exception)
        {
            NativeLoader.pathClassLoaderClass = null;
        }

        // Accepts only word characters and % + , . / = _ -. For example "/data/app/x-1/base.apk"
        // matches, but "my lib" fails on the space, so a returns null.
        namePattern = Pattern.compile("[\\w%+,./=_-]+");
    }

    /**
     * Creates a new array of arrayType sized for both inputs. With inOrder true, [a,b] and [c]
     * give [a,b,c]; with false they give [c,a,b].
     */
    private static Object[] concatArrays(Class arrayType, Object[] array0, Object[] array1, boolean inOrder)
    {
        Object array2[] = (Object[])Array.newInstance(arrayType, array0.length + array1.length);

        if(inOrder)
        {
            System.arraycopy(array0, 0, array2, 0, array0.length);
            System.arraycopy(array1, 0, array2, array0.length, array1.length);
        }
        else
        {
            System.arraycopy(array1, 0, array2, 0, array1.length);
            System.arraycopy(array0, 0, array2, array1.length, array0.length);
        }

        return array2;
    }

    /**
     * Extracts lib/<abi>/lib<libName>.so, for the first supported ABI the archive at dexPath holds,
     * into the directory libPath, loads it once per parent loader and returns a class loader for
     * the archive. Returns null when a name has characters namePattern excludes, or when the
     * library can't be extracted or loaded.
     */
    public static ClassLoader a(String dexPath, String libName, String libPath, ClassLoader parent)
    {
        if(!namePattern.matcher(dexPath).matches() || !namePattern.matcher(libName).matches() || !namePattern.matcher(libPath).matches()) {
            return null;
        }

        // For example libName "foo" and libPath "/data/x" give /data/x/libfoo.so, the same name
        // that loadFromDirectory later loads.
        File lib = new File(libPath, "lib" + libName + ".so");

        try
        {
            ZipFile zip = new ZipFile(dexPath);
            try
            {
                ZipEntry entry = null;
                // The loop keeps the first ABI whose entry exists. With ABIs {arm64-v8a,
                // armeabi-v7a} and only lib/armeabi-v7a/libfoo.so in the archive, that entry is
                // chosen.
                for(String abi : NativeLoader.supportedAbis()) {
                    if(entry == null) {
                        entry = zip.getEntry("lib/" + abi + "/" + lib.getName());
                    }
                }
                // The mkdirs result is not checked. If the directory can't be made, opening the
                // output fails and copyStreamToFile returns false.
                lib.getParentFile().mkdirs();
                if(entry == null || !NativeLoader.copyStreamToFile(zip.getInputStream(entry), lib)) {
                    return null;
                }
            }
            finally
            {
                // The finally closes the zip on the success path and on every early return.
                zip.close();
            }
        }
        catch(IOException e) {
            return null;
        }

        // libPath serves as both the optimized dex directory and the library search path. The
        // class loader is built only after the library has loaded.
        return NativeLoader.loadLibraryCached(libName, libPath, "NativeLoader", parent) ? NativeLoader.newDexClassLoader(dexPath, libPath, libPath, parent) : null;
    }

    // Called in DexClassLoader's order: (dexPath, optimizedDirectory, librarySearchPath, parent).
    private static ClassLoader newDexClassLoader(String libDir, String optimizedDirectory, String libPath, ClassLoader parentClassLoader)
    {
        return new DexClassLoader(libDir, optimizedDirectory, libPath, parentClassLoader);
    }

    private static Object getFieldValue(Object targetObject, String fieldName)
    {
        Object fieldValue = null;

        try {
            // Walks up the superclasses through findDeclaredField, so inherited private fields are
            // found too.
            Field field = NativeLoader.findDeclaredField(targetObject.getClass(), fieldName);
            field.setAccessible(true);
            fieldValue = field.get(targetObject);
        }
        catch(IllegalAccessException e) {
            // An IllegalAccessException becomes an error and an IllegalArgumentException
            // propagates. Any other exception, such as a missing field or a null target, yields
            // null.
            throw new IllegalAccessError(e.getMessage());
        }
        catch(IllegalArgumentException e) {
            throw e;
        }
        catch(Exception e) {
            // intentionally empty
        }

        return fieldValue;
    }

    // The ABIs this device runs, most preferred first.
    private static String[] supportedAbis()
    {
        // Yields null when the field can't be read, because getStaticFieldValue prints and absorbs
        // that exception.
        return (String[])NativeLoader.getStaticFieldValue("android.os.Build", "SUPPORTED_ABIS");
    }

    private static native int a(String name);

    private static native int a(String source, File destination, String mode);

    // Looks the field up in the class and then in its superclasses below Object.
    private static Field findDeclaredField(Class targetClass, String fieldName) throws NoSuchFieldException
    {
        try
        {
            return targetClass.getDeclaredField(fieldName);
        }
        catch(NoSuchFieldException e0) {
            while(true) {
                targetClass = targetClass.getSuperclass();
                if(targetClass == null || targetClass.equals(Object.class)) {
                    // When no class below Object has the field, the exception from the first
                    // lookup on the original class is rethrown.
                    throw e0;
                }

                try
                {
                    return targetClass.getDeclaredField(fieldName);
                }
                catch(NoSuchFieldException ignored) {
                }
            }
        }
    }

    private static Object getStaticFieldValue(String className, String fieldName)
    {
        Object fieldValue = null;

        try {
            Field field = NativeLoader.findDeclaredField(Class.forName(className), fieldName);
            field.setAccessible(true);
            // A null receiver reads a static field. A missing class or field is printed and null
            // is returned.
            fieldValue = field.get(null);
        }
        catch(IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
        catch(IllegalArgumentException e) {
            throw e;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return fieldValue;
    }

    private static boolean copyStreamToFile(InputStream source, File destination)
    {
        boolean result = false;

        try
        {
            if(destination.exists()) {
                // Any earlier file is removed before the new copy is written.
                destination.delete();
            }

            OutputStream dest = new FileOutputStream(destination);

            try
            {
                byte[] buffer = new byte[4096];

                while(true) {
                    int read = source.read(buffer);
                    // read returns -1 at end of stream, while 0 just writes nothing and loops
                    // again.
                    if(read < 0) {
                        break;
                    }

                    dest.write(buffer, 0, read);
                }
            }
            finally {
                // The output is closed even when a write fails; the IOException then reaches the
                // catch below.
                dest.close();
            }

            // Reached only after the whole stream has been written. Any IOException returns false
            // and can leave a partial file behind.
            result = true;
        }
        catch(IOException ioException) {
        }

        return result;
    }

    // Skips loading when the same class loader is already cached for this name.
    private static boolean loadLibraryCached(String libName, String optimizedDirectory, String messageTag, ClassLoader native_loader)
    {
        boolean status;

        ClassLoader cached_loader = (ClassLoader)NativeLoader.libraryCache.get(libName);

        // A hit needs the very same loader object. A different parent loads the library again, and
        // the put below then replaces the cached entry.
        if(cached_loader != null && cached_loader == native_loader)
        {
            status = true;
        }
        else
        {
            // loadFromDirectory is tried first and loadFromSearchPath only as a fallback. Only a
            // success is cached, so a failed name is retried on the next call.
            status = NativeLoader.loadFromDirectory(libName, optimizedDirectory, messageTag, native_loader);
            if(!status)
            {
                status = NativeLoader.loadFromSearchPath(libName, optimizedDirectory, messageTag, native_loader);
            }
            if(status)
            {
                NativeLoader.libraryCache.put(libName, native_loader);
            }
        }

        return status;
    }

    // Falls back to the library search path.
    private static boolean loadFromSearchPath(String libName, String optimizedDirectory, String messageTag, ClassLoader reference)
    {
        try {
            // loadLibrary maps the name to lib<name>.so on the process's library search path. Any
            // Throwable, such as UnsatisfiedLinkError, returns false.
            System.loadLibrary(libName);
            return true;
        }
        catch(Throwable t) {
            return false;
        }
    }

    // Loads lib<libName>.so from optimizedDirectory.
    private static boolean loadFromDirectory(String libName, String optimizedDirectory, String messageTag, ClassLoader reference)
    {
        try {
            // System.load requires an absolute path, hence getAbsolutePath. Any failure to load
            // returns false so the caller can fall back.
            System.load(new File(optimizedDirectory, "lib" + libName + ".so").getAbsolutePath());
            return true;
        }
        catch(Throwable t) {
            return false;
        }
    }

    private static native boolean a(String libName, File destination);

    private static native boolean a(String libName, String optimizedDirectory);
}
