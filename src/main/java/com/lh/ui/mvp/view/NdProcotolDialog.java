/*
 * Shows protocol text with clickable link ranges and Yes/No buttons, and records analytics events
 * for showing, accepting and refusing. getInstance() keeps one static dialog: only the call that
 * creates it stores the context, text and callback, and later calls get that same dialog until a
 * button press clears it. initView() creates the presenter and binds the stored text, and
 * showProtocolData() turns the presenter's link list into spans on the content view. A button
 * press forwards to the presenter, then to the caller's callback, then closes the dialog and drops
 * the static reference.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lh.ui.analy.AnalyticsHelper;
import com.lh.ui.mvp.ipresenter.INdProtocolPresenter;
import com.lh.ui.mvp.iview.INdProtocolView;
import com.lh.ui.mvp.model.INdProtocolCallback;
import com.lh.ui.mvp.model.NdProtocolClickableSpan;
import com.lh.ui.mvp.model.NdProtocolLinkEn;
import com.lh.ui.mvp.presenter.NdProtocolPresenter;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.List;

/**
 * 自定义确定对话框类
 * @Description 用于显示协议内容的对话框
 */

public class NdProcotolDialog extends BaseDialog implements INdProtocolView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until getInstance() builds a dialog; reset to null after Yes or No so the next call
     * starts fresh.
     */
    private static NdProcotolDialog mDialog = null;

    private INdProtocolPresenter mNdProtocolPresenter;

    private TextView mTvConfirmContent;
    private Button mBtnConfirmYes;
    private Button mBtnConfirmNo;

    /**
     * html格式的协议内容
     */
    private static String mHtmlContent;
    /**
     * Set only when a dialog is created; when it is null both buttons do nothing.
     */
    private INdProtocolCallback mProtocolCallback;


    /**
     * 构造方法
     *
     * @param context 上下文
     */
    private NdProcotolDialog(Context context) {
        super(context);
    }

    /**
     * 获取实例对象
     *
     * @param context  上下文
     * @param htmlContent 需要显示的协议html内容
     * @param callback 用户选择回调
     */
    public static NdProcotolDialog getInstance(Context context, String htmlContent,
                                               INdProtocolCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, htmlContent, callback}, null,
                changeQuickRedirect, true, 995, new Class[]{Context.class, String.class, INdProtocolCallback.class},
                NdProcotolDialog.class);
        if (result.isSupported) {
            return (NdProcotolDialog) result.result;
        }
        // The check and creation run under the class lock, so callers on different threads still
        // get one dialog, and the arguments of any later call are ignored.
        synchronized (NdProcotolDialog.class) {
            if (mDialog == null) {
                initSDkRes(context);
                mDialog = new NdProcotolDialog(context);
                mDialog.setCancelable(false);
                mDialog.mProtocolCallback = callback;
                mHtmlContent = htmlContent;
            }
        }
        return mDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 996,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ThemeRes.layout.nduni_protocol_dialog);

        // Sent from onCreate, so once per dialog object on its first show.
        AnalyticsHelper.standardEvent(getContext(), "sdk_show_private_policy", "显示隐私协议", "", "{}", "隐私协议", false);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 997, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == Res.id.nd_btn_confirm_yes) {

            // Without a callback the Yes press is ignored and the dialog stays open.
            if (mProtocolCallback != null) {
                mNdProtocolPresenter.onYes();
                mProtocolCallback.yes();
                // The analytics event is sent after closing; getContext() still returns the
                // dialog's context at that point.
                closeDialog();
                mDialog = null;

                AnalyticsHelper.standardEvent(getContext(), "sdk_accept_private_policy", "同意隐私协议", "", "{}", "隐私协议", false);
            }

        } else if (v.getId() == Res.id.nd_btn_confirm_no) {
            if (mProtocolCallback == null) {
                return;
            }

            // Unlike Yes, the refusal is logged before the presenter and callback run.
            AnalyticsHelper.standardEvent(getContext(), "sdk_refuse_private_policy", "拒绝隐私协议", "", "{}", "隐私协议", false);
            mNdProtocolPresenter.onNo();
            mProtocolCallback.no();
            closeDialog();
            mDialog = null;
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 998, new Class[0], void.class).isSupported) {
            return;
        }
        mTvConfirmContent = (TextView) findViewById(Res.id.nd_tv_confirm_content);
        mBtnConfirmYes = (Button) findViewById(Res.id.nd_btn_confirm_yes);
        mBtnConfirmNo = (Button) findViewById(Res.id.nd_btn_confirm_no);
        mBtnConfirmYes.setOnClickListener(this);
        mBtnConfirmNo.setOnClickListener(this);

        // The presenter is created here, so showProtocolData() and the button handlers depend on
        // initView() having run first.
        mNdProtocolPresenter = new NdProtocolPresenter(this);
        mNdProtocolPresenter.bindProcotolData(mHtmlContent);
    }

    @Override
    public void showProtocolData(String htmlContent) {
        if (PatchProxy.proxy(new Object[]{htmlContent}, this, changeQuickRedirect, false, 999,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The string is used as literal characters, not parsed as HTML, so each link's start and
        // end index counts positions in htmlContent itself.
        SpannableStringBuilder spb = new SpannableStringBuilder(htmlContent);
        //添加设置Span---此处为前景色ForegroundColorSpan
        ForegroundColorSpan fColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(Res.color.nd_link_blue));

        List<NdProtocolLinkEn> linkList = mNdProtocolPresenter.getLinks();
        // A null or empty list leaves the text without links.
        if (linkList != null && linkList.size() > 0) {
            for (int i = 0; i < linkList.size(); i++) {
                final NdProtocolLinkEn link = linkList.get(i);
                // The span reads its own Text and LinkUrl when clicked, so the values assigned
                // just after construction are the ones opened.
                NdProtocolClickableSpan clickSpan = new  NdProtocolClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View widget) {
                        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1000,
                                new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        mNdProtocolPresenter.openLink(Text, LinkUrl);
                    }
                };
                clickSpan.LinkUrl = link.LinkUrl;
                clickSpan.Text =link.Text;
                // Indexes are end-exclusive: with StartIndex 4 and EndIndex 10 the characters at 4
                // through 9 become clickable; indexes outside the text make setSpan throw.
                spb.setSpan(clickSpan, link.StartIndex, link.EndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//详情内容中需要点击的文字
                // 每个链接需要独立的颜色Span，同一个Span对象只能作用于一个区间
                spb.setSpan(new ForegroundColorSpan(fColorSpan.getForegroundColor()), link.StartIndex, link.EndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//详情内容中需要点击的文字
            }
        }

        // All spans are added before the text is set, so the view receives the finished builder.
        mTvConfirmContent.setText(spb);
        //开始响应点击事件
        mTvConfirmContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取Dialog对象
     */
    @Override
    public Dialog getDialog() {
        return this;
    }
}
