/*
 * Parses the body of response type 16003: a skipped description followed by an optional check
 * code, which is returned as the ReturnInfo data.
 */
package com.lh.ui.net.response;

import android.content.Context;

import com.lh.ui.net.request.ReturnInfo;
import com.lh.ui.net.util.InputStreamUtil;
import com.lh.ui.r.Res;

import java.io.InputStream;

public class ResponseVerifyCode extends ResponseBase {

    /** 检测码 */
    private byte[] _checkCodeStream;


    public byte[] getCheckCodeStream() { return _checkCodeStream; }

    public ResponseVerifyCode(Context context) {
        super(context);
    }

    @Override
    public ReturnInfo<Object> resolveBusiness(InputStream in) {
        ReturnInfo<Object> resultInfo = new ReturnInfo<>();
        resultInfo.set(false, 11, "准备执行解析业务数据包");
        try {
            //desc
            int cnt = InputStreamUtil.getIntFromStream(in, 2);
            if (cnt != 0) {
                InputStreamUtil.getStringFromStream(in, cnt);
            }
            //checkCode
            int len = InputStreamUtil.getIntFromStream(in, 2);
            // With a zero or negative length _checkCodeStream stays null, so the returned data is
            // null as well.
            if (len > 0) {
                _checkCodeStream = InputStreamUtil.getByte(in, len, false);

            }
            // Unlike the other parsers, the check code is attached as the result data, so callers
            // can read it through getData.
            resultInfo.set(true, this.getResult(), "执行完成", _checkCodeStream);
        } catch (Exception ex) {
            resultInfo.set(false, 12, "异常解析业务数据包", null, ex);
        }
        return resultInfo;
    }

    @Override
    public String getDefaultDesc() {
        return ctx.getString(Res.string.nd_my_str_inner_req_error_20183);
    }

    @Override
    public int getResponseInt() {
        return 16003;
    }

    @Override
    public boolean parseBussinessCode(int code) {
        return 20182 == code;
    }
}
