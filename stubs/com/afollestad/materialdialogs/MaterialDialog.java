/*
 * Unlike the library's dialog, this one is a platform AlertDialog, so Robolectric's
 * latest-alert-dialog lookup returns it and tests can click its buttons directly.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for material-dialogs' MaterialDialog, which no registry serves:
 * a plain Android alert dialog with the builder calls the app makes.
 */
public class MaterialDialog extends AlertDialog {

	protected MaterialDialog(Context pContext) {
		super(pContext);
	}

	public static class Builder implements DialogInterface.OnClickListener {

		private final MaterialDialog mDialog;
		private ButtonCallback mCallback;

		public Builder(Context pContext) {
			mDialog = new MaterialDialog(pContext);
		}

		public Builder title(int pTitle) {
			mDialog.setTitle(pTitle);
			return this;
		}

		public Builder content(int pContent) {
			mDialog.setMessage(mDialog.getContext().getText(pContent));
			return this;
		}

		public Builder cancelable(boolean pCancelable) {
			mDialog.setCancelable(pCancelable);
			return this;
		}

		public Builder positiveText(int pText) {
			mDialog.setButton(BUTTON_POSITIVE, mDialog.getContext().getText(pText), this);
			return this;
		}

		public Builder negativeText(int pText) {
			mDialog.setButton(BUTTON_NEGATIVE, mDialog.getContext().getText(pText), this);
			return this;
		}

		public Builder callback(ButtonCallback pCallback) {
			mCallback = pCallback;
			return this;
		}

		public MaterialDialog show() {
			mDialog.show();
			return mDialog;
		}

		@Override
		public void onClick(DialogInterface pDialog, int pWhich) {
			if (mCallback == null) {
				return;
			}
			if (pWhich == BUTTON_POSITIVE) {
				mCallback.onPositive(mDialog);
			} else {
				mCallback.onNegative(mDialog);
			}
		}
	}

	public abstract static class ButtonCallback {

		public void onPositive(MaterialDialog pDialog) {
		}

		public void onNegative(MaterialDialog pDialog) {
		}
	}
}
