/*
 * Parses the body of response type 16002: an optional encrypted extra JSON string, an optional
 * check code and an optional encrypted account id. Both encrypted fields are decrypted with the
 * shared des_key, so the init response must already have set it. Each field is preceded by a
 * 2-byte length, and a zero length leaves that field null.
 */
package com.lh.ui.net.response;

import android.content.Context;

import com.lh.ui.net.ConstantParam;
import com.lh.ui.net.request.ReturnInfo;
import com.lh.ui.net.util.CipherUtil;
import com.lh.ui.net.util.InputStreamUtil;
import com.lh.ui.r.Res;

import java.io.InputStream;

public class ResponseRegister extends ResponseBase{

    private String accountId;
    private String jsonExtr;
    /** 检测码 */
    private byte[] _checkCodeStream;

    public ResponseRegister(Context context) {
        super(context);
    }

    public String getAccountId() {
        return accountId;
    }

    public byte[] getCheckCodeStream() {
        return _checkCodeStream;
    }

    public String getExtrJson() {
        return jsonExtr;
    }

    @Override
    public ReturnInfo<Object> resolveBusiness(InputStream in) {
        ReturnInfo<Object> resultInfo = new ReturnInfo<>();
        resultInfo.set(false, 11, "准备执行解析业务数据包");
        try {
            //desc
            int cnt = InputStreamUtil.getIntFromStream(in, 2);
            if (cnt != 0) {
                jsonExtr = InputStreamUtil.getStringFromStream(in, cnt);
                // Any exception from reading or decrypting is caught below and reported as failure
                // code 12, leaving the later fields unread.
                jsonExtr = CipherUtil.desDecrypt(jsonExtr, ConstantParam.des_key);
            }
            //checkCode
            int len = InputStreamUtil.getIntFromStream(in, 2);
            if (len != 0) {
                _checkCodeStream = InputStreamUtil.getByte(in, len, true);
            }
            //ID
            int idLen = InputStreamUtil.getIntFromStream(in, 2);
            if (idLen != 0) {
                String idCrypt = InputStreamUtil.getStringFromStream(in, idLen);
                accountId = CipherUtil.desDecrypt(idCrypt, ConstantParam.des_key);
            }
            // As in the other parsers, success carries the header result value as its code and no
            // data payload.
            resultInfo.set(true, this.getResult(), "执行完成");
        } catch (Exception ex) {
            resultInfo.set(false, 12, "异常解析业务数据包", null, ex);
        }
        return resultInfo;
    }

    @Override
    public String getDefaultDesc() {
        return ctx.getString(Res.string.nd_my_str_inner_req_error_20089);
    }

    @Override
    public int getResponseInt() {
        return 16002;
    }

    @Override
    public boolean parseBussinessCode(int code) {
        return 20080 == code;
    }
}
