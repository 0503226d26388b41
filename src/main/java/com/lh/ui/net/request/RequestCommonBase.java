/*
 * Adds the send-and-callback cycle on top of packet building. The constructors register three
 * MessageHandler listeners; req() then creates a fresh response with initResponse, posts the
 * packet to the API URL and remembers the returned id, so only events carrying that id are acted
 * on. Connection and processing errors mark the response with code -1 and a localized message. A
 * completed response whose result is 20005 first triggers an init request and is delivered only
 * when that finishes. The listener receives the response's code together with the response.
 */
package com.lh.ui.net.request;

import android.content.Context;

import com.lh.ui.net.Constant;
import com.lh.ui.net.NdCallbackListener;
import com.lh.ui.net.netengine.CNetHttpTransfer;
import com.lh.ui.net.netengine.MessageHandler;
import com.lh.ui.net.response.ResponseBase;
import com.lh.ui.net.response.ResponseFromInit;
import com.lh.ui.r.Res;

/**
 * 请求处理基础类
 */
public abstract class RequestCommonBase<T extends ResponseBase> extends RequestBase {
    protected final String  TAG = getClass().getSimpleName();
    private MessageHandler  messageHandler;
    /**
     * Id of the last send made by req(); events with any other id are ignored. It stays 0 until
     * req() runs.
     */
    private int             reqId;
    protected Context       ctx;
    protected  NdCallbackListener<T> callbackListener;  
    /**
     * Created anew in each req() call and handed to the transfer layer; the listeners read it, so
     * they rely on req() having run first.
     */
    protected T mResponse;
    public RequestCommonBase(int requestType,
            long timeStamp,
            String sessionNumber,
            int siteFlat,
            int encodeType){
        super(requestType, timeStamp, sessionNumber, siteFlat, encodeType);
        netListener();
    }
    
    public RequestCommonBase(int requestType,
            long timeStamp,
            String sessionNumber,
            int siteFlat,
            int encodeType,
            Context context,
            NdCallbackListener<T> t){
        super(requestType, timeStamp, sessionNumber, siteFlat, encodeType);
        this.ctx = context;
        this.callbackListener = t;
        netListener();
    }
    /**
     * 回调方法
     * @param t 回调的响应对象
     */
    public void callBack(T t){
        callBack(false,t);
    }
    /**
     * 回调方法
     * @param ok 未使用
     * @param t 回调的响应对象
     */
     public void callBack(boolean ok,T t){
        // The flag handed to the listener is the response's own code, so the error paths set the
        // code before calling here.
        callbackListener.callback(t.getCode(), t);
    }
    //请求前的准备，主要是监听网络连接和解析状态
    private void netListener(){
        // Built in the constructors so the handler exists before req() passes it to the transfer
        // layer.
        messageHandler = new MessageHandler();
        messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener(){
            
            @Override
            public void onProcessComplete(int _reqId, int errorCode) {
                if(_reqId == reqId){
                    // 结果为 20005 时先重新初始化，再回调原响应
                    if (!(RequestCommonBase.this instanceof RequestFromInit) && 20005 == mResponse.getResult()) {
                        // The instanceof check keeps an init request from starting another init
                        // request for its own 20005 result. The init outcome is ignored: the
                        // original response is delivered however init ended.
                        new RequestFromInit(ctx, new NdCallbackListener<ResponseFromInit>() {

                            @Override
                            public void callback(int flag,ResponseFromInit t) {
                                callBack(mResponse);
                            }

                        }).req();
                    }else {
                        callBack(mResponse);
                    }
                }
            }

        });
        messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {

            @Override
            public void onBuildConnect(int _reqId, int errorCode) {
                // Only a non-zero error code for this request counts as a failed connection.
                if(errorCode != 0 && _reqId == reqId){
                    mResponse.setCode(-1);
                    mResponse.setDesc(ctx.getString(Res.string.nd_my_str_request_connect_fail));
                    callBack(mResponse);
                }
            }
        });
        messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener(){
            @Override
            public void onProcessError(int _reqId, int errorCode, Exception e) {
                if(_reqId == reqId && errorCode!=0){
                    mResponse.setCode(-1);
                    mResponse.setDesc(ctx.getString(Res.string.nd_my_str_net_work_error));
                    callBack(mResponse);
                }
            }
            
        });
    }

    public int req(){
        mResponse = initResponse();
        // The response object is handed to the transfer layer with the handler, which later
        // reports on it under the returned id.
        reqId = CNetHttpTransfer.getInstance().netPostGetData(mResponse, Constant.API_URL, getData().getData(), null, messageHandler, ctx);
        return reqId;
    }
    /**
     * Supplies the empty response object for one send.
     */
    public abstract T initResponse();
}
