/*
 * Builds the quick-registration request, type 15002 sent with the current session id. Each setter
 * DES-encrypts its input with the shared key and keeps only the cipher text. getBusiness lays
 * those values out as length-prefixed fields with empty slots for email, mobile and IMEI, and
 * getSignatureBusiness joins the same values with fixed blanks, a "0" and the key. All six setters
 * need to run before req(), since both the body and the signature read every field.
 */
package com.lh.ui.net.request;

import android.content.Context;

import com.lh.ui.net.ConstantParam;
import com.lh.ui.net.NdCallbackListener;
import com.lh.ui.net.response.ResponseRegister;
import com.lh.ui.net.util.CipherUtil;
import com.lh.ui.net.util.ConvertUtil;
import com.lh.ui.net.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.MessageFormat;

/**
 * 快速注册接口
 */
public class RequestRegister extends RequestCommonBase {

    /**
     * These fields hold cipher text, not plain input; each is filled only through its encrypting
     * setter.
     */
    private String userName;
    private String password;
    private String passwordConfirm;
    private String realName;
    private String identity;
    private String verifyCode;

    public RequestRegister(Context ctx, NdCallbackListener<ResponseRegister> callbackListener) {
        super(15002, 
        		DateUtil.getCurrentDateStamp(), 
        		ConstantParam.session_id, 
        		176, 
        		1, 
        		ctx,
                callbackListener);
    }

    public void setUserName(String userName) {
        // The constant prefix is joined before encryption, so the server receives the prefixed
        // name in encrypted form.
        this.userName = CipherUtil.desEncrypt("xunisdkuser"+userName, ConstantParam.des_key);
    }

    public void setPassword(String password) {
        this.password = CipherUtil.desEncrypt(password, ConstantParam.des_key);
    }

    public void setPasswordConfirm(String passwordConfirm) {
        this.passwordConfirm = CipherUtil.desEncrypt(passwordConfirm, ConstantParam.des_key);
    }

    public void setRealName(String realName) {
        // Only the real name is turned into GBK bytes before encryption; the other fields use
        // CipherUtil's two-argument overload.
        this.realName = CipherUtil.desEncrypt(realName, ConstantParam.des_key, Charset.forName("GBK"));
    }

    public void setIdentity(String identity) {
        this.identity = CipherUtil.desEncrypt(identity, ConstantParam.des_key);
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = CipherUtil.desEncrypt(verifyCode, ConstantParam.des_key);
    }

