/*
 * An EditText that keeps only digits when the user pastes. onTextContextMenuItem lets the normal
 * paste run, then strips every non-digit from the whole field and restores the cursor. setFilters
 * records the limit of any InputFilter.LengthFilter into lenMax, and the paste path uses that
 * value to keep the cursor inside the length-limited text. Other context-menu actions pass
 * straight through.
 */
package com.lh.ui.mvp.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Field;

/**
 *<pre>
 * 功能描述：重写粘贴方法，过滤掉粘贴内容中的非数字字符，只保留数字
 *</pre>
 */

public class NdNormalEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Limit from the last LengthFilter seen in setFilters; 0 means no limit is known, which turns
     * off the cursor cap.
     */
    private int lenMax;

    public NdNormalEditText(Context context) {
        super(context);
    }

    public NdNormalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NdNormalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 971, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        switch (id) {
            case android.R.id.paste://粘贴
                // Below API 11 the paste is left unfiltered.
                if (Build.VERSION.SDK_INT < 11) {//小于API11,用传统方式
                    return super.onTextContextMenuItem(id);
                } else {
                    //从这可以得到剪切板中的内容
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    String action = getClipboardText(clipboard);
                    //还是要粘贴，只是将里面不是数字的东西全部过滤掉而已
                    super.onTextContextMenuItem(android.R.id.paste);
                    String allStr = getText().toString().replaceAll("\\D+", "");
                    // The cursor becomes the count of digits before the old selection end, so it
                    // stays after the same digits once non-digits are removed; Math.max turns a -1
                    // selection into 0. Example: field 12, cursor at 2, pasting a3-4 gives 12a3-4
                    // with selection end 6, so allStr is 1234 and length is 4.
                    int length = getText().subSequence(0, Math.max(getSelectionEnd(), 0)).toString().replaceAll("\\D+", "").length();
                    // setText runs the field's filters, so a LengthFilter may cut allStr down to
                    // lenMax characters.
                    setText(allStr);//强制设置进去过滤后的内容
                    // If more digits precede the cursor than lenMax allows, the cursor goes to
                    // lenMax, the end of the truncated text; with lenMax 3 and length 4 it lands
                    // at 3.
                    if (lenMax > 0 && length > lenMax) {//光标不超过最大长度
                        this.setSelection(lenMax);
                    } else {
                        this.setSelection(length);
                    }
                    return true;
                }

            default:
                return super.onTextContextMenuItem(id);
        }
    }

    /**
     * 获取剪切板的内容
     *
     * @param clipboard
     * @return
     */
    private String getClipboardText(ClipboardManager clipboard) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clipboard}, this, changeQuickRedirect, false, 972, new Class[]{ClipboardManager.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            ClipData primary = clipboard.getPrimaryClip();
            // No clip or an empty clip yields an empty string; otherwise only the first item is
            // used, coerced to text.
            if (primary == null || primary.getItemCount() == 0) {
                return "";
            }
            return primary.getItemAt(0).coerceToText(getContext()).toString();
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        if (PatchProxy.proxy(new Object[]{filters}, this, changeQuickRedirect, false, 973, new Class[]{InputFilter[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A null array goes to super untouched and leaves lenMax unchanged.
        if (filters != null) {
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    try {
                        // The limit is read from LengthFilter's private mMax field by reflection.
                        // If the field is missing or inaccessible, the error is logged and lenMax
                        // keeps its previous value.
                        Field field = InputFilter.LengthFilter.class.getDeclaredField("mMax");
                        field.setAccessible(true);//设置mMax变量可访问.
                        int mMax = (Integer) field.get(filter);//获取当前设置的最大长度
                        lenMax = mMax;
                    } catch (NoSuchFieldException e) {
                        Log.e("NoSuchFieldException", "e:" + e.toString());
                    } catch (IllegalAccessException e) {
                        Log.e("IllegalAccessException", "e:" + e.toString());
                    }
                }
            }
        }
        // super runs after the scan, so the filters still apply when reading the limit failed.
        super.setFilters(filters);
    }
}
