/*
 * A ClickableSpan that carries public Text and LinkUrl fields; its onClick does nothing.
 */
package com.lh.ui.mvp.model;

import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.xrobust.ChangeQuickRedirect;

public class NdProtocolClickableSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String Text;
    public String LinkUrl;

    public NdProtocolClickableSpan() {
        super();
    }

    @Override
    public void onClick(View widget) {
    }
}