    @Override
    public byte[] getBusiness() {
        // Every setter must have been called first: length() on a null field throws
        // NullPointerException, which getData catches and reports as a failed result. Layout: two
        // empty 2-byte heads, then user name, password, confirmation, real name and identity, each
        // as a 2-byte length plus its bytes. Three more empty heads follow, and last the
        // verification code as length plus bytes.
        byte[] userNameHead = ConvertUtil.toByte(0, 2);
        byte[] passwordHead = ConvertUtil.toByte(0, 2);
        // The prefix is the char count of the cipher text, which equals the number of UTF-8 bytes
        // written only while that text is made of single-byte characters.
        byte[] userNameLength = ConvertUtil.toByte(userName.length(), 2);
        byte[] userNameValue = null;
        try {
            userNameValue = userName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] passwordLength = ConvertUtil.toByte(password.length(), 2);
        byte[] passwordValue = null;
        try {
            passwordValue = password.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] passwordConfirmLength = ConvertUtil.toByte(passwordConfirm.length(), 2);
        byte[] passwordConfirmValue = null;
        try {
            passwordConfirmValue = passwordConfirm.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] realNameLength = ConvertUtil.toByte(realName.length(), 2);
        byte[] realNameValue = null;
        try {
            realNameValue = realName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] identityLength = ConvertUtil.toByte(identity.length(), 2);
        byte[] identityValue = null;
        try {
            identityValue = identity.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] emailHead = ConvertUtil.toByte(0, 2);
        byte[] mobileHead = ConvertUtil.toByte(0, 2);
        byte[] imeiHead = ConvertUtil.toByte(0, 2);
        byte[] verifyCodeLength = ConvertUtil.toByte(verifyCode.length(), 2);
        byte[] verifyCodeValue = null;
        try {
            verifyCodeValue = verifyCode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The fixed part is 22 bytes (five empty heads and six length prefixes); e.g. six 24-byte
        // values give 22 + 144 = 166 bytes.
        byte[] realBuffer =
                new byte[userNameHead.length + passwordHead.length + userNameLength.length + ((userNameValue == null) ? 0 : userNameValue.length)
                        + passwordLength.length + ((passwordValue == null) ? 0 : passwordValue.length) + passwordConfirmLength.length
                        + ((passwordConfirmValue == null) ? 0 : passwordConfirmValue.length) + realNameLength.length
                        + ((realNameValue == null) ? 0 : realNameValue.length) + identityLength.length + ((identityValue == null) ? 0 : identityValue.length)
                        + emailHead.length + mobileHead.length + imeiHead.length + verifyCodeLength.length
                        + ((verifyCodeValue == null) ? 0 : verifyCodeValue.length)];
        // Write cursor; after the last copy it equals realBuffer.length, because the copies follow
        // the same order and sizes as the sum above.
        int length = 0;
        System.arraycopy(userNameHead, 0, realBuffer, length, userNameHead.length);
        length += userNameHead.length;
        System.arraycopy(passwordHead, 0, realBuffer, length, passwordHead.length);
        length += passwordHead.length;
        System.arraycopy(userNameLength, 0, realBuffer, length, userNameLength.length);
        length += userNameLength.length;
        // A value is null only when UTF-8 encoding failed, which Java's required charsets rule
        // out; its length prefix is written either way.
        if (userNameValue != null) {
            System.arraycopy(userNameValue, 0, realBuffer, length, userNameValue.length);
            length += userNameValue.length;
        }
        System.arraycopy(passwordLength, 0, realBuffer, length, passwordLength.length);
        length += passwordLength.length;
        if (passwordValue != null) {
            System.arraycopy(passwordValue, 0, realBuffer, length, passwordValue.length);
            length += passwordValue.length;
        }
        System.arraycopy(passwordConfirmLength, 0, realBuffer, length, passwordConfirmLength.length);
        length += passwordConfirmLength.length;
        if (passwordConfirmValue != null) {
            System.arraycopy(passwordConfirmValue, 0, realBuffer, length, passwordConfirmValue.length);
            length += passwordConfirmValue.length;
        }
        System.arraycopy(realNameLength, 0, realBuffer, length, realNameLength.length);
        length += realNameLength.length;
        if (realNameValue != null) {
            System.arraycopy(realNameValue, 0, realBuffer, length, realNameValue.length);
            length += realNameValue.length;
        }
        System.arraycopy(identityLength, 0, realBuffer, length, identityLength.length);
        length += identityLength.length;
        if (identityValue != null) {
            System.arraycopy(identityValue, 0, realBuffer, length, identityValue.length);
            length += identityValue.length;
        }
        // Email, mobile and IMEI are sent empty, each as a 2-byte zero with no bytes after it.
        System.arraycopy(emailHead, 0, realBuffer, length, emailHead.length);
        length += emailHead.length;
        System.arraycopy(mobileHead, 0, realBuffer, length, mobileHead.length);
        length += mobileHead.length;
        System.arraycopy(imeiHead, 0, realBuffer, length, imeiHead.length);
        length += imeiHead.length;
        System.arraycopy(verifyCodeLength, 0, realBuffer, length, verifyCodeLength.length);
        length += verifyCodeLength.length;
        if (verifyCodeValue != null) {
            System.arraycopy(verifyCodeValue, 0, realBuffer, length, verifyCodeValue.length);
            length += verifyCodeValue.length;
        }
        return realBuffer;
    }

    @Override
    public String getSignatureBusiness() {
        // The order of these eleven pieces fixes the text that getSignature digests, so moving one
        // changes the signature. String.valueOf and MessageFormat both render a null field as
        // "null" rather than failing.
        String str =
                MessageFormat.format("{0}{1}{2}{3}{4}{5}{6}{7}{8}{9}{10}",
                        "",
                        String.valueOf(this.userName),
                        this.password,
                        this.passwordConfirm,
                        String.valueOf(this.realName),
                        String.valueOf(this.identity),
                        "",
                        "",
                        "0",
                        this.verifyCode,
                        ConstantParam.des_key);

        return str;
    }

    @Override
    public ResponseRegister initResponse() {
        return new ResponseRegister(ctx);
    }

}
