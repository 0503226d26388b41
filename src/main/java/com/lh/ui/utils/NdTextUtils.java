/*
 * Parses a decimal int leniently for callers that want 0 as the default.
 */
package com.lh.ui.utils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class NdTextUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static int strToInt(String str){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1407,
				new Class[]{String.class}, int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		int ret = 0;
		try{
			// Any parse failure, whether from null, "", "12a" or a value beyond int range such as
			// "3000000000", leaves ret at 0, so "0" and "abc" both return 0.
			ret = Integer.parseInt(str);
		}catch(Exception ex){
		}
		return ret;
	}
}
