/*
 * Validates user-entered text: account names, email addresses, passwords, Chinese names, identity
 * numbers and four-character codes. Each check returns a boolean. checkPass combines checkChinese,
 * checkSpace and checkChar, and check91Account accepts an email via checkIsEmail before its own
 * character scan.
 */
package com.lh.ui.utils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.regex.Pattern;

/** 验证类  */
public class TextCheckUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 验证91账号（邮箱，或仅由数字和小写字母组成的账号）
     *
     * @param allStr 待验证的账号
     * @return 账号格式有效时返回true
     */
    public static boolean check91Account(String allStr){
        // A supported proxy result replaces the method body; the same check opens every method
        // here.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{allStr}, null, changeQuickRedirect, true, 1446,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        // Whitespace-only input is rejected, and the 4 to 70 length bound counts the untrimmed
        // string.
        if(allStr == null || allStr.trim().equals("") || allStr.length() < 4 || allStr.length() > 70){
            return false;
        }

        if(checkIsEmail(allStr)){
            return true;
        }

        // Past the email test, every character must be a Character.isDigit digit or a lowercase
        // ASCII letter: "abc123" passes, while "Abc123" and "ab_12" fail.
        for(int i = 0; i < allStr.length(); i++){
            char temp = allStr.charAt(i);
            if(Character.isDigit(temp)){
                if(Pattern.matches("[\u4E00-\u9FA5]", String.valueOf(temp))){
                    return  false;
                }
            }else if(temp >= 'a' && temp <= 'z'){

            }else{
                return false;
            }
        }

        return true;
    }

    public static boolean checkIsEmail(String str){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1447,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        if(str == null || str.trim().equals("") || str.length() < 4 || str.length() > 70){
            return false;
        }
        int index = str.indexOf('@');
        if(index == -1 || str.charAt(0) == '@' || str.charAt(str.length() - 1) == '@'){
            return false;
        }
        if(index != str.lastIndexOf('@')){
            return false;
        }

        // Any ASCII uppercase letter rejects the address; no other character is tested.
        for(int i = 0; i < str.length(); i++){
            char temp = str.charAt(i);
            if(temp >= 'A' && temp <= 'Z'){
                return false;
            }
        }

        return true;
    }

    public static boolean checkPass(String allStr){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{allStr}, null, changeQuickRedirect, true, 1448,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        // The length window is 6 to 12 characters inclusive.
        if(allStr == null || allStr.trim().equals("")|| allStr.length() < 6 || allStr.length() > 12){
            return false;
        }
        // Character.isLetter accepts CJK ideographs, so checkChar alone would let them through;
        // checkChinese excludes the U+4E00 to U+9FA5 range first.
        if(checkChinese(allStr) || checkSpace(allStr)){
            return false;
        }
        // checkChar flags any character that is not a letter or digit, so "abc123" passes while
        // "abc12!" fails.
        if(checkChar(allStr)){
            return false;
        }
        return true;
    }

    /**
     * 是否包含中文
     */
    public static boolean checkChinese(String allStr){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{allStr}, null, changeQuickRedirect, true, 1449,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        boolean flag = false;
        if(allStr == null || allStr.trim().equals("")){
            return flag;
        }
        // Stops at the first character in U+4E00 to U+9FA5; null or whitespace-only input has
        // already returned false.
        for(int i = 0; i < allStr.length(); i++){
            if(Pattern.matches("[\u4E00-\u9FA5]", allStr.substring(i, i + 1))){
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 是否包含特殊符号
     */
    public static boolean checkChar(String allStr){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{allStr}, null, changeQuickRedirect, true, 1450,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        // Returns true at the first character that is neither a letter nor a digit; an empty
        // string returns false.
        for(int i = 0; i < allStr.length(); i++){
            if(Character.isDigit(allStr.charAt(i)) || Character.isLetter(allStr.charAt(i))){
                continue;
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含空格
     * */
    public static boolean checkSpace(String allStr){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{allStr}, null, changeQuickRedirect, true, 1451,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        if(allStr == null){
            return false;
        }
        // Only the ASCII space counts; tabs and other whitespace are not detected.
        if(allStr.indexOf(" ") != -1){
            return true;
        }
        return false;
    }

    /** 真实姓名
     *
     */
    public static boolean checkName(String allStr){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{allStr}, null, changeQuickRedirect, true, 1452,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        if(allStr == null || allStr.length() < 2){
            return false;
        }
        // Starts true and becomes false at the first character outside U+4E00 to U+9FA5, so the
        // result holds only when every character is in that range.
        boolean isAnyChinese = true;
        for(int i = 0; i < allStr.length(); i++){
            if(!Pattern.matches("[\u4E00-\u9FA5]", allStr.substring(i, i + 1))){
                isAnyChinese = false;
                break;
            }
        }
        return isAnyChinese;
    }

    /** 身份证号码
     *
     */
    public static boolean checkIdNo(String allStr){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{allStr}, null, changeQuickRedirect, true, 1453,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        // Only lengths 15 and 18 pass; the loop then checks character classes only, with no date
        // or check-digit test.
        if(allStr == null || !(allStr.length() == 15 || allStr.length() == 18)){
            return false;
        }
        int length = allStr.length();
        for(int idx = 0; idx < length; idx++){
            // Every position before the last must be a digit; the last may also be uppercase 'X',
            // so a lowercase 'x' fails.
            if(idx < length - 1 && !Character.isDigit(allStr.charAt(idx))){
                return false;
            }else if(idx == length - 1 && !(Character.isDigit(allStr.charAt(idx)) || allStr.charAt(idx) == 'X')){
                return false;
            }
        }
        return true;
    }

    public static boolean checkVerCode(String allStr){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{allStr}, null, changeQuickRedirect, true, 1454,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        // Exactly four characters, each passing Character.isLetterOrDigit, which also admits
        // non-ASCII letters.
        if(allStr == null || allStr.length() != 4){
            return false;
        }
        for(int i = 0; i < 4; i++){
            if(!Character.isLetterOrDigit(allStr.charAt(i))){
                return false;
            }
        }
        return true;
    }
}
