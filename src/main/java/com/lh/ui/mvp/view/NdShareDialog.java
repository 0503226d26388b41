/*
 * Shows a full-screen grid of share platforms and passes the chosen content to ShareSdk. Each
 * static share method fills a Builder with one content type and its data, then builds and shows
 * the dialog. initView loads the platform list from ShareSdk, sizes the grid and wires up the
 * clicks. A grid tap either copies the URL, through an extra last cell that only URL shares have,
 * or calls the ShareSdk method that matches the Builder type, and then dismisses. Each guarded
 * method first calls PatchProxy.proxy and returns early, with the proxy's result where a value is
 * expected, when it reports isSupported.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lh.ui.r.Res;
import com.nd.share.core.ShareCallback;
import com.nd.share.core.entity.Share;
import com.nd.share.core.manager.ShareSdk;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NdShareDialog extends BaseDialog
{

    /**
     * Passed to PatchProxy.proxy by every guarded method of the outer class; the inner types each
     * declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound on grid columns; with more cells than this the grid wraps into further rows,
     * e.g. 8 cells give 6 columns over two rows.
     */
    private static final int   MAX_SIZE     = 6;
    /**
     * Filled in initView from ShareSdk.getShareList(); a grid position indexes it directly, and
     * the position equal to its size is the copy-link cell.
     */
    private        List<Share> shareList;
    /**
     * Holds the content type and payload; fixed at construction and read by initView, the adapter,
     * copyToClipboard and shareToPlatform.
     */
    private        Builder     builder;
    private        Context     mContext;
    /**
     * Passed to ShareSdk for platform shares, and called with onCancel when the dialog is backed
     * out of or the root layout is tapped.
     */
    private ShareCallback callback;

    /**
     * The text is stored as the Builder's title, which shareToPlatform later passes to
     * ShareSdk.shareText.
     */
    public static void shareText(Context context, String content, ShareCallback callback)
    {
        if (PatchProxy.proxy(new Object[]{context, content, callback}, null, changeQuickRedirect, true, 1012, new Class[]{Context.class, String.class, ShareCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Builder builder = new Builder(Builder.TYPE_TEXT);
        builder.setShareText(content);
        NdShareDialog dialog = new NdShareDialog(context, builder, callback);
        dialog.show();
    }

    /**
     * The chosen platform receives builder.imageUri; no copy-link cell is added for image shares.
     */
    public static void shareImage(Context context, Uri imageUri, ShareCallback callback)
    {
        if (PatchProxy.proxy(new Object[]{context, imageUri, callback}, null, changeQuickRedirect, true, 1013, new Class[]{Context.class, Uri.class, ShareCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Builder builder = new Builder(Builder.TYPE_IMAGE_WITH_URI);
        builder.setShareImage(imageUri);
        NdShareDialog dialog = new NdShareDialog(context, builder, callback);
        dialog.show();
    }

    /**
     * Bitmap counterpart of the Uri overload; the chosen platform receives builder.bitmap.
     */
    public static void shareImage(Context context, Bitmap bitmap, ShareCallback callback)
    {
        if (PatchProxy.proxy(new Object[]{context, bitmap, callback}, null, changeQuickRedirect, true, 1014, new Class[]{Context.class, Bitmap.class, ShareCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Builder builder = new Builder(Builder.TYPE_IMAGE_WITH_BITMAP);
        builder.setShareImage(bitmap);
        NdShareDialog dialog = new NdShareDialog(context, builder, callback);
        dialog.show();
    }

    /**
     * Because this is a URL type, the grid gets an extra copy-link cell that copies url.
     */
    public static void shareURL(Context context, String title, String summary, Uri imgUri, String url, ShareCallback callback)
    {
        if (PatchProxy.proxy(new Object[]{context, title, summary, imgUri, url, callback}, null, changeQuickRedirect, true, 1015, new Class[]{Context.class, String.class, String.class, Uri.class, String.class, ShareCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Builder builder = new Builder(Builder.TYPE_URL_WITH_URI);
        builder.setShareImage(imgUri);
        builder.setShareUrl(title, summary, url);
        NdShareDialog dialog = new NdShareDialog(context, builder, callback);
        dialog.show();
    }

    /**
     * Same as the Uri variant, but TYPE_URL_WITH_BITMAP selects the Bitmap overload of
     * ShareSdk.shareURL.
     */
    public static void shareURL(Context context, String title, String summary, Bitmap imgBitmap, String url, ShareCallback callback)
    {
        if (PatchProxy.proxy(new Object[]{context, title, summary, imgBitmap, url, callback}, null, changeQuickRedirect, true, 1016, new Class[]{Context.class, String.class, String.class, Bitmap.class, String.class, ShareCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Builder builder = new Builder(Builder.TYPE_URL_WITH_BITMAP);
        builder.setShareImage(imgBitmap);
        builder.setShareUrl(title, summary, url);
        NdShareDialog dialog = new NdShareDialog(context, builder, callback);
        dialog.show();
    }

    /**
     * Private, so dialogs are made only through the static share methods, which set the builder
     * before initView reads it.
     */
    private NdShareDialog(Context context, Builder builder, ShareCallback callback)
    {
        super(context, Res.style.nd_my_style_dialog_full);
        this.callback = callback;
        this.mContext = context;
        this.builder = builder;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public void onBackPressed()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        // Runs after the default back handling, so the caller learns that nothing was shared.
        callback.onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1018, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.nd_share_dialog);
        initWindowFeature();
    }

    private void initWindowFeature()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getWindow can be null, so the layout is only changed when a window exists.
        Window window = this.getWindow();
        if (window != null) {
            // Fills the screen in both directions, so the root layout, whose click cancels, covers
            // the area around the grid.
            window.setGravity(Gravity.FILL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void initView()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1020, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loaded when the view is built, so the grid shows the platforms ShareSdk reports at that
        // moment.
        shareList = ShareSdk.getShareList();
        ShareAdapter shareAdapter = new ShareAdapter();
        // Fills the icon-name map; without this call every platform cell would get a null
        // drawable.
        shareAdapter.init();

        // Taps that reach the root layout rather than a grid cell dismiss the dialog and report
        // onCancel.
        findViewById(Res.id.rl_dialog_main).setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v)
            {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1025, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                callback.onCancel();
            }
        });

        GridView gvShare = (GridView) findViewById(Res.id.gv_share);
        // URL shares get an extra "copy link" cell after the platforms
        if (builder.type == Builder.TYPE_URL_WITH_URI || builder.type == Builder.TYPE_URL_WITH_BITMAP) {
            // E.g. 4 platforms on a URL share give min(6, 5) = 5 columns: four icons plus the link
            // cell in one row.
            gvShare.setNumColumns(Math.min(MAX_SIZE, shareList.size() + 1));
        } else {
            // E.g. 3 platforms on a text share give 3 columns.
            gvShare.setNumColumns(Math.min(MAX_SIZE, shareList.size()));
        }
        gvShare.setAdapter(shareAdapter);
        gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 1026, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only URL shares have a cell at this index, because getCount adds it only for URL
                // types; e.g. with 4 platforms, position 4 copies the link and positions 0 to 3
                // share.
                if (position == shareList.size()) {
                    copyToClipboard();
                } else {
                    shareToPlatform(position);
                }
                // Dismisses after either action without calling onCancel; on the platform path the
                // callback has already gone to ShareSdk.
                dismiss();
            }
        });
    }

    /**
     * Copies builder.url as plain text and shows a toast; for non-URL types it does nothing.
     */
    private void copyToClipboard()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (builder.type == Builder.TYPE_URL_WITH_BITMAP || builder.type == Builder.TYPE_URL_WITH_URI) {
            // From API 11 the content ClipboardManager with a ClipData is used; earlier levels
            // only offer the text ClipboardManager's setText.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivityContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // If getSystemService returns null nothing is copied, but the toast below still
                // shows.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, builder.url));
                }
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivityContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(builder.url);
                }
            }
            Toast.makeText(getActivityContext(), Res.string.nduni_share_copy_link, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the grid position to a Share and calls the ShareSdk method for the Builder type; a type
     * outside the five cases does nothing.
     */
    private void shareToPlatform(int position)
    {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1022, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Share shareType = shareList.get(position);
        switch (builder.type)
        {
            // Text content travels in builder.title, which setShareText sets.
            case Builder.TYPE_TEXT:
                ShareSdk.shareText(mContext, shareType, builder.title, callback);
                break;
            case Builder.TYPE_IMAGE_WITH_URI:
                ShareSdk.shareImage(mContext, shareType, builder.imageUri, callback);
                break;
            case Builder.TYPE_IMAGE_WITH_BITMAP:
                ShareSdk.shareImage(mContext, shareType, builder.bitmap, callback);
                break;
            case Builder.TYPE_URL_WITH_BITMAP:
                ShareSdk.shareURL(mContext, shareType, builder.title, builder.summary, builder.bitmap, builder.url, callback);
                break;
            case Builder.TYPE_URL_WITH_URI:
                ShareSdk.shareURL(mContext, shareType, builder.title, builder.summary, builder.imageUri, builder.url, callback);
                break;
        }
    }


    /**
     * Makes one ImageView per platform in shareList, plus a link icon at the end for URL shares;
     * its count must match the index check in onItemClick.
     */
    public class ShareAdapter extends BaseAdapter
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Resources and package name are read once at construction and used in getView to find
         * icons by name.
         */
        private Resources         resources = getActivityContext().getResources();
        private String            pkgName   = getActivityContext().getPackageName();
        /**
         * Icon drawable names per platform, filled by init; a Share without an entry is shown
         * blank.
         */
        private Map<Share, String> iconMap   = new HashMap<Share, String>();

        private ShareAdapter()
        {
        }

        void init()
        {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1031, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            iconMap.put(Share.WX_SESSION, "nd_icon_share_wechat");
            iconMap.put(Share.WX_TIMELINE, "nd_icon_share_wxcircle");
            iconMap.put(Share.QQ, "nd_icon_share_qq");
            iconMap.put(Share.QQ_ZONE, "nd_icon_share_qzone");
            iconMap.put(Share.WEIBO, "nd_icon_share_sina");
        }


        @Override
        public int getCount()
        {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1032, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // URL shares count one extra cell; e.g. 5 platforms give 6, and a null list still
            // gives 1 for the link alone.
            if (builder.type == Builder.TYPE_URL_WITH_BITMAP || builder.type == Builder.TYPE_URL_WITH_URI) {
                return shareList != null ? shareList.size() + 1 : 1;
            }
            return shareList != null ? shareList.size() : 0;
        }

        @Override
        public Object getItem(int pos)
        {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(pos)}, this, changeQuickRedirect, false, 1033, new Class[]{Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // Out-of-range positions, including the link cell, return null instead of throwing.
            if (shareList != null && pos >= 0 && pos < shareList.size()) {
                return shareList.get(pos);
            }
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(pos), convertView, parent}, this, changeQuickRedirect, false, 1034, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            View view;
            ViewHolder vh;
            // A new ImageView is tagged with its holder when created; a recycled view reuses the
            // holder from its tag.
            if (convertView == null) {
                vh = new ViewHolder();
                view = new ImageView(getActivityContext());
                view.setTag(vh);
                // The holder's icon is the cell view itself.
                vh.icon = (ImageView) view;
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // The position just past the list is the link cell, which only exists when getCount
            // added it.
            if (pos == shareList.size()) {
                vh.icon.setImageDrawable(resources.getDrawable(Res.drawable.nd_icon_share_link));
            } else {
                Share share = shareList.get(pos);
                // Looks up the drawable by name at runtime within the app's own package; a
                // platform with no icon name gets an empty cell.
                String iconName = iconMap.get(share);
                vh.icon.setImageDrawable(iconName == null ? null : resources.getDrawable(resources.getIdentifier(iconName, "drawable", pkgName)));
            }
            return view;
        }

        public class ViewHolder
        {
            ImageView icon;
        }
    }

    /**
     * Data holder that the dialog reads directly. TYPE_TEXT uses title, the image types use
     * imageUri or bitmap, and the URL types use title, summary, url and one of imageUri or bitmap.
     */
    public static class Builder
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * shareToPlatform handles only these five values; the two URL values also enable the
         * copy-link cell.
         */
        static final int TYPE_TEXT                 = 0;
        static final int TYPE_IMAGE_WITH_URI       = 1;
        static final int TYPE_URL_WITH_URI         = 3;
        static final int TYPE_URL_WITH_BITMAP      = 4;
        static final int TYPE_IMAGE_WITH_BITMAP    = 21;

        int type;
        String title;
        String url;
        String summary;
        Uri imageUri;
        Bitmap bitmap;

        Builder(int type) {
            this.type = type;
        }

        /**
         * Text is kept in title rather than a separate field, and shareToPlatform reads it from
         * there.
         */
        private void setShareText(String text) {
            this.title = text;
        }

        private void setShareImage(Uri imageUri) {
            this.imageUri = imageUri;
        }

        private void setShareImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        private void setShareUrl(String title, String summary, String url) {
            this.title = title;
            this.summary = summary;
            this.url = url;
        }
    }

    @Override
    public void onClick(View v)
    {

    }
}
