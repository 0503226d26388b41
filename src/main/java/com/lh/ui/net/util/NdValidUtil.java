/*
 * Checks user-entered strings against fixed digit patterns: a mobile number, an SMS code of a
 * given length and a four-digit image code. Each check returns false for null or empty input
 * through TextUtils.isEmpty, then uses String.matches, which must match the whole string. Leading
 * or trailing spaces or extra characters therefore fail. A PatchProxy result with isSupported
 * replaces any of the checks.
 */
package com.lh.ui.net.util;

import android.text.TextUtils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class NdValidUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isMobileNo(String target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target},null,changeQuickRedirect,true,1253,new Class[]{String.class},Boolean.TYPE);
        if(result.isSupported){
            return ((Boolean) result.result).booleanValue();
        }
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        // Accepts exactly 11 digits starting with 1, so 13800000000 passes while +8613800000000 or
        // a 10-digit number fails.
        return target.matches("[1]\\d{10}");
    }

    public static boolean isSmsVerifyCode(String target, int n) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target,new Integer(n)},null,changeQuickRedirect,true,1254,new Class[]{String.class,Integer.TYPE},Boolean.TYPE);
        if(result.isSupported){
            return ((Boolean) result.result).booleanValue();
        }
        // The pattern is built from n, so n of 6 gives \d{6}. With n of 0 only an empty string
        // would match, and the isEmpty check rejects that first, so the method always returns
        // false.
        String MATCH_STRING = "\\d{" + n + "}";
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return target.matches(MATCH_STRING);
    }

    public static boolean isImgVerifyCode(String target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target},null,changeQuickRedirect,true,1255,new Class[]{String.class},Boolean.TYPE);
        if(result.isSupported){
            return ((Boolean) result.result).booleanValue();
        }
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return target.matches("\\d{4}");
    }
}
