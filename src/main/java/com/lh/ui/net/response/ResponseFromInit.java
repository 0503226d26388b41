/*
 * Parses the body of response type 16001: a length-prefixed encrypted key, a skipped description
 * and an optional check code. The decrypted key is stored both here and in the shared des_key that
 * ResponseRegister reads to decrypt its fields, so this response has to be parsed first.
 */
package com.lh.ui.net.response;

import android.content.Context;

import com.lh.ui.net.ConstantParam;
import com.lh.ui.net.request.ReturnInfo;
import com.lh.ui.net.util.CipherUtil;
import com.lh.ui.net.util.InputStreamUtil;
import com.lh.ui.r.Res;

import java.io.InputStream;

public class ResponseFromInit extends ResponseBase {
    /** 密钥 */
    private String _key;
    /** 检测码 */
    private byte[] _checkCodeStream;

    public String getKey() { return _key; }

    public byte[] getCheckCodeStream() { return _checkCodeStream; }

    public ResponseFromInit(Context context) {
        super(context);
    }

    @Override
    public ReturnInfo<Object> resolveBusiness(InputStream in) {
        ReturnInfo<Object> resultInfo = new ReturnInfo<>();
        resultInfo.set(false, 11, "准备执行解析业务数据包");
        String s = null;
        try {
            //key
            s = InputStreamUtil.getStringFromStream(
                    in
                    , InputStreamUtil.getIntFromStream(in, 2));
            // The key is read as a string whose length comes from the preceding 2-byte count, then
            // decrypted with a literal key.
            ConstantParam.des_key = CipherUtil.desDecrypt(s, "PLACEHOLDER_DES_KEY");
            _key = ConstantParam.des_key;

            //desc
            int cnt = InputStreamUtil.getIntFromStream(in, 2);
            // The description is read only to move the stream past it; a zero count means no bytes
            // follow.
            if (cnt != 0) {
                InputStreamUtil.getStringFromStream(in, cnt);
            }
            //checkCode
            int len = InputStreamUtil.getIntFromStream(in, 2);
            if (len != 0) {
                _checkCodeStream = InputStreamUtil.getByte(in, len, true);
            }
            // On success the code is the header's result value rather than 0, and no data is
            // attached.
            resultInfo.set(true, this.getResult(), "执行完成");
        } catch (Exception ex) {
            resultInfo.set(false, 12, "异常解析业务数据包", null, ex);
        }
        return resultInfo;
    }

    @Override
    public String getDefaultDesc() {
        return ctx.getString(Res.string.nd_my_str_inner_req_error_20185);
    }

    @Override
    public int getResponseInt() {

        return 16001;
    }

    @Override
    public boolean parseBussinessCode(int code) {

        return 20184 == code;
    }

}
