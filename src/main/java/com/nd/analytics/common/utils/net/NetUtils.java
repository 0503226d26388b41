/*
 * Static string helpers: building a sorted query from a map with case-insensitive key exclusion,
 * comparing strings case-insensitively with null handling, and formatting a packed int as a dotted
 * IPv4 address. Each method passes its arguments to PatchProxy first and returns the proxied
 * result when it is supported.
 */
package com.nd.analytics.common.utils.net;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class NetUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetUtils()
    {
    }

    // Joins the map's values in sorted key order, skipping null values and the excluded keys;
    // with flag set, entries are written as key=value pairs separated by '&'.
    public static String buildQuery(Map<String, Object> map, boolean flag, String... as)
    {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map, new Byte(flag ? (byte) 1 : (byte) 0), as}, null,
                changeQuickRedirect, true, 176, new Class[]{Map.class, boolean.class, String[].class}, String.class);
        if(result.isSupported)
            return (String)result.result;
        StringBuilder stringbuilder = new StringBuilder();
        if(map != null && !map.isEmpty())
        {
            ArrayList arraylist = new ArrayList(map.keySet());
            // Uses natural String order, which is case-sensitive: "B" sorts before "a".
            Collections.sort(arraylist);
            for(int i = 0; i < arraylist.size(); i++)
            {
                String s = (String)arraylist.get(i);
                // A null exclusion array is treated as empty.
                if(as == null)
                    as = new String[0];
                boolean flag1 = false;
                String as1[] = as;
                int j = as1.length;
                for(int k = 0; k < j; k++)
                {
                    String s1 = as1[k];
                    // Exclusion ignores case, so excluding "sign" also skips the key "Sign".
                    if(!equalsIgnoreCaseNullSafe(s1, s))
                        continue;
                    flag1 = true;
                    break;
                }

                if(flag1)
                    continue;
                Object obj = map.get(s);
                if(obj == null)
                    continue;
                // Example: for {b=2, a=1, c=null} the result is "a=1&b=2" with flag set and "12"
                // without it; values are appended in their plain string form.
                if(flag)
                {
                    // '&' goes only between entries, never before the first.
                    if(stringbuilder.length() != 0)
                        stringbuilder.append("&");
                    stringbuilder.append(s);
                    stringbuilder.append("=");
                    stringbuilder.append(obj);
                    continue;
                }
                stringbuilder.append(obj);
            }

        }
        return stringbuilder.toString();
    }

    public static boolean equalsIgnoreCaseNullSafe(String s, String s1)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s, s1}, null, changeQuickRedirect, true, 177,
                new Class[]{String.class, String.class}, boolean.class);
        if(result.isSupported)
            return (Boolean)result.result;
        // Two nulls are equal, and null never equals a non-null string; equalsIgnoreCase also
        // returns false when s1 is null.
        if(s == null)
            return s1 == null;
        else
            return s.equalsIgnoreCase(s1);
    }

    // Formats an IPv4 address stored with its first octet in the lowest byte.
    public static String ipToString(int i)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 178,
                new Class[]{int.class}, String.class);
        if(result.isSupported)
            return (String)result.result;
        return (new StringBuilder()).append(0xff & i).append(".").append(0xff & i >> 8).append(".").append(0xff & i >> 16).append(".").append(0xff & i >> 24).toString();
    }
}
