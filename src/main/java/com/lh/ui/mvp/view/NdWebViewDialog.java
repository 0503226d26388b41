/*
 * Web-view dialog that adds only a context constructor to BaseWebViewDialog.
 */
package com.lh.ui.mvp.view;

import android.content.Context;

public class NdWebViewDialog extends BaseWebViewDialog
{

	public NdWebViewDialog(Context context)
	{
		super(context);
	}
}
