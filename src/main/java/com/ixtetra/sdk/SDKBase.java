/*
 * Holds the shared state and empty activity-lifecycle hooks that concrete SDK classes override.
 * onCreate must run first: it stores the activity and the runtime class name that the log helpers
 * and initResource depend on. initResource then loads key/value settings from an XML asset into
 * configInfo. Unless the isGooglePay setting is true, it reads a device identifier. It always
 * records the package name and version name. getConfig answers lookups from that map.
 */
package com.ixtetra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SDKBase {
    protected String TAG = "zwwxsdk";
    protected String mIMEI = "";
    protected String mPackageName = "";
    protected String mGVersion = "";
    /**
     * Set only by onCreate; initResource and getConfigInfo dereference it, so calling either
     * before onCreate throws a NullPointerException.
     */
    protected Activity mActivity = null;
    /**
     * Stays null until initResource runs, and getConfig returns "" for every key until then.
     */
    protected Map<String,String> configInfo = null;

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returning false reports the key as not consumed; subclasses return true to consume it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return false;
    }

    public void onBackPressed() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
        
    }

    public void onNewIntent(Intent intent) {
        
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        // Uses the runtime subclass name, so info, debug and error tag each line with the concrete
        // class. Before onCreate the prefix is "[]".
        className = this.getClass().getName();
    }

    public void finish() {
    }

    public void info(String str) {
        Log.i(TAG, "["+className+"]"+str);
    }

    public void debug(String str){
        Log.d(TAG, "["+className+"]"+str);
    }

    public void error(String str) {
        Log.e(TAG, "["+className+"]"+str);
    }

    private String className = "";
    public void initResource(String resourceCFG)
    {
        // The config must load before the next line, because isGooglePay comes from it. A missing
        // key yields "", which parseBoolean turns into false, so the identifier lookup then runs.
        configInfo=getConfigInfo(resourceCFG);
        //read imei
        boolean isGooglePay=Boolean.valueOf(Boolean.parseBoolean(getConfig("isGooglePay")));
        if(!isGooglePay){
            TelephonyManager tm = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) 
            {
                // Without the phone-state permission getDeviceId throws SecurityException; the
                // empty string left here sends control to the Wi-Fi fallback below.
                try {
                    mIMEI = tm.getDeviceId();
                } catch (SecurityException e) {
                    mIMEI = "";
                }
            }
            // Also catches a null id returned by getDeviceId, since isEmpty treats null as empty.
            if(TextUtils.isEmpty(mIMEI))
            {
                WifiManager wifiManager=(WifiManager)mActivity.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager!=null)
                {
                    // The current connection's MAC address becomes the identifier when no device
                    // id was obtained.
                    WifiInfo wifiInfo=wifiManager.getConnectionInfo();
                    mIMEI=wifiInfo.getMacAddress();
                }
            }
        }
        
        //read packagename
        mPackageName=mActivity.getPackageName();
        
        //read game version
        try {
            // Any lookup failure stores "0" as the version, so mGVersion is never left at its
            // initial "".
            mGVersion=mActivity.getPackageManager().getPackageInfo(mPackageName, 0).versionName;
        } catch (Exception e) {
            mGVersion="0";
        }
    }

    public String getConfig(String key) {
        // Returns "" both for an absent key and before the config is loaded.
        if (configInfo!=null && configInfo.containsKey(key))
        {
            return configInfo.get(key);
        }
        return "";
    }

    //get local xml config file
    public Map<String,String> getConfigInfo(String fileName) {
        String name = null;
		String value = null;
		// Expects elements like <data name="isGooglePay"><value>true</value></data>, which gives
		// "isGooglePay" → "true". The key is taken from the first attribute by position, whatever
		// that attribute is called.
		Map<String, String> acd = new HashMap<String, String>();
        InputStream resourceAsStream=null;
        try {
            resourceAsStream=mActivity.getResources().getAssets().open(fileName);
            XmlPullParser parser=Xml.newPullParser();
            parser.setInput(resourceAsStream, "UTF-8");
            int event=parser.getEventType();
            while(event!=XmlPullParser.END_DOCUMENT){
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if("data".equals(parser.getName())) name=parser.getAttributeValue(0);
                    if("value".equals(parser.getName())) value=parser.nextText();
                    break;
                case XmlPullParser.END_TAG:
                    if("data".equals(parser.getName())){
                        // The entry is stored at the closing data tag, after both key and value
                        // are read. A repeated key overwrites the earlier entry.
                        acd.put(name, value);
                    }
                    break;
                }
                event=parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (resourceAsStream != null) {
                try {
                    resourceAsStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return acd;
    }
}
