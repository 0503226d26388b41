/*
 * Shows a web page for binding an account inside a dialog, with a title bar whose back button
 * closes it. The private constructor only stores the caller's four strings and callback; onCreate
 * then inflates the layout, builds NdBindXGAccountPresenter with this view and the callback, and
 * asks it to load the page with those strings. The static instance method keeps one shared dialog:
 * it returns the existing one for the same activity context and closes it otherwise, and onStop
 * clears the reference. getWebView hands the web view, found in initView, to holders of the view
 * interface.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lh.ui.BindAccountCallback;
import com.lh.ui.mvp.ipresenter.INdBindXGAccountPresenter;
import com.lh.ui.mvp.iview.INdBindXGAccountView;
import com.lh.ui.mvp.presenter.NdBindXGAccountPresenter;
import com.lh.ui.r.Res;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class NdBindXGAccountDialog extends BaseDialog implements INdBindXGAccountView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static NdBindXGAccountDialog mInstance;
    /**
     * Closes the current dialog; does nothing when none is held.
     */
    public static void closeInstance(){
        if(PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 956, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (mInstance != null)
            mInstance.closeDialog();
    }
    public static NdBindXGAccountDialog instance(Context context, String client_id, String appid, String modelid, String configid, BindAccountCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, client_id, appid, modelid, configid, callback}, null, changeQuickRedirect, true, 957, new Class[]{Context.class, String.class, String.class, String.class, String.class, BindAccountCallback.class}, NdBindXGAccountDialog.class);
        if (result.isSupported) {
            return (NdBindXGAccountDialog) result.result;
        }
        // Example: two calls from the same activity get the same dialog, and the second call's
        // strings and callback are ignored; a call from another activity closes the old dialog and
        // builds a new one with the new values.
        if (mInstance != null){
            if (mInstance.getActivityContext() == context){
                return mInstance;
            }else{
                mInstance.closeDialog();
            }
        }
        mInstance = new NdBindXGAccountDialog(context, client_id, appid, modelid, configid, callback);
        return mInstance;
    }

    private INdBindXGAccountPresenter mPresenter;
    private WebView mWebView;
    private View mBackBtnView;
    private TextView mBackTextView;
    private BindAccountCallback mCallback;
    /**
     * Holds client_id; the four strings are stored under these names and passed to loadPage in the
     * order client_id, appid, modelid, configid.
     */
    private String regChannel;
    private String appId;
    private String accountId;
    private String channel;
    private NdBindXGAccountDialog(Context context, String client_id, String appid, String modelid, String configid, BindAccountCallback callback){
        super(context);
        mCallback = callback;
        regChannel = client_id;
        appId = appid;
        accountId = modelid;
        channel = configid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 958, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.nd_my_layout_bind_xg_account);
        mPresenter = new NdBindXGAccountPresenter(this, mCallback);
        mPresenter.loadPage(regChannel, appId, accountId, channel);
    }

    @Override
    public void initView(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], Void.TYPE).isSupported){
            return;
        }
        mWebView = (WebView)findViewById(Res.id.nd_dialog_webview);
        mBackBtnView = findViewById(Res.id.nd_btn_dialog_title_back);
        mBackTextView = (TextView)findViewById(Res.id.nd_tv_dialog_title);
        mBackTextView.setText(Res.string.nd_bind_account_title);
        // The dialog itself is the listener; onClick carries @Override, so a supertype declares
        // it, and only the back button is handled there.
        mBackBtnView.setOnClickListener(this);
    }

    @Override
    public void onStop(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 960, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Cleared before super.onStop, so a stopped dialog is never returned by instance, and
        // closeInstance does nothing until a new one is built.
        mInstance = null;
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 961, new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }
        int id = v.getId();
        if(id == Res.id.nd_btn_dialog_title_back){
            // Closing goes through closeDialog; this class does not notify the callback it was
            // given.
            closeDialog();
        }
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public WebView getWebView() {
        // Null until initView has run.
        return mWebView;
    }
}
