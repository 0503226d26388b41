/*
 * WebView helpers: one removes three named JavaScript interfaces from a WebView, and the other
 * answers an SSL error by asking the user. handlerSSLError builds a dialog whose message depends
 * on the error's primary code, and the button pressed decides whether the held SslErrorHandler
 * proceeds with the load or cancels it.
 */
package com.lh.ui.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

public class WebViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void removeUnsafeJSMethod(WebView webView){
        if(PatchProxy.proxy(new Object[]{webView}, null, changeQuickRedirect, true, 1467, new Class[]{WebView.class},
                void.class).isSupported){
            return;
        }
        // A null WebView is ignored; the names removed are interfaces that some Android versions
        // add to a WebView on their own.
        if(webView != null){
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

    }

    public static void handlerSSLError(WebView view, final SslErrorHandler handler, SslError error){
        if(PatchProxy.proxy(new Object[]{view, handler, error}, null, changeQuickRedirect, true, 1466,
                new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, void.class).isSupported){
            return;
        }
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext());
            dialogBuilder.setTitle("网页证书异常");
            // Default text for primary codes other than the four cases below, such as
            // SSL_DATE_INVALID or SSL_INVALID.
            String errorMsg = "当前访问的网页证书异常，是否继续访问？";
            // getPrimaryError reports the most severe error when several apply, so only one
            // message is chosen.
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    errorMsg = "当前访问的网页证书未生效，是否继续访问？";
                    break;
                case SslError.SSL_EXPIRED:
                    errorMsg = "当前访问的网页证书已过期，是否继续访问？";
                    break;
                case SslError.SSL_IDMISMATCH:
                    errorMsg = "当前访问的网页证书主机名不匹配，是否继续访问？";
                    break;
                case SslError.SSL_UNTRUSTED:
                    errorMsg = "当前访问的网页证书未授权，是否继续访问？";
                    break;
            }

            dialogBuilder.setMessage(errorMsg);
            dialogBuilder.setPositiveButton("继续访问", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 1468,
                            new Class[]{DialogInterface.class, int.class}, void.class).isSupported){
                        return;
                    }
                    // proceed() continues loading the page despite the certificate error.
                    handler.proceed();
                }
            });
            dialogBuilder.setNegativeButton("取消访问", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 1469,
                            new Class[]{DialogInterface.class, int.class}, void.class).isSupported){
                        return;
                    }
                    // cancel() stops the load; handler is final so both listeners can capture it.
                    handler.cancel();
                }
            });
            // show() returns at once, so this method ends before the user chooses either button.
            dialogBuilder.create().show();
        }catch(Exception ex){

        }
    }
}
