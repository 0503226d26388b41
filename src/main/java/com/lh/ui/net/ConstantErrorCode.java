/*
 * Names the numeric result codes returned by the server and turns them into localized messages for
 * display. getError first offers the call to the patch proxy, then picks a string resource for
 * each known code through a switch on the Context. Codes without a case return an empty string.
 * That includes the success code 0 and the defined codes 20182 and 20184, so callers can treat an
 * empty result as "no specific message".
 */
package com.lh.ui.net;

import android.content.Context;

import com.lh.ui.r.Res;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

/**
 * 错误码记录
 * 
 */
public class ConstantErrorCode {
	/**
	 * Passed to PatchProxy in getError, so a redirect installed here can replace the lookup
	 * completely.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/** 成功 */
	public static final int RESPONSE_CODE_0 = 0;

	/** 内部错误码定义 */
	public static final int INNER_CODE_10001 = 10001; // 版本升级
	public static final int INNER_CODE_10003 = 10003; // 登录失败

	public static final int INNER_CODE_11007 = 11007; // 用户不存在
	public static final int INNER_CODE_11009 = 11009; // 非正常玩家账号

	public static final int INNER_CODE_11010 = 11010; // 请勿频繁操作

	/**
	 * Three forced-bind codes, each with its own string resource; 20184, defined further down, has
	 * no case and gets no message.
	 */
	public static final int INNER_CODE_20082 = 20082; // 强制绑定
	public static final int INNER_CODE_20183 = 20183; // 强制绑定 (特殊类型)
	public static final int INNER_CODE_20185 = 20185; // 强制绑定

	public static final int INNER_CODE_20004 = 20004; // 更新图形验证码
	public static final int INNER_CODE_20005 = 20005; // 需要图形验证码
	public static final int INNER_CODE_20006 = 20006; // 验证码限制请稍后重试
	public static final int INNER_CODE_20007 = 20007; // 图形验证码有误请重新输入

	public static final int INNER_CODE_20051 = 20051; // 游戏未上架运营
	public static final int INNER_CODE_20052 = 20052; // 您注册的次数过多
	public static final int INNER_CODE_20053 = 20053; // 系统繁忙,请稍后再试
	public static final int INNER_CODE_20054 = 20054; // 您的次数已用完

	public static final int INNER_CODE_20090 = 20090; // 手机号码格式不正确
	public static final int INNER_CODE_20091 = 20091; // 验证码已失效
	public static final int INNER_CODE_20092 = 20092; // 该手机号已绑定其他用户
	public static final int INNER_CODE_20093 = 20093; // 已达最大可绑定限制
	public static final int INNER_CODE_20089 = 20089; // 该手机号已绑定当前用户

	/**
	 * This group repeats meanings of the 20089–20093 group, but each code still maps to its own
	 * resource, so the texts can differ.
	 */
	public static final int INNER_CODE_20095 = 20095; // 已达最大可绑定限制
	public static final int INNER_CODE_20096 = 20096; // 验证码已失效
	public static final int INNER_CODE_20097 = 20097; // 该手机号码未被绑定
	public static final int INNER_CODE_20098 = 20098; // 该手机号已绑定其他用户
	public static final int INNER_CODE_20099 = 20099; // 不可解绑，若需解绑请联系客服

	public static final int INNER_CODE_20101 = 20101; // 内部错误: Server Internal Error
	public static final int INNER_CODE_20102 = 20102; // 该账号已加黑
	public static final int INNER_CODE_20103 = 20103; // 未加舱
	public static final int INNER_CODE_20104 = 20104; // 公告内容为空
	public static final int INNER_CODE_20105 = 20105; // 公告找不到， 当前无公告
	/**
	 * Neither 20182 nor 20184 appears in getError, so both return "".
	 */
	public static final int INNER_CODE_20182 = 20182; //解绑定不需要强制绑定
	public static final int INNER_CODE_20184 = 20184; //强制绑定

	/**
	 * 注销账号接口，验证码或密码已失效
	 */
	public static final int INNER_CODE_20240 = 20240;
	/**
	 * 注销账号接口，该账号无效（已被注销或删除）
	 */
	public static final int INNER_CODE_20241 = 20241;





	/**
	 * 错误码统一提示转换
	 */
	public static String getError(Context ctx, int errcode) {
	    // Starts empty so that, if the switch falls through to default, the method still returns
	    // "" and never null.
	    String error="";
		// errcode is boxed into the argument array while its declared parameter type stays the
		// primitive int.
		PatchProxyResult localPatchProxyResult = PatchProxy
				.proxy(new Object[] {ctx,errcode }, null, changeQuickRedirect, true, 1051, new Class[] {Context.class, Integer.TYPE}, String.class);
		// When the proxy handles the call, its result is returned as is and the switch never runs.
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		// ctx is only dereferenced for matching codes, so an unknown code returns "" without
		// calling getString.
		switch (errcode) {
		case INNER_CODE_10001:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_10001);
			break;
		case INNER_CODE_10003:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_10003);
			break;
		case INNER_CODE_11007:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_11007);
			break;
		case INNER_CODE_11009:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_11009);
			break;
		case INNER_CODE_11010:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_11010);
			break;
		case INNER_CODE_20082:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20082);
			break;
		case INNER_CODE_20183:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20183);
			break;

		case INNER_CODE_20185:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20185);
			break;

		case INNER_CODE_20004:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20004);
			break;
		case INNER_CODE_20005:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20005);
			break;
		case INNER_CODE_20006:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20006);
			break;
		case INNER_CODE_20007:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20007);
			break;
		case INNER_CODE_20051:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20051);
			break;
		case INNER_CODE_20052:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20052);
			break;
		case INNER_CODE_20053:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20053);
			break;
		case INNER_CODE_20054:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20054);
			break;
		case INNER_CODE_20089:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20089);
			break;
		case INNER_CODE_20090:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20090);
			break;
		case INNER_CODE_20091:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20091);
			break;
		case INNER_CODE_20092:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20092);
			break;
		case INNER_CODE_20093:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20093);
			break;
		case INNER_CODE_20095:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20095);
			break;
		case INNER_CODE_20096:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20096);
			break;
		case INNER_CODE_20097:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20097);
			break;
		case INNER_CODE_20098:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20098);
			break;
		case INNER_CODE_20099:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20099);
			break;
		case INNER_CODE_20101:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20101);
			break;
		case INNER_CODE_20102:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20102);
			break;
		case INNER_CODE_20103:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20103);
			break;
		case INNER_CODE_20104:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20104);
			break;
		case INNER_CODE_20105:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20105);
			break;
		case INNER_CODE_20240:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20240);
			break;
		case INNER_CODE_20241:
			error = ctx.getString(Res.string.nd_my_str_inner_req_error_20241);
			break;

			// Catches every code without a case, including negative and out-of-range values.
			default:
				error="";
				break;
		}


		return error;
	}

}
