package com.belvaro.utop.other.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts, the one shared progress dialog of a running request, and a plain result dialog.
 */
public class Util {

	private static ProgressDialog progressDialog;

	public static void toastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the shared progress dialog, replacing one still showing; dismissDialog closes it.
	 */
	public static void showProgressDialog(Context context, String title, String message) {
		dismissDialog();
		progressDialog = ProgressDialog.show(context, title, message, true, true);
	}

	public static void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public static void showResultDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
