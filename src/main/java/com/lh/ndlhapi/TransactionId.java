/*
 * Builds and holds the login transaction id, shaped as "appId-timestamp-01010-xxxx", with the
 * current local time in yyyyMMddHHmmssSSS form and the first four characters of a random UUID as
 * the tail. generateLoginTransId stores the new id before uploading its event, and until the first
 * call getLoginTransId returns "".
 */
package com.lh.ndlhapi;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class TransactionId {
    private static final String LOGIN_NODE_CODE = "01010";

    private static String loginTransId = "";

    private static String newTransId(String appId, String nodeCode) {
        return appId + "-" + formatDateNow() + "-" + nodeCode + "-" + subUUIDString(4);
    }

    private static String formatDateNow() {
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    }

    public static String getLoginTransId() {
        return loginTransId;
    }

    public static void setLoginTransId(String loginTransId) {
        TransactionId.loginTransId = loginTransId;
    }

    public static void generateLoginTransId(Context context) {
        setLoginTransId(newTransId(NdlhAPICreatorbase.getUniAppId(), LOGIN_NODE_CODE));
        SDKEventAnalyMgr.uploadLoginTransEvent(context);
    }

    private static String subUUIDString(int subLen) {
        String uuid = UUID.randomUUID().toString();
        // A UUID string is 36 characters, so the 4 passed in always takes a prefix; 36 or more
        // returns the whole string.
        if (subLen < uuid.length()) {
            return uuid.substring(0, subLen);
        }

        return uuid;
    }
}
