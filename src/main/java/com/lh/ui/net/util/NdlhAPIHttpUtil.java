/*
 * Sends one form-style HTTP POST per instance on its own thread and hands the response body to a
 * callback on the main thread. post or postEncode checks the inputs, stores the URL, callback and
 * user data, and joins the name/value list into a query string. It then builds a main-looper
 * Handler and starts the thread. run calls sendPost and posts a message, which the Handler turns
 * into onNet. An instance accepts only one request, since a second call sees mUrl already set and
 * returns false. Static helpers build URLs from bare domain names and URL-encode bytes.
 */
package com.lh.ui.net.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lh.cn.NdlhAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NdlhAPIHttpUtil extends Thread{

	/**
	 * Seconds; sendPost multiplies this by 1000 for both the connect and the read timeout, so each
	 * may wait up to 8000 ms.
	 */
	private static int HTTP_TIME_OUT   = 8;
	private static final int MSG_NET_RETURN    = 100;
	private Handler mhandler   = null;
	
	/** 
	 * @ClassName: CallBack 
	 * @Description: 网络回调base接口
	 *  
	 */
    public static interface CallBack {
    	/**
    	 * @Title: onNet 
    	 * @Description: 网络回调
    	 * @param userData
    	 * @param netReturn 
    	 */
        void onNet(int userData,String netReturn);
    }
    
    /**
     * post or postEncode writes these fields on the caller's thread and run reads them on the
     * worker thread. The Handler then reads mNetData again on the main thread.
     */
    private CallBack mSdkCallBack  = null;
    private String   mUrl          = "";
    private String   mParam        = "";
    private String   mNetData      = "";
    private int      mUserData     = 0;

    /**
     * @Title: post 
     * @Description: post发起网络请求
     * @param url
     * @param param
     * @param sdkcall 参数
     * @return boolean 返回值
     */
	public boolean post(String url, ArrayList<String> param,CallBack sdkcall,int userData) {
		// A non-empty mUrl means this instance was already used, and Thread.start may run only
		// once per thread object.
		if(!mUrl.equalsIgnoreCase("") )
        {
			return false;
        }
		// param holds names and values in turn, so an odd size would leave a name without a value.
		// For ["a","1","b","2"] the loop below builds "a=1&b=2", with values appended as given and
		// not encoded.
		if(TextUtils.isEmpty(url) || param.size() % 2 != 0)
		{
			return false;
		}
		
		mSdkCallBack  = sdkcall;	
		mUrl          = url;
		mUserData     = userData;
		
        for (int i = 0; i < param.size(); i += 2) {
            if (i != 0) {
            	mParam = mParam + "&";
            }
            mParam = mParam + param.get(i) + "=" + param.get(i+1);
        }
        
        // Bound to the main looper so onNet runs on the UI thread, even though trigerCallBack is
        // called from run on the worker thread.
        mhandler = new Handler(Looper.getMainLooper())
	    {
		    public void handleMessage(Message msg)
		    {
		        if((msg.what == MSG_NET_RETURN) && (mSdkCallBack !=null))
		        {
		        	mSdkCallBack.onNet(mUserData,mNetData);
		        }
		    } 
		};
		
		mNetData = "";
        // Must come after mhandler is assigned, because run ends by sending a message through it.
        start();
        
		return true;
    }

	public boolean postEncode(String url, ArrayList<String> param,CallBack sdkcall,int userData) {
		if(!mUrl.equalsIgnoreCase("") )
        {
			return false;
        }
		if(TextUtils.isEmpty(url) || param.size() % 2 != 0)
		{
			return false;
		}
		
		mSdkCallBack  = sdkcall;	
		mUrl          = url;
		mUserData     = userData;
		
        for (int i = 0; i < param.size(); i += 2) {
            if (i != 0) {
            	mParam = mParam + "&";
            }
            try 
            {
            	// Only values are encoded; names go in as given. If encoding throws, that pair is
            	// dropped but the "&" already appended stays in mParam.
            	String v = URLEncoder.encode(param.get(i+1),"utf-8");
            	mParam = mParam + param.get(i) + "=" + v;
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
        
        mhandler = new Handler(Looper.getMainLooper())
	    {
		    public void handleMessage(Message msg)
		    {
		        if((msg.what == MSG_NET_RETURN) && (mSdkCallBack !=null))
		        {
		        	mSdkCallBack.onNet(mUserData,mNetData);
		        }
		    } 
		};
		
		mNetData = "";
        start();
        
		return true;
    }
	
	
	// 线程通知主线程刷新ui
	public void trigerCallBack()
	{
        // The main-thread Handler receives this message and calls onNet with whatever mNetData
        // holds at that moment, which is "" if the request failed or was skipped.
        Message msg = mhandler.obtainMessage();
        msg.what = MSG_NET_RETURN;
        mhandler.sendMessage(msg);
	}
	
	// 网络请求线程
	public void run()
	{
		//url or param字段为空则退出
		if(TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mParam))
		{
			// With an empty parameter string no request is made, yet the callback still fires with
			// an empty body.
			this.trigerCallBack();
			return ;
		}
		
		// 提交网络请求
		mNetData = sendPost(mUrl, mParam);
		
		// 网络数据返回，刷新主线程
		this.trigerCallBack();
	}
	
	// 提交网络请求
	private String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();
            conn.setReadTimeout(HTTP_TIME_OUT * 1000);
            conn.setConnectTimeout(HTTP_TIME_OUT * 1000);
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Writing to the output stream with doOutput set makes the connection send a POST with
            // param as its body.
            out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.flush();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
            	// readLine strips line endings, so a multi-line body comes back joined with no
            	// separators.
            	result += line;
            }
        } catch (Exception e) {
            // On any failure the result is "", never a partial body and never null.
            result = "";
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
	
    public static String formatDomainHttps(String domain) {
        if(TextUtils.isEmpty(domain)) {
            return "";
        }
        if(domain.startsWith("http")) {
            return domain;
        }
        
        if(domain.startsWith("192.")) {
            return "http://" + domain;
        }
        
        if("m.gateway.example".equalsIgnoreCase(domain)) {
            domain = "gateway.example";
        } else if("m.account-gateway.example".equalsIgnoreCase(domain)) {
            domain = "account-gateway.example";
        }
        
        if(NdlhAPI.isPreProduction() == true) {
            if("account-gateway.example".equalsIgnoreCase(domain)) {
                domain = "staging-account-gateway.example";
            }else if("gateway.example".equalsIgnoreCase(domain)) {
                domain = "staging-gateway.example";
            }
        }
        
        return "https://" + domain;
    }
    
    // convert bytes to Urlencode string
    public static String toURLEncoded(byte[] bytes) {
        // An empty array gives "". Otherwise the bytes are decoded as UTF-8 and then URL-encoded,
        // so a space becomes "+", and any exception also yields "".
        if (bytes.length == 0) {
            return "";
        }

        String str = "";
        try {
            str = new String(bytes, "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception e) {
        	String s1 = "";
            return s1;
        }
    }

}
