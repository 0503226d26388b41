/*
 * Parses the common header of a binary server response and hands the remaining bytes to a
 * subclass. resolve reads a 2-byte type; when it matches the subclass's getResponseInt it reads a
 * 4-byte timestamp and a 2-byte result, maps that result to code and desc, stores the 8-byte
 * session number globally, then calls resolveBusiness. Otherwise it reads a 4-byte flag and takes
 * the rest of the stream as desc. The stream is closed before returning, so callers cannot reuse
 * it.
 */
package com.lh.ui.net.response;

import android.content.Context;
import android.text.TextUtils;

import com.lh.ui.net.ConstantErrorCode;
import com.lh.ui.net.ConstantParam;
import com.lh.ui.net.request.ReturnInfo;
import com.lh.ui.net.util.InputStreamUtil;

import java.io.IOException;
import java.io.InputStream;

public abstract  class ResponseBase implements IResponse {
    private int _responseType;
    private long _timeStamp;
    /** 执行结果 */
    private int _result;
    /** 服务器分配 */
    private String _sessionNumber;

    /**通信最终返回的code*/
    protected int code;
    /**通信最终返回的desc*/
    protected String desc;

    /**通信执行的标记*/
    protected int resultFlag;

    public int getResponseType(){return _responseType;}

    public long getTimeStamp() { return _timeStamp; }

    public int getResult() { return _result; }

    public String getSessionNumber() { return _sessionNumber; }

    protected Context ctx;

    public ResponseBase(Context ctx){

        this.ctx = ctx;
    }

    @Override
    public ReturnInfo<Object> resolve(InputStream in) {

        ReturnInfo<Object> resultInfo = new ReturnInfo<>();
        // This placeholder is what a mismatched response type returns, because that branch never
        // replaces it; an exception anywhere turns it into code 2 with the exception attached.
        resultInfo.set(false, 1, "准备执行");

        try {
            // 数据类型
            _responseType = InputStreamUtil.getIntFromStream(in, 2);

            if (_responseType == this.getResponseInt()) {
                // 时间戳
                _timeStamp = InputStreamUtil.getLongFromStream(in, 4);
                // 执行结果
                _result = InputStreamUtil.getIntFromStream(in, 2);

                this.parseCode(_result);

                // 会话编号
                _sessionNumber = InputStreamUtil.getStringFromStream(in, 8);
                // The shared session id is overwritten on every matching response before the body
                // is parsed, so it changes even if the business body later fails.
                ConstantParam.session_id = _sessionNumber;

                resultInfo = resolveBusiness(in);
            } else {
                // On a type mismatch code becomes -1 and all remaining bytes are decoded with the
                // platform default charset into desc.
                resultFlag = InputStreamUtil.getIntFromStream(in, 4);
                this.code = -1;
                byte[] content = InputStreamUtil.getInputstreamIndexAfterAll(in, true);
                this.desc = new String(content);
            }
        } catch (Exception ex) {
            resultInfo.set(false, 2, "执行异常", null, ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
        return resultInfo;
    }

    /**
     * Sets code to 0 when the subclass accepts the result value; otherwise sets -1 with desc
     * looked up for that value, falling back to the subclass default when the lookup is null or
     * empty.
     */
    private void parseCode(int code) {

        if (parseBussinessCode(code)) {
            this.code = 0;
        } else {
            this.code = -1;
            desc = ConstantErrorCode.getError(ctx, code);
            if (TextUtils.isEmpty(desc)) {
                desc = getDefaultDesc();
            }
        }
    }

    public String getDesc() {
        return desc;
    }

    public int getCode() {
        return code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    abstract public int getResponseInt();

    abstract  public boolean parseBussinessCode(int code);

    abstract  public ReturnInfo<Object> resolveBusiness(InputStream in);

    abstract public String getDefaultDesc();
}
