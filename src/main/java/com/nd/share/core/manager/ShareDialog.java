/*
 * Shows a full-screen grid of share platforms and hands the chosen one, with content gathered by
 * its Builder, to ShareSdk. The Builder collects the content type, the text, the URL, an image Uri
 * or Bitmap, and an optional platform filter. onCreate builds the window and the grid from
 * ShareSdk's registered platform list, and a tap on an item dispatches on the type and then
 * dismisses. Tapping the background or pressing back cancels through the callback. For image Uris
 * on API levels above 29, uriToFileApiQ copies the content into app storage, and a FileProvider
 * Uri for that copy is shared.
 */
package com.nd.share.core.manager;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.nd.share.core.R;
import com.nd.share.core.ShareCallback;
import com.nd.share.core.entity.Share;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    private ShareCallback callback;
    private Context mContext;
    private List<Share> shareList;
    /**
     * Platform codes to offer; null means every registered platform is shown.
     */
    private int[] shareIds;
    /**
     * Kept whole because shareToPlatform reads the content fields straight from the Builder.
     */
    private Builder builder;

    private ShareDialog(Builder builder) {
        super(builder.context, R.style.nd_style_dialog_full);
        callback = builder.callback;
        mContext = builder.context;
        shareIds = builder.shareIds;
        this.builder = builder;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The callback is required, because back presses and background taps call onCancel on it
        // directly.
        callback.onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nd_share_dialog);

        initWindowFeature();
        initView(shareIds);
    }

    private void initWindowFeature() {
        Window dialogWindow = getWindow();
        if (null == dialogWindow)
            return;
        dialogWindow.setGravity(Gravity.CENTER|Gravity.FILL);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initView(int[] shareIds) {
        shareList = ShareSdk.getShareList();
        int itemNum = 0;
        List<Share> shares = new ArrayList<>();
        ShareAdapter shareAdapter;
        if (shareIds == null) {
            itemNum = shareList.size();
            shareAdapter = new ShareAdapter(getContext(),shareList);
        }else {
            // Keeps the order of shareIds, not the sorted order, so ids {b, a} show b and then a.
            // Ids with no registered platform are dropped, and a repeated id adds the platform
            // twice.
            for (int id : shareIds) {
                for (Share share: shareList) {
                    if (share.getCode() == id) {
                        shares.add(share);
                        break;
                    }
                }
            }
            itemNum = shares.size();
            shareAdapter = new ShareAdapter(getContext(), shares);
            // 点击位置对应的是筛选后的列表
            shareList = shares;
        }

        findViewById(R.id.rl_dialog_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
                callback.onCancel();
            }
        });

        GridView gridView = findViewById(R.id.gv_share);
        // One column per item lays all icons out in a single row.
        gridView.setNumColumns(itemNum);
        gridView.setAdapter(shareAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches before dismissing, using the position within shareList, which matches
                // the adapter's list.
                shareToPlatform(position);
                dismiss();
            }
        });

    }

    private void shareToPlatform(int position) {
        Share share = shareList.get(position);
        // Each type reads only its own Builder fields. TYPE_TEXT uses the text, the URL types use
        // title, summary and url plus an image, and the image types use imageUri or bitmap. An
        // unknown type shares nothing, and the dialog still dismisses.
        switch (builder.type) {
            case Builder.TYPE_IMAGE_WITH_URI:
                //分享图片
                if (share == Share.QQ || share == Share.QQ_ZONE) {
                    ShareSdk.shareImage(mContext, share, builder.imageUri, callback);
                } else {
                    if (Build.VERSION.SDK_INT > 29 ) {
                        //android10以上系统无法直接获取原始路径，需要对fileUri做处理
                        File f = uriToFileApiQ(builder.imageUri, mContext);
                        // If the copy fails or the scheme is neither file nor content, the
                        // original Uri is shared instead, and the break leaves the switch.
                        if (f == null) {
                            ShareSdk.shareImage(mContext, share, builder.imageUri, callback);
                            break;
                        }
                        Log.e("nd_share", "check:" + "f.getPath:" + f.getPath());
                        Uri uri;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            //SDK 24及以上需使用FileProvider的方式获得
                            uri = FileProvider.getUriForFile(getContext(),getContext().getPackageName()+".fileProvider" , f);
                        }else {
                            uri = Uri.fromFile(f);
                        }
                        ShareSdk.shareImage(mContext, share, uri, callback);
                    } else {
                        ShareSdk.shareImage(mContext, share, builder.imageUri, callback);
                    }
                }
                break;
            case Builder.TYPE_TEXT:
                //分享文字
                ShareSdk.shareText(mContext, share, builder.title, callback);
                break;
            case Builder.TYPE_URL_WITH_URI:
                //分享URL，带缩略图
                ShareSdk.shareURL(mContext, share, builder.title, builder.summary, builder.imageUri, builder.url, callback);
                break;
            case Builder.TYPE_URL_WITH_BITMAP:
                //分享URL带缩略图bitmap
                ShareSdk.shareURL(mContext,share,builder.title,builder.summary,builder.bitmap,builder.url,callback);
            	break;
            case Builder.TYPE_IMAGE_WITH_BITMAP:
    			//分享图片，Bitmap
    			ShareSdk.shareImage(mContext,share,builder.bitmap,callback);
    			break;
            default:
                break;
        }
    }

    public static class Builder {
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMAGE_WITH_URI = 1;
        public static final int TYPE_URL_WITH_URI = 3;
        public static final int TYPE_URL_WITH_BITMAP = 4;
        public static final int TYPE_IMAGE_WITH_BITMAP = 21;
        private ShareCallback callback;
        private int type;
        private Context context;
        private String title;
        private String summary;
        private String url;
        private Uri imageUri;
        private int[] shareIds;
        private Bitmap bitmap;

        public Builder(int type) {
            this.type = type;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The text is kept in the same field as a URL title, so calling setShareUrl afterwards
         * overwrites it.
         */
        public Builder setShareText(String text) {
            title = text;
            return this;
        }

        public Builder setShareImage(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder setShareImage(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setShareUrl(String title, String summary, String url) {
            this.title = title;
            this.summary = summary;
            this.url = url;
            return this;
        }

        public Builder setShareIds(int[] shareIds) {
            this.shareIds = shareIds;
            return this;
        }

        /**
         * Only reachable within this package. show() builds its own dialog on each call, so
         * calling show twice opens two dialogs.
         */
        ShareDialog create() {
            return new ShareDialog(this);
        }

        public void show() {
            ShareDialog dialog = new ShareDialog(this);
            dialog.show();
        }
    }

    /**
     * Returns a readable File for a file or content Uri. It returns null for a null Uri, for any
     * other scheme, or when the copy fails.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;
        if (uri == null) {
            return file;
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = contentResolver.openInputStream(uri);
                // Every content Uri is copied to the same name, share.png, under the app's
                // external "img" files directory, so each share overwrites the previous copy.
                File copy = new File(context.getExternalFilesDir("img"), "share.png");
                os = new FileOutputStream(copy);
                // android.os.FileUtils.copy exists from API 29 on, which the caller's SDK check
                // covers.
                FileUtils.copy(is, os);
                // Set only after the copy completes, so an IOException leaves the result null.
                file = copy;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
