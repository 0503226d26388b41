/*
 * Static entry points that turn app-level analytics calls into AnalyticsSdk calls. Every method
 * first hands its arguments, a per-method integer id, its parameter types and its return type to
 * PatchProxy.proxy with a null receiver and the static flag set. When the result reports
 * isSupported, the method returns at once and AnalyticsSdk is not reached. Shorter overloads fill
 * an omitted argument with an empty string or false and reach the same AnalyticsSdk method as
 * their longer form. init posts its work to the UI thread through ThreadUtils, while every other
 * method calls AnalyticsSdk directly on the calling thread.
 */
package com.nd.analytics.sdk;

import android.content.Context;

import com.nd.analytics.common.utils.ThreadUtils;
import com.nd.analytics.sdk.core.AnalyticsSdk;
import com.nd.analytics.sdk.config.AnalyConfig;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class NdAnalytics
{
	/**
	 * Passed to every PatchProxy.proxy call in this class; the anonymous Runnable in init declares
	 * its own field of the same name, so the two are checked separately.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 初始化
	 * @param context   		上下文
	 */
	public static void init(Context context)
	{
    	// With no config this call is the same as init(context, null), so it also defers the SDK
    	// start to the UI thread; a supported proxy result here skips both overloads.
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context}, null, changeQuickRedirect, true, 314, new Class[] {Context.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		init(context, null);
	}

	/**
	 * 初始化，在主线程中执行
	 * @param context   		上下文
	 * @param config    		初始化配置参数，可为空
	 */
	public static void init(final Context context, final AnalyConfig config)
	{
    	// Checked on the calling thread before anything is posted, so a supported result means no
    	// Runnable is created and AnalyticsSdk.init2 does not run for this call.
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, config}, null, changeQuickRedirect, true, 315, new Class[] {Context.class, AnalyConfig.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// context and config are final so the Runnable can capture them; init2 receives the
		// objects passed here, including a null config.
		Runnable runnable = new Runnable()
		{
			public static ChangeQuickRedirect changeQuickRedirect;

			public void run()
		    {
				//change quick redirect
		    	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], Void.TYPE);
		    	// A second proxy check runs when the Runnable executes, with the Runnable itself
		    	// as receiver and the static flag false, so init2 can also be skipped at that
		    	// later point.
		    	if (!result.isSupported)
		    		AnalyticsSdk.init2(context, config);
		    }
		};
		
		// init returns without waiting for init2; when ThreadUtils posts rather than runs inline,
		// event calls made right after init can reach AnalyticsSdk before init2 has run.
		ThreadUtils.runOnUiThread(runnable);
	}
	
	/**
	 * 登录事件
	 * @param context		上下文
	 */
	public static void loginEvent(Context context, String appid, String aSource, String aLoginMode, String aLoginType)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aSource, aLoginMode, aLoginType}, null, changeQuickRedirect, true, 316, new Class[] {Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// Arguments pass through unchanged and in the same order: appid, source, login mode, login
		// type.
		AnalyticsSdk.logEvent(context, appid, aSource, aLoginMode, aLoginType);
	}
	
	/**
	 * 登录事件
	 * @param context		上下文
	 */
	public static void loginEvent(Context context, String appid, String aSource, String aLoginMode)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aSource, aLoginMode}, null, changeQuickRedirect, true, 317, new Class[] {Context.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// The four-argument form puts an empty string in the fourth SDK slot, so aLoginMode takes
		// the last slot that aLoginType uses above; loginEvent(ctx, "a", "s", "m") becomes
		// logEvent(ctx, "a", "s", "", "m").
		AnalyticsSdk.logEvent(context, appid, aSource, "", aLoginMode);
	}
	
	/**
	 * 注册事件
	 * @param context		上下文
	 */
	public static void registerEvent(Context context, String appid, int aCount, String aSource, String aRegisterMode, String aRegisterType)
	{
    	// aCount is an int, so it is autoboxed to Integer in the argument array while Integer.TYPE
    	// describes it in the type array.
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aCount, aSource, aRegisterMode, aRegisterType}, null, changeQuickRedirect, true, 318, new Class[] {Context.class, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		AnalyticsSdk.logEventWithCount(context, appid, aCount, aSource, aRegisterMode, aRegisterType);
	}
	
	/**
	 * 注册事件
	 * @param context		上下文
	 */
	public static void registerEvent(Context context, String appid, int aCount, String aSource, String aRegisterMode)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aCount, aSource, aRegisterMode}, null, changeQuickRedirect, true, 319, new Class[] {Context.class, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// Same shift as the short loginEvent: an empty string fills the register-mode slot and
		// aRegisterMode lands in the last slot, with aCount passed through as is.
		AnalyticsSdk.logEventWithCount(context, appid, aCount, aSource, "", aRegisterMode);
	}
	
	/**
	 * 页面浏览开始
	 * @param context          上下文
	 */
	public static void pageViewStart(Context context, String appid, String aEventId, String aLabel, String aTime)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime}, null, changeQuickRedirect, true, 320, new Class[] {Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// All five values reach logCustomEvent in order; pageViewStart goes to logCustomEvent
		// while pageViewEnd goes to logPageEvent.
		AnalyticsSdk.logCustomEvent(context, appid, aEventId, aLabel, aTime);
	}

	/**
	 * 页面浏览开始
	 * @param context          上下文
	 */
	public static void pageViewStart(Context context, String appid, String aEventId, String aLabel)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel}, null, changeQuickRedirect, true, 321, new Class[] {Context.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// Without a time, an empty string goes into the label slot and aLabel moves into the time
		// slot, so pageViewStart(ctx, "a", "e", "L") calls logCustomEvent(ctx, "a", "e", "", "L").
		AnalyticsSdk.logCustomEvent(context, appid, aEventId, "", aLabel);
	}
	
	/**
	 * 页面浏览结束
	 * @param context          上下文
	 */
	public static void pageViewEnd(Context context, String appid, String aEventId, String aLabel, String aTime)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime}, null, changeQuickRedirect, true, 322, new Class[] {Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		AnalyticsSdk.logPageEvent(context, appid, aEventId, aLabel, aTime);
	}

	/**
	 * 页面浏览结束
	 * @param context          上下文
	 */
	public static void pageViewEnd(Context context, String appid, String aEventId, String aLabel)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel}, null, changeQuickRedirect, true, 323, new Class[] {Context.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// Mirrors the short pageViewStart: an empty string fills the fourth slot and aLabel is
		// passed last to logPageEvent.
		AnalyticsSdk.logPageEvent(context, appid, aEventId, "", aLabel);
	}
	
	/**
	 * 充值事件
	 * @param context          上下文
	 */
	public static void purchaseEvent(Context context, String appid, String aEventId, String aLabel, String aTime, String realCurrency, String payType, String aValue)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime, realCurrency, payType, aValue}, null, changeQuickRedirect, true, 324, new Class[] {Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// The seven string values after context reach logEventDetail in their declared order, with
		// realCurrency between aTime and payType.
		AnalyticsSdk.logEventDetail(context, appid, aEventId, aLabel, aTime, realCurrency, payType, aValue);
	}
	
	/**
	 * 充值事件
	 * @param context          上下文
	 */
	public static void purchaseEvent(Context context, String appid, String aEventId, String aLabel, String aTime, String payType, String aValue)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime, payType, aValue}, null, changeQuickRedirect, true, 325, new Class[] {Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// The overload without realCurrency passes an empty string in its place, so payType and
		// aValue keep the same positions as in the eight-argument form.
		AnalyticsSdk.logEventDetail(context, appid, aEventId, aLabel, aTime, "", payType, aValue);
	}
	
	/**
	 * 自定义事件
	 * @param context          上下文
	 */
	public static void customiseEvent(Context context, String appid, String aEventId, String aLabel, String aTime, String aExTime)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime, aExTime}, null, changeQuickRedirect, true, 326, new Class[] {Context.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// Without isLast the flag is false; standardEvent takes the same arguments but calls
		// logEventFlagAsync instead of logEventFlag.
		AnalyticsSdk.logEventFlag(context, appid, aEventId, aLabel, aTime, aExTime, false);
	}
	
	/**
	 * 自定义事件
	 * @param context          上下文
	 */
	public static void customiseEvent(Context context, String appid, String aEventId, String aLabel, String aTime, String aExTime, boolean isLast)
	{
    	// isLast goes into the argument array as a Byte, 1 for true and 0 for false, while the
    	// type array still lists boolean.
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime, aExTime, Byte.valueOf(isLast ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 327, new Class[] {Context.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
    	if (result.isSupported)
    		return;
		AnalyticsSdk.logEventFlag(context, appid, aEventId, aLabel, aTime, aExTime, isLast);
	}
	
	/**
	 * 标准事件
	 * @param context          上下文
	 */
	public static void standardEvent(Context context, String appid, String aEventId, String aLabel, String aTime, String aExTime)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime, aExTime}, null, changeQuickRedirect, true, 328, new Class[] {Context.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// Argument handling is identical to customiseEvent; only the AnalyticsSdk target differs.
		AnalyticsSdk.logEventFlagAsync(context, appid, aEventId, aLabel, aTime, aExTime, false);
	}
	
	/**
	 * 标准事件
	 * @param context          上下文
	 */
	public static void standardEvent(Context context, String appid, String aEventId, String aLabel, String aTime, String aExTime, boolean isLast)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime, aExTime, Byte.valueOf(isLast ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 329, new Class[] {Context.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// The caller's isLast is forwarded as is, where the six-argument form above fixes it to
		// false.
		AnalyticsSdk.logEventFlagAsync(context, appid, aEventId, aLabel, aTime, aExTime, isLast);
	}
	
	/**
	 * 自定义事件
	 * @param context          上下文
	 */
	public static void customiseEvent(Context context, String appid, String aEventId, String aLabel, String aTime)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime}, null, changeQuickRedirect, true, 330, new Class[] {Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// Without aExTime, an empty string fills the label slot and each later value moves one
		// slot right: customiseEvent(ctx, "a", "e", "L", "T") calls logEventFlag(ctx, "a", "e",
		// "", "L", "T", false).
		AnalyticsSdk.logEventFlag(context, appid, aEventId, "", aLabel, aTime, false);
	}
	
	/**
	 * 自定义事件
	 * @param context          上下文
	 */
	public static void customiseEvent(Context context, String appid, String aEventId, String aLabel, String aTime, boolean isLast)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, aLabel, aTime, Byte.valueOf(isLast ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 331, new Class[] {Context.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// Same shift as the five-argument form, with the caller's isLast in place of false.
		AnalyticsSdk.logEventFlag(context, appid, aEventId, "", aLabel, aTime, isLast);
	}
	
	/**
	 * 异常事件
	 * @param aContext         上下文
	 * @param throwable        异常对象
	 */
	public static void exceptionEvent(Context aContext, Throwable throwable, int type, String appid, String aEventId)
	{
    	// type is boxed with Integer.valueOf for the argument array, and the Throwable is passed
    	// to logException as received.
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {aContext, throwable, Integer.valueOf(type), appid, aEventId}, null, changeQuickRedirect, true, 332, new Class[] {Context.class, Throwable.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		AnalyticsSdk.logException(aContext, throwable, type, appid, aEventId);
	}
	
	/**
	 * 异常事件
	 * @param aContext     上下文
	 * @param throwable    异常对象
	 */
	public static void exceptionEvent(final Context aContext, final Throwable throwable, final int expSize, final int timeServer, final String appid, final String aEventId)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {aContext, throwable, Integer.valueOf(expSize), Integer.valueOf(timeServer), appid, aEventId}, null, changeQuickRedirect, true, 333, new Class[] {Context.class, Throwable.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
		// This exception form passes expSize and timeServer in place of type and reaches
		// logExceptionWithLevel instead of logException.
		AnalyticsSdk.logExceptionWithLevel(aContext, throwable, expSize, timeServer, appid, aEventId);
	}
	
	/**
	 * 日志事件
	 * @param context          上下文
	 */
	public static void logEvent(Context context, String appid, String aEventId, String isupdate, String aLabel, String aExt)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, isupdate, aLabel, aExt}, null, changeQuickRedirect, true, 334, new Class[] {Context.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
        // Without isStart the flag is false; isupdate is a String and is forwarded unchanged
        // between aEventId and aLabel.
        AnalyticsSdk.logTimedEvent(context, appid, aEventId, isupdate, aLabel, aExt, false);
	}
	
	/**
	 * 日志事件
	 * @param context          上下文
	 */
	public static void logEvent(Context context, String appid, String aEventId, String isupdate, String aLabel, String aExt, boolean isStart)
	{
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, appid, aEventId, isupdate, aLabel, aExt, Byte.valueOf(isStart ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 335, new Class[] {Context.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
    	if (result.isSupported)
    		return;
        // isStart reaches logTimedEvent as the final argument.
        AnalyticsSdk.logTimedEvent(context, appid, aEventId, isupdate, aLabel, aExt, isStart);
	}
    
	/**
	 * 开始心跳
	 * @param context      上下文
	 */
    public static void startHeart(Context context)
    {
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context}, null, changeQuickRedirect, true, 336, new Class[] {Context.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
    	// The context-only startHeart forwards to AnalyticsSdk.onPause; the overloads that take a
    	// page name use onPageStart and logPageIndex instead.
    	AnalyticsSdk.onPause(context);
    }
    
	/**
	 * 开始心跳
	 * @param context      上下文
	 * @param pageName  	页面名称
	 */
    public static void startHeart(Context context, String pageName)
    {
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, pageName}, null, changeQuickRedirect, true, 337, new Class[] {Context.class, String.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
    	AnalyticsSdk.onPageStart(context, pageName);
    }
    
	/**
	 * 开始心跳
	 * @param context      上下文
	 * @param pageName  	页面名称
	 */
    public static void startHeart(Context context, String pageName, int sec)
    {
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context, pageName, Integer.valueOf(sec)}, null, changeQuickRedirect, true, 338, new Class[] {Context.class, String.class, Integer.TYPE}, Void.TYPE);
    	if (result.isSupported)
    		return;
    	// sec is boxed with Integer.valueOf for the proxy call and forwarded to logPageIndex as an
    	// int after pageName.
    	AnalyticsSdk.logPageIndex(context, pageName, sec);
    }
    
    /**
     * 停止心跳
     * @param context      上下文
     */
    public static void stopHeart(Context context)
    {
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context}, null, changeQuickRedirect, true, 339, new Class[] {Context.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
    	// stopHeart forwards to AnalyticsSdk.onResume, while stopHeartImm below forwards to
    	// onStop.
    	AnalyticsSdk.onResume(context);
	}
    
    /**
     * 立即停止心跳
     * @param context      上下文
     */
    public static void stopHeartImm(Context context)
    {
    	PatchProxyResult result = PatchProxy.proxy(new Object[] {context}, null, changeQuickRedirect, true, 340, new Class[] {Context.class}, Void.TYPE);
    	if (result.isSupported)
    		return;
    	// The immediate form reaches AnalyticsSdk.onStop with only the context.
    	AnalyticsSdk.onStop(context);
    }
}
