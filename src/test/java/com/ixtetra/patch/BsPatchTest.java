/*
 * Exercises BsPatch.mergePatch from start to finish, using two tiny zip files as the old and new
 * packages. A copy of the old one is stamped with a channel and set as the app's sourceDir. The
 * bsdiff command-line tool, which must be on PATH, builds a patch from old to new. After the
 * merge, update.apk beside the patch must match, byte for byte, the new package stamped with the
 * same channel, and an install intent must have been started through the file provider.
 */
package com.ixtetra.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BsPatchTest {
    @Test
    public void mergesThePatchKeepsTheChannelAndStartsTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "patch");
        dir.mkdirs();
        File oldApk = zip(new File(dir, "old.apk"), "version 1 of the game");
        File newApk = zip(new File(dir, "new.apk"), "version 2 of the game, with more");
        File installed = new File(app.getFilesDir(), "installed.apk");
        // mergePatch reads the installed package through sourceDir, so the channel has to be
        // written into that copy for it to carry over.
        Files.copy(oldApk.toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ApkUtil.setChannel(installed.getPath(), "mi_store");
        app.getApplicationInfo().sourceDir = installed.getPath();
        File patch = new File(dir, "update.patch");
        // bsdiff must exit with 0, or there is no patch to apply.
        assertEquals(0, new ProcessBuilder("bsdiff", oldApk.getPath(), newApk.getPath(), patch.getPath()).inheritIO().start().waitFor());

        BsPatch.mergePatch(app, patch.getPath());

        // mergePatch writes update.apk in the same directory as the patch.
        File merged = new File(dir, "update.apk");
        File expected = new File(dir, "expected.apk");
        Files.copy(newApk.toPath(), expected.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The expected bytes are the new package with the same channel applied, so the comparison
        // also covers how the channel was written.
        ApkUtil.setChannel(expected.getPath(), "mi_store");
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(merged.toPath()));
        try (ZipFile zip = new ZipFile(merged)) {
            // The channel is stored at the start of the zip comment.
            assertTrue(zip.getComment().startsWith("mi_store"));
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer through the file provider's authority, not as a
        // file path.
        assertEquals("com.xsj.fbmy2.mi.fileProvider", install.getData().getAuthority());
    }

    /**
     * Writes a zip with a single entry. The two contents differ in length, so the patch really
     * changes the data.
     */
    private static File zip(File file, String content) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("assets/version.txt"));
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
