/*
 * Helpers for input fields, screenshots and image saving. setInputValid switches an EditText
 * between a normal and an error border, and setInputChangeListener restores the normal border on
 * every edit. saveScreenShot takes a view's drawing cache as a bitmap and inserts it into
 * MediaStore. When that fails it writes the JPEG through saveImageToGallery, then runs a
 * MediaScannerConnection on the result, tracked in the static msc field. takeScreenShot returns
 * the drawing cache of a dialog's decor view.
 */
package com.lh.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lh.ui.r.ThemeRes;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setInputValid(EditText et, boolean valid){
        // The boolean reaches the proxy boxed as a Byte of 1 or 0; a supported result skips the
        // body, as in the other non-empty methods and callbacks here.
        if(PatchProxy.proxy(new Object[]{et, Byte.valueOf(valid ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                1458, new Class[]{EditText.class, boolean.class}, void.class).isSupported){
            return;
        }
        if(valid){
            et.setBackgroundResource(ThemeRes.drawable.nd_my_drawable_input_normal_border);
        }else{
            // On failure the field takes focus with the cursor after its last character, so the
            // user lands on the entry to correct.
            et.requestFocus();
            et.setSelection(et.getText().length());
            et.setBackgroundResource(ThemeRes.drawable.nd_my_drawable_input_error_border);
        }
    }

    public static void setInputChangeListener(final EditText et){
        if(PatchProxy.proxy(new Object[]{et}, null, changeQuickRedirect, true, 1459, new Class[]{EditText.class},
                void.class).isSupported){
            return;
        }
        et.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this,
                        changeQuickRedirect, false, 1463,
                        new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported){
                    return;
                }
                // Any edit, deletions included, clears the error border without re-validating the
                // text.
                setInputValid(et, true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void saveScreenShot(View view){
        if(PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 1460, new Class[]{View.class},
                void.class).isSupported){
            return;
        }
        // The cache is enabled and built first so getDrawingCache has a current bitmap; it stays
        // enabled afterwards.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        try {
            String imageUrl = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bmp, "nd account screenshot", "nd account screenshot");
            // Here the fallback runs only when the URI is empty or contains neither '.jpg' nor
            // '.jpeg'.
            if(TextUtils.isEmpty(imageUrl) || (imageUrl.toLowerCase().lastIndexOf(".jpg") == -1 && imageUrl.toLowerCase().lastIndexOf(".jpeg") == -1) ){
                imageUrl = saveImageToGallery(view.getContext(), bmp);
            }

            Log.d("confirmSaveToAblum", "imageUrl:"+imageUrl);
            // imageUrl is either the MediaStore URI string or the path written by
            // saveImageToGallery, and whichever it is goes to scanFile.
            if(!TextUtils.isEmpty(imageUrl)){
                final String finalImageUrl = imageUrl;
                final MediaScannerConnection[] conn = new MediaScannerConnection[1];
                // The one-element array lets the client reach the connection created in this same
                // statement.
                msc = conn[0] = new MediaScannerConnection(view.getContext(), new MediaScannerConnection.MediaScannerConnectionClient(){
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMediaScannerConnected() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1464, new Class[0],
                                void.class).isSupported){
                            return;
                        }
                        conn[0].scanFile(finalImageUrl,"image/jpeg");
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if(PatchProxy.proxy(new Object[]{path, uri}, this, changeQuickRedirect, false, 1465,
                                new Class[]{String.class, Uri.class}, void.class).isSupported){
                            return;
                        }
                        conn[0].disconnect();
                        // Clears msc only if it still points to this connection, so one started by
                        // a later call is kept.
                        if (msc == conn[0]) {
                            msc = null;
                        }
                    }
                });
                conn[0].connect();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Latest connection started by saveScreenShot; reset to null when that connection's scan
     * completes.
     */
    static MediaScannerConnection msc;

    private static String saveImageToGallery(Context context, Bitmap bmp) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, bmp}, null, changeQuickRedirect, true, 1461,
                new Class[]{Context.class, Bitmap.class}, String.class);
        if(patchResult.isSupported){
            return (String) patchResult.result;
        }
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "sjmy_sdk");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null result counts as empty in saveScreenShot, which then skips the scan.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
        context.sendBroadcast(intent);
        return file.getAbsolutePath();
    }


    public static Bitmap takeScreenShot(Dialog dlg) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dlg}, null, changeQuickRedirect, true, 1462,
                new Class[]{Dialog.class}, Bitmap.class);
        if(patchResult.isSupported){
            return (Bitmap) patchResult.result;
        }
        // View是你需要截图的View
        View view = dlg.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        return b1;
    }
}
