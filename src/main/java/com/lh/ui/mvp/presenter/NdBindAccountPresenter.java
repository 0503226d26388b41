/*
 * Drives an account-binding form. It starts a session that decides whether a verification code is
 * required, checks the form fields in a fixed order and sends a registration request. After a
 * successful registration it offers to save a screenshot of the form, then passes the account and
 * the returned id to the callback and closes the dialog. The view supplies the input and shows the
 * results, while needVerCode and errorCount are shared between the asynchronous callbacks and the
 * retry path.
 */
package com.lh.ui.mvp.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lh.ui.BindAccountCallback;
import com.lh.ui.mvp.ipresenter.INdBindAccountPresenter;
import com.lh.ui.mvp.iview.INdBindAccountView;
import com.lh.ui.net.NdCallbackListener;
import com.lh.ui.net.request.RequestFromInit;
import com.lh.ui.net.request.RequestGetVerifyCode;
import com.lh.ui.net.request.RequestRegister;
import com.lh.ui.net.response.ResponseFromInit;
import com.lh.ui.net.response.ResponseRegister;
import com.lh.ui.net.response.ResponseVerifyCode;
import com.lh.ui.r.Res;
import com.lh.ui.utils.TextCheckUtils;
import com.lh.ui.utils.ToastUtils;
import com.lh.ui.utils.ViewUtils;

/**
 * 灯塔绑定界面presenter
 *
 */
public class NdBindAccountPresenter implements INdBindAccountPresenter {

	private static final String BOOK_MARK_APP_NAME = "《%s》";

	private INdBindAccountView mView;

	private BindAccountCallback mCallback;

	private Context mContext;

	/**
	 * Starts true, so the code field is checked until an init response arrives without a code
	 * image.
	 */
	private boolean needVerCode = true;
	/**
	 * Counts failed init requests across retries and is never reset on success.
	 */
	private int errorCount = 0;
	//初始化失败达到该次数后关闭对话框
	private static int ERROR_COUNT_LIMIT = 3;

	public NdBindAccountPresenter(INdBindAccountView view, BindAccountCallback cb) {
		this.mView = view;
		this.mContext = mView.getActivityContext();
		this.mCallback = cb;
	}

	@Override
	public void initSession() {
		mView.showLoading();
		//获取验证码临时保存
		mView.refreshVerCode();
		new RequestFromInit(mContext, new NdCallbackListener<ResponseFromInit>() {
			@Override
			public void callback(int status, ResponseFromInit res) {
				if (status == 0) {
					mView.hideLoading();
					byte[] code = res.getCheckCodeStream();
					if (code == null) {
						//不需要展示验证码
						needVerCode = false;
					} else {
						//需要展示验证码
						mView.showVerCode();
					}
					// The view gets the code even when it is null, so it also sees the no-code
					// case.
					mView.setVerCode(code);
				} else {
					//重试两次
					errorCount++;
					// With a limit of 3, the first and second failures each re-run initSession,
					// which shows loading and refreshes again. The third failure shows the server
					// message and closes the dialog, so there are three attempts in all.
					if (errorCount >= ERROR_COUNT_LIMIT) {
						ToastUtils.showToast(mContext, res.getDesc());
						mView.closeDialog();
					} else {
						initSession();
					}
				}
			}
		}).req();
	}

	//刷新验证码
	@Override
	public void loadVerCode() {
		//获取验证码临时保存
		mView.refreshVerCode();
		new RequestGetVerifyCode(mContext, new NdCallbackListener<ResponseVerifyCode>() {
			@Override
			public void callback(int status, ResponseVerifyCode res) {
				// The image is set whatever the status is.
				byte[] code = res.getCheckCodeStream();
				mView.setVerCode(code);
			}
		}).req();
	}

