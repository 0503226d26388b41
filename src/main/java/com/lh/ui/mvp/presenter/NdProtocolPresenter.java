/*
 * Turns protocol text containing anchor tags into plain text plus a list of link spans. It also
 * opens link URLs through a view intent and records acceptance in secured preferences.
 * bindProcotolData replaces each anchor with its inner text, records where that text lands in the
 * result along with its href, and then passes the plain text to the view. getLinks exposes the
 * collected spans for the view to use alongside that text.
 */
package com.lh.ui.mvp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lh.ui.mvp.ipresenter.INdProtocolPresenter;
import com.lh.ui.mvp.iview.INdProtocolView;
import com.lh.ui.mvp.model.NdProtocolLinkEn;
import com.lh.ui.net.util.NdToast;
import com.nd.analytics.common.utils.SPSecuredUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户协议Presenter
 */
public class NdProtocolPresenter implements INdProtocolPresenter {
    private final static String TAG = "ndlh";
    private static final String RELOAD_METHOD = "javascript:reload()";
    private INdProtocolView mView;
    private String mContent = null;
    /**
     * Link spans are appended by bindProcotolData. Nothing in this class clears the list, so
     * binding twice keeps the spans from both calls.
     */
    private List<NdProtocolLinkEn> mLinks = new ArrayList<>();

    /**
     * 构造器
     *
     * @param view
     */
    public NdProtocolPresenter(INdProtocolView view) {
        mView = view;
    }

    @Override
    public void openLink(String title, String url) {
        Log.d(TAG, "title=" + title + ",url=" + url);
        if (TextUtils.isEmpty(url)) {
            NdToast.showToast(mView.getActivityContext(), "链接为空，无法打开！");
            return;
        }

        // uri stays null only if parsing throws, which leads to the malformed-link toast in the
        // else branch.
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mView.getActivityContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                NdToast.showToast(mView.getActivityContext(), "您的系统上未安装浏览器，请安装后再重试！");
            }
        } else {
            NdToast.showToast(mView.getActivityContext(), "链接格式有误，无法打开！");
        }
    }

    @Override
    public void bindProcotolData(String protocol) {
        if (!TextUtils.isEmpty(protocol)) {
            try {
                StringBuilder buffer = new StringBuilder();
                String temp = new String(protocol);

                int posIndex = 0;
                int findStartIndex = 0;
                // Each pass copies the text between the previous anchor's end and the next "<a",
                // then replaces the whole anchor with its inner text. Example: "Read <a
                // href=\"u\">Terms</a> now" gives "Read Terms now" and one link with StartIndex 5,
                // EndIndex 10 and LinkUrl "u".
                do {
                    findStartIndex = posIndex;

                    posIndex = temp.indexOf("<a", posIndex);
                    if (posIndex >= 0) {
                        buffer.append(temp.substring(findStartIndex, posIndex));

                        int endIndex = temp.indexOf("</a>", posIndex);
                        if (endIndex > 0) {
                            endIndex += 4;
                            NdProtocolLinkEn link = getTagLink(temp.substring(posIndex, endIndex));
                            if (link != null) {
                                link.StartIndex = buffer.length();
                                buffer.append(link.Text);
                                link.EndIndex = link.StartIndex + link.Text.length();
                                mLinks.add(link);
                            }

                            posIndex = endIndex;
                        } else { //没找到</a>，退出循环
                            // An unclosed "<a" and everything after it are kept as plain text, and
                            // the loop ends.
                            buffer.append(temp.substring(posIndex));
                            posIndex = -1;
                        }
                    } else { //没找到<a，退出循环
                        buffer.append(temp.substring(findStartIndex));
                    }
                } while (posIndex >= 0);

                mContent = buffer.toString(); //移除<a>标签的字符串内容
                if (mView != null) {
                    mView.showProtocolData(mContent);
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (mView != null) {
                    mView.showProtocolData(mContent);
                }
            }
        } else {
            mContent = "";
            if (mView != null) {
                mView.showProtocolData(mContent);
            }
        }

    }

    /**
     * The display text is taken between the first '>' and the following "</a>", and the URL
     * between href=\" and the next quote. A part that is not found stays unset. Always returns a
     * new, non-null link.
     */
    private NdProtocolLinkEn getTagLink(String tag) {
        NdProtocolLinkEn link = new NdProtocolLinkEn();

        int start = 0;
        int end = 0;

        //获取链接显示名称
        start = tag.indexOf(">");
        if (start >= 0) {
            start += 1;
            end = tag.indexOf("</a>", start);
            if (end >= 0) {
                link.Text = tag.substring(start, end);
            }
        }

        //获取链接
        start = tag.indexOf("href=\"");
        if (start >= 0) {
            start += 6;
            end = tag.indexOf("\"", start);
            if (end >= 0) {
                link.LinkUrl = tag.substring(start, end);
            }
        }

        return link;
    }

    @Override
    public List<NdProtocolLinkEn> getLinks() {
        return mLinks;
    }

    @Override
    public void onYes() {
        // Acceptance is persisted here, whereas onNo leaves stored state unchanged.
        SPSecuredUtils.putBoolean(mView.getActivityContext(), "uni_protocol_selector", "flag", true);
    }

    @Override
    public void onNo() {
    }
}
