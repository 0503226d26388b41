/*
 * Keeps a static, synchronized stack of dialogs in which the last list entry counts as the current
 * one, and builds dialogs by reflection. The showDialog overloads read the current dialog and, if
 * asked, hide it unless it is a loading dialog. They then get an instance through instanceDialog,
 * which reuses a pooled dialog of the same class and context, or closes pooled dialogs of that
 * class from other contexts and constructs a new one through a public constructor whose first
 * parameter is a Context. back, hideCurrent and getCurrent act on the top entry, while clear and
 * clearByContext walk the pool from the top down.
 */
package com.lh.ui.mvp.view;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * 弹框管理器
 */
public final class DialogManager {

    private  static  String TAG = "DialogManager";

    /**
     * Ordered oldest first, so the last element is the one getCurrent returns. Within this class
     * entries are added only by add and by instanceDialog's move-to-end, and every loop tolerates
     * null entries.
     */
    private static ArrayList<BaseDialog> mDialogPools = new ArrayList<>();

    /**
     * 添加引用
     * @param dialog
     */
    public static synchronized void add(BaseDialog dialog ){
        mDialogPools.add(dialog);
    }

    /**
     * 删除引用
     * @param dialog
     */
    public static synchronized void remove(BaseDialog dialog) {
        // remove(Object) drops only the first equal entry, so a dialog added twice still leaves
        // one reference behind.
        if(mDialogPools.contains(dialog)){
            mDialogPools.remove(dialog);
        }
    }

    /**
     * 关闭并清掉所有引用
     */
    public static synchronized void clear() {
        Log.d(TAG , "clear->"+ mDialogPools.size());
        if(mDialogPools != null && mDialogPools.size() >0){
            // Walks from the top down so removals do not shift entries still to be visited. The
            // extra upper-bound check keeps the index in range if closing a dialog shrinks the
            // pool by more than one entry.
            for (int i= mDialogPools.size() - 1; i >= 0 && i < mDialogPools.size(); i--) {
                BaseDialog dialog = mDialogPools.get(i);
                if(dialog != null){
                    dialog.closeDialog();
                    mDialogPools.remove(dialog);
                }else{
                    // A null entry is removed by index, since there is no dialog to close.
                    mDialogPools.remove(i);
                }
            }
        }
    }


    public static synchronized BaseDialog back(){
        if(mDialogPools != null && mDialogPools.size() >0){
            // Closes the top dialog and then reads the last entry again. Whichever dialog is last
            // at that point is shown and returned, and null is returned if the pool is then empty.
            mDialogPools.get(mDialogPools.size() - 1).closeDialog();
        }

        if(mDialogPools.size() > 0){
            BaseDialog baseDialog = mDialogPools.get(mDialogPools.size() - 1);
            baseDialog.show();
            return baseDialog;
        }

        return null;
    }

    /**
     * 根据来源清掉所有依赖与之的弹框
     * @param context
     */
    public static synchronized void clearByContext(Context context){
        if(context == null)
            return;

        if(mDialogPools != null && mDialogPools.size() >0){
            // Compares contexts by identity and closes each match, but this loop does not itself
            // remove entries from the pool.
            for (int i= mDialogPools.size() - 1; i >= 0 ; i--) {
                BaseDialog dialog = mDialogPools.get(i);
                if(dialog != null && dialog.getActivityContext() == context){
                    dialog.closeDialog();
                }
            }
        }
    }
    /**
     * 隐藏当前弹框
     */
    public static synchronized void hideCurrent(){
        if(mDialogPools != null && mDialogPools.size() > 0){
            mDialogPools.get(mDialogPools.size() - 1).hide();
        }
    }

