/*
 * Applies a binary patch to the installed APK through a native bspatch library and launches the
 * system installer on the result. mergePatch copies the installed APK next to the patch with its
 * channel comment removed, and runs bspatch to build the new APK. It then appends the channel
 * again with ApkUtil.setChannel and calls installApk. installApk can also be called on its own,
 * optionally writing the installed APK's channel into the given file first.
 */
package com.ixtetra.patch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BsPatch
{

    /**
     * Runs once when the class is initialized, so the native library is loaded before bspatch can
     * be called; a missing library fails that initialization.
     */
    static
    {
        System.loadLibrary("bspatch");
    }

    private static final String TAG = "BsPatch";

    /**
     * mergePatch treats a return of 0 as success and any other value as failure.
     */
    public static native int bspatch(String oldPath, String newPath, String patchPath);

    public static void mergePatch(Context context, String path)
    {
        Log.i(TAG, "mergePath: start patch " + path);
        try
        {
            // For "/sdcard/up/v2.patch", dir is "/sdcard/up", oldApk is "/sdcard/up/base.apk" and
            // newApk is "/sdcard/up/v2.apk". A path not ending in .patch just gets ".apk"
            // appended, and a path with no slash makes substring throw, which the catch below
            // logs.
            String dir = path.substring(0, path.lastIndexOf("/"));
            String channel = ApkUtil.getChannel(context);
            String baseApk = ApkUtil.getApkPath(context);
            String oldApk = dir + "/base.apk";
            String newApk = path + ".apk";
            if (path.endsWith(".patch"))
            {
                newApk = path.substring(0, path.lastIndexOf(".patch")) + ".apk";
            }
            Boolean haveChannel = channel != null && !TextUtils.isEmpty(channel);
            if (haveChannel)
            {
                Log.i(TAG, "mergePatch: channel " + channel);
            }
            else
            {
                Log.i(TAG, "mergePatch: no channel");
            }
            // The base copy loses its channel comment only when a channel exists, and that channel
            // is appended to the patched APK only after bspatch returns 0.
            ApkUtil.copyApk(baseApk, oldApk, haveChannel);
            Log.i(TAG, "mergePatch: copy base apk to " + oldApk);
            if (bspatch(oldApk, newApk, path) == 0)
            {
                Log.i(TAG, "mergePatch: Ok");
                if (haveChannel)
                {
                    Log.i(TAG, "mergePatch: write channel back to new apk " + newApk);
                    ApkUtil.setChannel(newApk, channel);
                }
                Log.i(TAG, "mergePatch: install new apk " + newApk);
                // false because the channel, if any, was already written just above.
                installApk(context, newApk, false);
            }
            else
            {
                Log.i(TAG, "mergePatch: error");
            }
        }
        catch (Exception ex)
        {
            Log.i(TAG, "mergePatch: exception");
            ex.printStackTrace();
        }
    }

    /**
     * With haveChannel true, the installed APK's channel, when not empty, is written into path
     * before the installer starts.
     */
    public static void installApk(Context con, String path, Boolean haveChannel)
    {
        Log.i(TAG, "installApk: " + path);
        try
        {
            if (haveChannel)
            {
                String channel = ApkUtil.getChannel(con);
                if (channel != null && !TextUtils.isEmpty(channel))
                {
                    Log.i(TAG, "installApk: write channel back, channel " + channel);
                    ApkUtil.setChannel(path, channel);
                }
                else
                    Log.i(TAG, "installApk: no channel");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer be started from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(new File(path));
            if (Build.VERSION.SDK_INT >= 24)
            {
                uri = FileProvider.getUriForFile(con, con.getPackageName() + ".fileProvider", new File(path));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            con.startActivity(intent);
        }
        catch (Exception e)
        {
            // Failures such as an unknown FileProvider authority or no installer activity are only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Copies the whole of fromFile into toFile through file channels, creating toFile first.
     */
    private static void copyFile(File fromFile, File toFile) throws IOException
    {
        if (!toFile.exists())
        {
            toFile.createNewFile();
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try
        {
            fis = new FileInputStream(fromFile);
            inChannel = fis.getChannel();
            fos = new FileOutputStream(toFile);
            outChannel = fos.getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        finally
        {
            if (inChannel != null)
            {
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }
    }

}
