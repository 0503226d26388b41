/*
 * Opens either the phone verification dialog or the phone change dialog through DialogManager,
 * passing the view's context and callback along with the token, signature, phone, type and bind
 * flag it receives.
 */
package com.lh.ui.mvp.presenter;

import com.lh.ui.NdlhUiCallback;
import com.lh.ui.mvp.iview.IBindPhoneInfoView;
import com.lh.ui.mvp.view.DialogManager;
import com.lh.ui.mvp.view.NdBindPhoneVerifyDialog;
import com.lh.ui.mvp.view.NdUnBindPhoneDialog;

public class NdBindPhoneInfoPresenter {
	private IBindPhoneInfoView mIBindPhoneView;

	public NdBindPhoneInfoPresenter(IBindPhoneInfoView view) {
		this.mIBindPhoneView = view;
	}

	// 手机认证
	public void doVerify(String token, String sign, int type, boolean isBind, String phone) {
		// The type array matches the value array position by position. Phone comes third, ahead of
		// type and isBind, unlike in this method's parameter list, and int and boolean are given
		// as primitive types.
		DialogManager.showDialog(NdBindPhoneVerifyDialog.class, mIBindPhoneView.getActivityContext(),
				new Class[]{NdlhUiCallback.class, String.class,  String.class, String.class, int.class, boolean.class},
				new Object[]{mIBindPhoneView.getNdlhUiCallback(), token, sign, phone, type, isBind}, true);
	}

	// 更换手机
	public void doChangePhone(String token, String sign, int type, boolean isBind, String phone) {
		DialogManager.showDialog(NdUnBindPhoneDialog.class, mIBindPhoneView.getActivityContext(),
				new Class[]{NdlhUiCallback.class, String.class,  String.class, String.class, int.class, boolean.class},
				new Object[]{mIBindPhoneView.getNdlhUiCallback(), token, sign, phone, type, isBind}, true);
	}
}