    /**
     * 显示加载弹框，不关闭其他弹框
     */
    public static void showLoadingDialog(Context context){
        // Unlike showDialog, the current dialog is left visible, so the loading dialog appears
        // over it.
        NdLoadingDialog loadingDialog = (NdLoadingDialog)instanceDialog(NdLoadingDialog.class,context);
        if( loadingDialog !=null){
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载弹框
     */
    public static synchronized void hideLoadingDialog(){
        if(mDialogPools != null && mDialogPools.size() > 0){
            // Matches the exact class only, so subclasses of NdLoadingDialog are skipped. The loop
            // stops after the first match, so each call closes only the oldest loading dialog in
            // the pool.
            for(BaseDialog dialog : mDialogPools){
                if(dialog != null && dialog.getClass() == NdLoadingDialog.class){
                   dialog.closeDialog();
                   break;
                }
            }
        }
    }

    /**
     * 显示对应类型的Dialog
     * @param cls
     * @param context
     */
    public static BaseDialog showDialog(Class cls,Context context,boolean isCurrentNeedHide){
        BaseDialog current = getCurrent();
        // Reads the top entry before the new dialog is created, so the dialog being hidden is the
        // one shown before this call.
        if(isCurrentNeedHide && current != null && !(current instanceof NdLoadingDialog)){
            //不隐藏加载框 不然会不好看
            current.hide();
        }
        BaseDialog baseDialog = instanceDialog(cls, context);
        if( baseDialog !=null){
            baseDialog.show();
        }
        return baseDialog;
    }

    /**
     * 显示对应类型的Dialog
     * @param cls
     * @param context
     */
    public static void showDialog(Class cls,Context context){
        showDialog(cls,context,true);
    }

    /**
     * 实例化对应的Dialog
     * @param cls
     * @param context
     */
    public static synchronized BaseDialog instanceDialog(Class<?> cls,Context context){
        if(mDialogPools != null && mDialogPools.size() > 0){
            // Iterates over a snapshot, so changes made to the pool inside the loop, by the
            // move-to-end below or by closeDialog, cannot break the iteration.
            for(BaseDialog dialog : new ArrayList<>(mDialogPools)){
                if(dialog != null && dialog.getClass() == cls) {
                    if(dialog.getActivityContext() == context){
                        //上次显示的优先显示
                        mDialogPools.remove(dialog);
                        mDialogPools.add(dialog);
                        return dialog;
                    }else{
                        // A dialog of the same class bound to another context is closed, so only
                        // the new instance for this context remains in use.
                        dialog.closeDialog();
                    }
                }
            }
        }
        try {
            // getConstructor finds only a public constructor taking exactly (Context). Any failure
            // is printed and turns into a null return, which the callers check before calling
            // show.
            Constructor<?> constructor = cls.getConstructor(new Class[]{Context.class});
            constructor.setAccessible(true);
            BaseDialog ndBaseDialog = (BaseDialog) constructor.newInstance(new Object[]{context});
            constructor.setAccessible(false);
            return ndBaseDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 显示指定Dialog的构造方法的对话框  且隐藏之前的显示框
     * @param cls
     * @param context
     * @param parameterTypes
     * @param args
     */
    public static void showDialog(Class<?> cls,Context context, Class[] parameterTypes, Object[] args){
        showDialog(cls, context, parameterTypes, args, true);
    }

    public static void showDialog(Class<?> cls,Context context, Class[] parameterTypes, Object[] args,boolean isCurrentNeedHide){
        BaseDialog current = getCurrent();
        try {
            // Any exception thrown while hiding is swallowed, so the new dialog is still created
            // and shown.
            if(isCurrentNeedHide && current != null && !(current instanceof NdLoadingDialog)){
                //不隐藏加载框 不然会不好看
                current.hide();
            }
        }catch (Exception e){

        }
        BaseDialog baseDialog = instanceDialog(cls, context, parameterTypes, args);
        if( baseDialog !=null)
        {
            baseDialog.show();
        }
    }

    /**
     * 实例化带参数构造方法的对话框
     * @param cls
     * @param context
     * @param parameterTypes
     * @param args
     * @return
     */
    private static synchronized BaseDialog instanceDialog(Class<?> cls,Context context,Class[] parameterTypes, Object[] args){
        if(mDialogPools != null && mDialogPools.size() > 0){
            for(BaseDialog dialog : new ArrayList<>(mDialogPools)){
                if(dialog != null && dialog.getClass() == cls) {
                    //如果是同一个上下文，则直接返回，不用关闭
                    if(dialog.getActivityContext() == context){
                        // Unlike the single-argument version, a reused dialog is returned without
                        // being moved to the top of the pool.
                        return dialog;
                    }else{
                        dialog.closeDialog();
                    }
                }
            }
        }

        // This check sits outside the try block, so a length mismatch reaches the caller instead
        // of turning into null. A null parameterTypes or args array throws here as well, unless a
        // pooled dialog was reused above.
        if(parameterTypes.length != args.length){
            throw new RuntimeException("参数错误:长度不一致");
        }

        try {
            //拼装Class类型数组
            Class[] types = new Class[parameterTypes.length+1];
            types[0] = Context.class;
            System.arraycopy(parameterTypes, 0, types, 1, parameterTypes.length);

            // Needs a public constructor whose types match exactly. For example, parameterTypes
            // {String.class} and args {"x"} become the types {Context, String} and the arguments
            // {context, "x"}.
            Constructor<?> constructor = cls.getConstructor(types);
            constructor.setAccessible(true);
            //Dialog也需要上下文，所以这里要拼装第一个参数
            //拼装参数数组。
            Object[] argArray = new Object[args.length + 1];
            argArray[0] = context;
            System.arraycopy(args, 0, argArray, 1, args.length);
            BaseDialog ndBaseDialog = (BaseDialog) constructor.newInstance(argArray);
            constructor.setAccessible(false);
            return ndBaseDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前显示的弹框
     * @return
     */
    public static synchronized BaseDialog getCurrent(){
        // Returns the last pool entry, which can be a loading dialog or null.
        if(mDialogPools != null && !mDialogPools.isEmpty()){
            int size = mDialogPools.size() - 1;
            return mDialogPools.get(size);
        }
        return null;
    }
}
