/*
 * Calls NativeLoader.a on zip archives built per test, each holding one library under the first
 * supported ABI. The library bytes come from libmegjb.so in java.library.path, and each call gets
 * its own temporary folder to extract into.
 */
package com.galtenor.kxqp.sdk.loader;

import static org.junit.Assert.*;

import android.os.Build;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeLoaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final ClassLoader parent = getClass().getClassLoader();

    // An archive holding lib/<abi>/lib<name>.so with the given bytes.
    private String archive(String name, byte[] so) throws Exception {
        File zip = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lib/" + Build.SUPPORTED_ABIS[0] + "/lib" + name + ".so"));
            out.write(so);
        }
        return zip.getPath();
    }

    private byte[] megjb() throws Exception {
        // Expects java.library.path to be a single folder that holds libmegjb.so.
        return Files.readAllBytes(new File(System.getProperty("java.library.path"), "libmegjb.so").toPath());
    }

    @Test
    public void extractsLoadsAndReturnsLoaderForArchive() throws Exception {
        String libs = tmp.newFolder().getPath();
        ClassLoader loader = NativeLoader.a(archive("megjb", megjb()), "megjb", libs, parent);
        // The returned loader must have the given parent, and the library must be extracted into
        // libs.
        assertSame(parent, loader.getParent());
        assertTrue(new File(libs, "libmegjb.so").isFile());
    }

    @Test
    public void namesOutsidePatternAreRefused() throws Exception {
        String libs = tmp.newFolder().getPath();
        // A name with a space must give null and extract nothing.
        assertNull(NativeLoader.a(archive("meg jb", megjb()), "meg jb", libs, parent));
        assertFalse(new File(libs, "libmeg jb.so").exists());
    }

    @Test
    public void secondLoadForSameParentIsServedFromCache() throws Exception {
        // Not a real library, so a non-null result with these bytes can only come from an earlier
        // load.
        byte[] broken = "not a library".getBytes();
        assertNotNull(NativeLoader.a(archive("cached", megjb()), "cached", tmp.newFolder().getPath(), parent));
        // With the same name and parent, the broken bytes must still give a loader.
        assertNotNull(NativeLoader.a(archive("cached", broken), "cached", tmp.newFolder().getPath(), parent));
        // A different parent must not get that earlier result, so the broken bytes fail.
        assertNull(NativeLoader.a(archive("cached", broken), "cached", tmp.newFolder().getPath(), new ClassLoader() {}));
    }
}
