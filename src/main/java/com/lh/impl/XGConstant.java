/*
 * Defines plain data holders for role and payment details, every field a string, with JSON
 * conversion through Gson in their common base class, plus a flat list of string keys whose values
 * equal their constant names. genString turns any holder into JSON and genObject parses JSON back
 * into a fresh object of a chosen holder type; the key constants line up with the JSON field names
 * those holders produce.
 */
package com.lh.impl;

import com.google.gson.Gson;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class XGConstant {
    /**
     * Base fields shared by both holders; as Gson names JSON keys after fields by default, a
     * roleId of "7" becomes "roleId":"7".
     */
    public static class InfoBase {
        /**
         * Gson skips static fields by default, so this field never appears in the JSON.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public String roleId;
        public String roleName;
        public String roleLevel;
        public String serverId;
        public String zoneId;
        public String partyName;
        public String roleVipLevel;
        public String uid;

        /**
         * Gson serializes the runtime class of this, so on a myPayInfo the subclass fields are
         * written too; fields left null are omitted by default.
         */
        public String genString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79,
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            Gson g = new Gson();
            return g.toJson(this);
        }

        /**
         * t only supplies the target class, and its own field values are neither read nor changed;
         * genObject(json, new myRoleInfo()) returns a new myRoleInfo. A null t throws a
         * NullPointerException at getClass, and JSON keys with no matching field are ignored.
         */
        public Object genObject(String str,Object t) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{str, t}, this, changeQuickRedirect, false, 80,
                    new Class[]{String.class, Object.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            Gson gson = new Gson();
            Class cls = t.getClass();
            return gson.fromJson(str, cls);
        }
    }

    public static class myRoleInfo extends InfoBase {
        /**
         * Every field is a String, so numbers such as a level or a timestamp must be sent and
         * parsed as JSON strings.
         */
        public String roleType;
        public String gender;
        public String eventId;
        public String eventDesc;
        public String roleCreateTime;
        public String serverName;
        public String zoneName;
        public String equdid;
    }

    public static class myPayInfo extends InfoBase {
        /**
         * Amounts, prices and quantities are strings as well, so no numeric check or rounding
         * happens here.
         */
        public String payAmount;
        public String customInfo;
        public String productId;
        public String productQuantity;
        public String productUnitPrice;
        public String productUnit;
        public String gameCallbackUrl;
        public String gameTradeNo;
        public String additionalParams;
        public String productDesc;
        public String productName;
        public String totalAmount;
        public String currencyName;
        public String virtualCurrencyBalance;
    }

    /**
     * Each key's value is its own constant name, so for fields that exist in the holders, such as
     * roleId or payAmount, the key equals the JSON name genString writes; several keys, such as
     * roleFigure or funCode, have no field in these classes.
     */
    public static final String roleId = "roleId";
    public static final String roleName = "roleName";
    public static final String serverId = "serverId";
    public static final String serverName = "serverName";
    public static final String roleLevel = "roleLevel";
    public static final String roleType = "roleType";
    public static final String gender = "gender";
    public static final String eventId = "eventId";
    public static final String eventDesc = "eventDesc";
    public static final String partyName = "partyName";
    public static final String roleCreateTime = "roleCreateTime";
    public static final String zoneId = "zoneId";
    public static final String zoneName = "zoneName";
    public static final String roleFigure = "roleFigure";
    public static final String gainChannel = "gainChannel";
    public static final String gainChannelType = "gainChannelType";

    public static final String payAmount = "payAmount";
    public static final String customInfo = "customInfo";
    public static final String productId = "productId";
    public static final String productName = "productName";
    public static final String productQuantity = "productQuantity";
    public static final String productUnitPrice = "productUnitPrice";
    public static final String productUnit = "productUnit";
    public static final String gameCallbackUrl = "gameCallbackUrl";
    public static final String gameTradeNo = "gameTradeNo";
    public static final String additionalParams = "additionalParams" ;
    public static final String productDesc = "productDesc" ;
    public static final String roleCurrentPower = "roleCurrentPower" ;
    public static final String roleVipLevel = "roleVipLevel" ;
    public static final String uid = "uid" ;
    public static final String virtualCurrencyBalance = "virtualCurrencyBalance" ;
    public static final String virtualCurrencyTotal = "virtualCurrencyTotal" ;
    public static final String virtualCurrencyType = "virtualCurrencyType" ;
    public static final String totalAmount = "totalAmount" ;
    public static final String funCode = "funCode" ;
    public static final String funCodeType = "funCodeType" ;
    public static final String funCodeBatchId = "funCodeBatchId" ;
    public static final String funCodeDesc = "funCodeDesc" ;
    public static final String ageInGame = "ageInGame" ;
    public static final String doMissionTimes = "doMissionTimes" ;
    public static final String accountAgeInGame = "accountAgeInGame" ;
    public static final String missionId = "missionId" ;
    public static final String missionName = "missionName" ;
    public static final String currencyName = "currencyName" ;
    public static final String itemType = "itemType" ;
    public static final String itemNum = "itemNum" ;
    public static final String itemName = "itemName" ;
    public static final String platTradeNo = "platTradeNo" ;
    public static final String amount = "amount" ;
    public static final String paymentTypeName = "paymentTypeName" ;
    public static final String newRoleName = "newRoleName" ;
    public static final String eventVal = "eventVal" ;
    public static final String eventBody = "eventBody" ;
    public static final String equdid = "equdid" ;
}
