/*
 * Saves a bitmap as a JPEG image and returns the path of a file it wrote itself, or an empty
 * string. It first inserts the bitmap through MediaStore. When the returned URI fails the
 * extension test, it writes the bitmap into a folder named after the app package on external
 * storage and sends a scan broadcast for that file. It then connects a MediaScannerConnection that
 * scans the file and disconnects once the scan completes. Exceptions are printed, and the path
 * gathered so far is returned.
 */
package com.lh.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MediaScannerConnection msc;

    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // When the proxy result reports isSupported, its result is returned instead of running the
        // body; the same check opens each callback below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, bmp}, null, changeQuickRedirect, true, 1440,
                new Class[]{Context.class, Bitmap.class}, String.class);
        if(patchResult.isSupported){
            return (String) patchResult.result;
        }
        // Stays empty unless the local file write succeeds, so a caller gets an empty string
        // whenever only the MediaStore insert ran.
        String savePath = "";
        // 首先保存图片
        try {
            String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "screenshot", "screenshot");
            // Both lowercased substrings must be present to skip the local write; an empty URI, or
            // one holding only '.jpg', leads to it.
            if(TextUtils.isEmpty(imageUrl) || imageUrl.toLowerCase().lastIndexOf(".jpg") == -1 || imageUrl.toLowerCase().lastIndexOf(".jpeg") == -1 ){
                File appDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // Quality 100 is the highest JPEG setting; the finally block closes the
                        // stream even if compress or flush throws, and either caught exception
                        // returns the empty path.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return savePath;
                } catch (IOException e) {
                    e.printStackTrace();
                    return savePath;
                }

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
                context.sendBroadcast(intent);

                savePath = file.getAbsolutePath();
            }

            Log.d("saveImageToGallery", "savePath:"+savePath);
            if(!TextUtils.isEmpty(savePath)){
                final String fFilePath = savePath;
                // A one-element array lets the anonymous client reach the connection object built
                // in this same statement.
                final MediaScannerConnection[] conn = new MediaScannerConnection[1];
                conn[0] = msc = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient(){
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMediaScannerConnected() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1441, new Class[0],
                                void.class).isSupported){
                            return;
                        }
                        // scanFile can run only once the service is connected, which is why it
                        // sits in this callback and not after connect().
                        conn[0].scanFile(fFilePath,"image/jpeg");
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if(PatchProxy.proxy(new Object[]{path, uri}, this, changeQuickRedirect, false, 1442,
                                new Class[]{String.class, Uri.class}, void.class).isSupported){
                            return;
                        }
                        conn[0].disconnect();
                    }
                });
                // connect() returns at once; the scan happens after this method has already
                // returned savePath.
                conn[0].connect();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return savePath;
    }

}
