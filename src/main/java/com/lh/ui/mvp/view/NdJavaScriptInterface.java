/*
 * Receives account-registration results from a WebView page through two bridge methods, checks
 * them and hands the account back to the app. onRegister parses the page's JSON, requires code
 * 200, a non-empty accountId and accountName, and a sign equal to an MD5 digest it rebuilds. Only
 * then does it queue a dialog on the main thread offering a screenshot. Either dialog button ends
 * in the BindAccountCallback. close asks the hosting view to dismiss its dialog.
 */
package com.lh.ui.mvp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lh.ui.BindAccountCallback;
import com.lh.ui.mvp.iview.IBaseView;
import com.lh.ui.net.util.CipherUtil;
import com.lh.ui.r.Res;
import com.lh.ui.utils.ScreenShotUtil;
import com.lh.ui.utils.ToastUtils;
import com.lh.ui.utils.ViewUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class NdJavaScriptInterface {
    private static final String TAG = "NdJavaScriptInterface";
    /**
     * Static hook passed to PatchProxy at the start of each bridge method; when the proxy reports
     * a call as supported, that method returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private IBaseView mView;
    private BindAccountCallback mCallback;

    /**
     * mContext supplies strings and toasts, mView supplies the activity context and the dialog to
     * capture, and mCallback receives the account; all are dereferenced later without null checks.
     */
    public NdJavaScriptInterface(Context context, IBaseView view, BindAccountCallback callback) {
        mContext = context;
        mView = view;
        mCallback = callback;
    }

    /**
     * A malformed payload, or a missing code, data, accountId, accountName or sign key, throws
     * JSONException and ends in the parse-failed toast; a code other than 200 returns with no
     * toast.
     */
    @JavascriptInterface
    public void onRegister(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 962, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "onRegister->json=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    final String accountId = data.getString("accountId");
                    final String accountName = data.getString("accountName");
                    String sign = data.getString("sign");
                    if (TextUtils.isEmpty(accountId)) {
                        ToastUtils.showToast(mContext, Res.string.nd_bind_xg_account_account_id_null);
                        return;
                    }
                    if (TextUtils.isEmpty(accountName)) {
                        ToastUtils.showToast(mContext, Res.string.nd_bind_xg_account_account_name_null);
                        return;
                    }
                    // verify the signature of the account data
                    StringBuilder ori = new StringBuilder();
                    // For id 42 and name bob the signed text is accountId=42&accountName=bob&key=
                    // followed by the fixed key; its MD5 digest, lowercased, is compared with
                    // sign.
                    ori.append("accountId=").append(accountId)
                            .append("&accountName=").append(accountName)
                            .append("&key=").append("YOUR_SIGN_KEY");
                    String signVal = CipherUtil.md5Encrypt(ori.toString()).toLowerCase();
                    Log.d(TAG, "onRegister->signVal=" + signVal);
                    // equals is case-sensitive, so a sign sent in upper-case hex fails even when
                    // the digest matches.
                    if (!signVal.equals(sign)) {
                        ToastUtils.showToast(mContext, Res.string.nd_bind_xg_account_account_sign_error);
                        return;
                    }
                    // The builder uses the view's activity context; both listeners capture the
                    // final accountId and accountName for use when a button is clicked.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mView.getActivityContext());
                    builder.setTitle(mContext.getString(Res.string.nd_bind_xg_account_screenshot_tip));
                    builder.setMessage(mContext.getString(Res.string.nd_bind_xg_account_screenshot_tip_content));
                    builder.setPositiveButton(mContext.getString(Res.string.nd_bind_xg_account_screenshot_ok), new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 964, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Captures the view's current dialog as an image and saves it to the
                            // gallery; an empty returned path counts as failure, and on success
                            // the toast shows the path.
                            String saveUrl = ScreenShotUtil.saveImageToGallery(mView.getActivityContext(), ViewUtils.takeScreenShot(mView.getDialog()));
                            if (!TextUtils.isEmpty(saveUrl))
                                ToastUtils.showToast(mView.getActivityContext(), mContext.getString(Res.string.nd_bind_xg_account_screenshot_success) + saveUrl);
                            else
                                ToastUtils.showToast(mView.getActivityContext(), mContext.getString(Res.string.nd_bind_xg_account_screenshot_failed));
                            // The callback runs whether or not saving succeeded, with the name
                            // first and the id second.
                            mCallback.response(accountName, accountId);
                        }
                    });
                    builder.setNegativeButton(mContext.getString(Res.string.nd_bind_xg_account_screenshot_cancel), new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 965, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Declining the screenshot still passes the account to the callback
                            // with the same arguments.
                            mCallback.response(accountName, accountId);
                        }
                    });
                    // Bridge calls come on the WebView's own thread; the dialog is made on the main one.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            builder.create().show();
                        }
                    });
                } else {
                    ToastUtils.showToast(mContext, Res.string.nd_bind_xg_account_register_failed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Res.string.nd_bind_xg_account_data_parsed_failed);
        }

    }

    /**
     * Lets the page dismiss the view's dialog.
     */
    @JavascriptInterface
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mView.closeDialog();
    }
}