	//绑定91帐号
	@Override
	public void bindNdAccount() {
		final String account = mView.getAccount();
		String password = mView.getPassword();
		String confirmPassword = mView.getConfirmPassword();
		String name = mView.getName();
		String idCardNo = mView.getIdCardNo();
		String verCode = mView.getVerCode();

		// Checks run in form order and stop at the first failure, which shows a message and marks
		// only that field.
		if (!TextCheckUtils.check91Account(account)) {
			ToastUtils.showToast(mContext, Res.string.nd_my_str_bind_91acount_check);
			mView.setEtAccountError();
			return ;
		}

		if (!TextCheckUtils.checkPass(password)) {
			ToastUtils.showToast(mContext, Res.string.nd_my_str_bind_password_check);
			mView.setEtPasswordError();
			return ;
		}

		if (!password.equals(confirmPassword)) {
			ToastUtils.showToast(mContext, Res.string.nd_my_str_bind_confirm_password_check);
			mView.setEtConfirmPwdError();
			return ;
		}

		if (!TextCheckUtils.checkName(name)) {
			ToastUtils.showToast(mContext, Res.string.nd_my_str_bind_name_check);
			mView.setEtNameError();
			return ;
		}

		if (!TextCheckUtils.checkIdNo(idCardNo)) {
			ToastUtils.showToast(mContext, Res.string.nd_my_str_bind_id_no_check);
			mView.setEtIdNoError();
			return ;
		}

		// The code field is checked only when init reported that a code is needed.
		if (needVerCode && !TextCheckUtils.checkVerCode(verCode)) {
			ToastUtils.showToast(mContext, Res.string.nd_my_str_bind_verify_code_check);
			mView.setEtVerCodeError();
			return ;
		}

		mView.showLoading();

		RequestRegister register = new RequestRegister(mContext, new NdCallbackListener<ResponseRegister>() {
			@Override
			public void callback(int status,  final ResponseRegister response) {
				mView.hideLoading();
				if (status == 0) {
					String aid = response.getAccountId();
					// The account from the form and the id from the server are carried through the
					// save prompt to the final callback.
					showConfirmSaveScreenShot(account, aid);
				} else {
					ToastUtils.showToast(mContext, response.getDesc());
					//重新获取验证码
					byte[] code = response.getCheckCodeStream();
					// A code image that comes with the error response is shown directly, and a
					// null or empty one triggers a separate code request instead.
					if (code!=null && code.length!=0) {
						mView.setVerCode(code);
					}else{
						loadVerCode();
					}
				}
			}
		});
		register.setUserName(account);
		register.setPassword(password);
		register.setPasswordConfirm(confirmPassword);
		register.setRealName(name);
		register.setIdentity(idCardNo);
		register.setVerifyCode(verCode);
		register.req();
	}
	
	private void showConfirmSaveScreenShot(final String account, final String aid) {
		// The app label goes into the prompt. If it is empty, a default string is used; otherwise
		// it is wrapped by BOOK_MARK_APP_NAME, so a label Foo becomes 《Foo》.
		String appName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
		if (TextUtils.isEmpty(appName)) {
			appName = mContext.getString(Res.string.nd_my_str_default_app_name);
		} else {
			appName = String.format(BOOK_MARK_APP_NAME, appName);
		}
		String message = mContext.getString(Res.string.nd_my_str_bind_account_save_album_confirm, appName);
		// The dialog cannot be cancelled, so the user must pick a button, and both buttons end in
		// callback.
		new AlertDialog.Builder(mContext).setCancelable(false)
				.setTitle(Res.string.nd_my_str_bing_account_save_album_title).setMessage(message)
				.setPositiveButton(Res.string.nd_my_str_bind_account_save_yes, new DialogInterface.OnClickListener() {
					// Saves the form layout as an image before this prompt is dismissed and the
					// bind dialog closes.
					public void onClick(DialogInterface dialog, int which) {
						// 保存截屏
						ViewUtils.saveScreenShot(mView.getFormLayout());
						dialog.dismiss();
						callback(account, aid);
					}
				}).setNegativeButton(Res.string.nd_my_str_bind_account_save_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callback(account, aid);
					}
				}).create().show();
	}

	/**
	 * Reports the account and id to the caller, then closes the bind dialog.
	 */
	private void callback(final String account, final String aid) {
		mCallback.response(account, aid);
		mView.closeDialog();
	}
}
