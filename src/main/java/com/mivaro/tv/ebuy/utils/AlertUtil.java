/*
 * Builds and shows dialogs through IDialogAccessor objects kept by a SuningEBuyActivity. A
 * register method creates an accessor and registers it with the activity. A display method then
 * takes the accessor's cleared bundle, puts the texts in it, calls updateDialogInfos to copy them
 * into fields, and asks the activity to show the dialog. Each accessor's create builds the Dialog,
 * prepare applies the stored texts, and saveState and restoreState keep those texts under keys
 * suffixed with the dialog key. getBundle must come before the puts, since it clears whatever was
 * there.
 */
package com.mivaro.tv.ebuy.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;

public class AlertUtil {

	/**
	 * 显示提示信息
	 * 
	 * @param acitvity
	 * @param accessor
	 * @param title
	 * @param message
	 */
	@SuppressWarnings("deprecation")
	public static void displayTitleMessageDialog(final SuningEBuyActivity acitvity, final IDialogAccessor accessor, CharSequence title,
			CharSequence message) {
		// Single-button form: the confirm string labels the positive button, and the negative
		// title is null.
		String posTitle = acitvity.getResources().getString(R.string.pub_confirm);
		AlertUtil.displayTitleMessageDialog(acitvity, accessor, title, message, posTitle, null);
	}

	/**
	 * 显示提示信息
	 * 
	 * @param activity
	 * @param accessor
	 * @param titile
	 * @param message
	 * @param posTitle
	 * @param negTitle
	 */
	public static void displayTitleMessageDialog(final SuningEBuyActivity activity, final IDialogAccessor accessor,
			CharSequence titile, CharSequence message, CharSequence posTitle, CharSequence negTitle) {
		// getBundle empties the bundle, so only the four values put here reach updateDialogInfos.
		Bundle bundle = accessor.getBundle();
		bundle.putCharSequence(MutableDialogAccessor.TITLE, titile);
		bundle.putCharSequence(MutableDialogAccessor.MESSAGE, message);
		bundle.putCharSequence(MutableDialogAccessor.POSITIVE_TITLE, posTitle);
		bundle.putCharSequence(MutableDialogAccessor.NEGATIVE_TITLE, negTitle);
		accessor.updateDialogInfos();
		activity.displayDialog(accessor);
	}

	/**
	 * 
	 * 显示进度条
	 * 
	 * @param activity
	 * @param accessor
	 * @param message
	 */
	public static void displayProgressDialog(final SuningEBuyActivity activity, final IDialogAccessor accessor, CharSequence message) {
		Bundle bundle = accessor.getBundle();
		// The progress title is always the app name; a caller supplies only the message.
		bundle.putCharSequence(ProgressDialogAccessor.TITLE, activity.getResources().getString(R.string.app_name));
		bundle.putCharSequence(ProgressDialogAccessor.MESSAGE, message);
		accessor.updateDialogInfos();
		activity.displayDialog(accessor);
	}

	public static IDialogAccessor registerProgressDialogAccessor(final SuningEBuyActivity activity) {
		final IDialogAccessor accessor = new ProgressDialogAccessor(activity);
		activity.registerDialog(accessor);
		return accessor;
	}

	public static IDialogAccessor registerMutableDialogAccessor(final SuningEBuyActivity activity) {
		// This default accessor gets a positive listener that does nothing, plus null negative and
		// cancel listeners.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};
		IDialogAccessor accessor = new MutableDialogAccessor(activity, listener, null, null);
		activity.registerDialog(accessor);
		return accessor;
	}

	public static IDialogAccessor registerMutableDialogAccessor(final SuningEBuyActivity activity, OnClickListener positiveListener,
			OnClickListener negativeListener, OnClickListener cancelListener) {
		IDialogAccessor accessor = new MutableDialogAccessor(activity, positiveListener, negativeListener, cancelListener);
		activity.registerDialog(accessor);
		return accessor;
	}

	/**
	 * Keeps a title and message for a spinner-style ProgressDialog. The texts move from mBundle
	 * into fields through updateDialogInfos and are applied in prepare.
	 */
	public static class ProgressDialogAccessor implements IDialogAccessor {

		private Context mContext;
		private static final String TITLE = "title";
		private static final String MESSAGE = "message";
		private CharSequence mTitle;
		private CharSequence mMessage;
		private Bundle mBundle;
		/**
		 * Set from setView in the dialog that create builds, and used by prepare; it stays null
		 * until that setView runs.
		 */
		ProgressBar mProgress;

		private ProgressDialogAccessor(Context context) {
			this.mContext = context;
			mBundle = new Bundle();

		}

		@Override
		public Dialog create() {
			ProgressDialog progressDialog = new ProgressDialog(mContext) {

				@Override
				public void setView(View view) {
					super.setView(view);
					mProgress = (ProgressBar) view.findViewById(android.R.id.progress);
				}
			};
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle(R.string.app_name);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cancelable, so the back key can dismiss it.
			progressDialog.setCancelable(true);
			return progressDialog;
		}

		@Override
		public void prepare(Dialog dialog) {
			ProgressDialog progressDialog = (ProgressDialog) dialog;
			// The custom layout replaces the content on every prepare, before the window size and
			// message are applied.
			progressDialog.setContentView(R.layout.progress_dialog_custom);
			WindowManager.LayoutParams p = progressDialog.getWindow().getAttributes();
			// 宽度
			p.width = TextUtil.formateTextSize(800, "WEIGHT");
			// 高度
			p.height = TextUtil.formateTextSize(230, "HEIGHT");
			progressDialog.getWindow().setAttributes(p);

			// mMessage must already be set, which displayProgressDialog does. An empty message
			// leaves the message view as the layout has it.
			if (mMessage.length() > 0) {
				TextView message = (TextView) progressDialog.findViewById(R.id.message);
				message.setText(mMessage);
				message.setTextSize(TextUtil.formateTextSize("40"));
				message.setVisibility(View.VISIBLE);
			}
			// The bar is hidden and then shown, so it ends visible after each prepare.
			mProgress.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void restoreState(Bundle bundle, int dialogKey) {
			// Reads back the keys saveState writes for the same dialog key.
			mTitle = bundle.getString("dialog_title" + dialogKey);
			mMessage = bundle.getString("dialog_message" + dialogKey);
		}

		@Override
		public void saveState(Bundle bundle, int dialogKey) {
			// Keys carry the dialog key, so key 2 gives dialog_title2 and several dialogs can be
			// saved into one bundle.
			bundle.putCharSequence("dialog_title" + dialogKey, mTitle);
			bundle.putCharSequence("dialog_message" + dialogKey, mMessage);
		}

		@Override
		public Bundle getBundle() {
			if (mBundle == null) {
				throw new RuntimeException("paramBundle is null in setDialogInfos().");
			}
			// Cleared on each call, so a new round of values never mixes with the last one.
			mBundle.clear();
			return mBundle;
		}

		@Override
		public void updateDialogInfos() {
			Bundle bundle = mBundle;
			if (bundle == null) {
				throw new RuntimeException("paramBundle is null in setDialogInfos().");
			}
			mTitle = bundle.getCharSequence(TITLE);
			mMessage = bundle.getCharSequence(MESSAGE);
		}
	}

	/**
	 * Holds the title, message and two button labels for a CustomDialog. The three listeners are
	 * fixed when the accessor is built; only the texts change between displays.
	 */
	public static class MutableDialogAccessor implements IDialogAccessor {

		private Context mContext;
		private Bundle mBundle;

		private static final String TITLE = "title";

		private static final String MESSAGE = "message";

		private static final String POSITIVE_TITLE = "positive_title";

		private static final String NEGATIVE_TITLE = "negative_title";

		private CharSequence mTitle;
		private CharSequence mMessage;
		private CharSequence mPositiveTitle;
		private CharSequence mNegativeTitle;

		private final OnClickListener mPositiveListener;
		private final OnClickListener mNegativeListener;
		private final OnClickListener mCancelListener;

		private MutableDialogAccessor(Context context, OnClickListener positiveListener, OnClickListener negativeListener,
				OnClickListener cancelListener) {
			this.mContext = context;
			this.mPositiveListener = positiveListener;
			this.mNegativeListener = negativeListener;
			this.mCancelListener = cancelListener;
			mBundle = new Bundle();
		}

		@Override
		public Bundle getBundle() {
			if (mBundle == null) {
				throw new RuntimeException("paramBundle is null in setDialogInfos().");
			}
			mBundle.clear();
			return mBundle;
		}

		@Override
		public void updateDialogInfos() {
			Bundle bundle = mBundle;
			if (bundle == null) {
				throw new RuntimeException("paramBundle is null in setDialogInfos().");
			}
			mTitle = bundle.getString(TITLE);
			mMessage = bundle.getString(MESSAGE);
			mPositiveTitle = bundle.getString(POSITIVE_TITLE);
			mNegativeTitle = bundle.getString(NEGATIVE_TITLE);
		}

		@Override
		public Dialog create() {
			// Only the style dialog_1 is set here; the texts and listeners are applied later in
			// prepare.
			return new CustomDialog(mContext, R.style.dialog_1);
		}

		@Override
		public void prepare(Dialog dialog) {
			// Reapplies every stored text and listener before each show, including null ones such
			// as the negative title from the single-button form.
			CustomDialog alertDialog = (CustomDialog) dialog;
			alertDialog.setTitle(mTitle);
			alertDialog.setMessage(mMessage);
			alertDialog.setPositiveButton(mPositiveTitle, mPositiveListener);
			alertDialog.setNegativeButton(mNegativeTitle, mNegativeListener);
			alertDialog.setOnCancelListener(mCancelListener);
			// Called last, after every title, button and listener has been set on the dialog.
			alertDialog.prepare(mContext);
		}

		@Override
		public void restoreState(Bundle bundle, int dialogKey) {
			mTitle = bundle.getString("dialog_title" + dialogKey);
			mMessage = bundle.getString("dialog_message" + dialogKey);
			mPositiveTitle = bundle.getString("dialog_pos_title" + dialogKey);
			mNegativeTitle = bundle.getString("dialog_neg_title" + dialogKey);
		}

		@Override
		public void saveState(Bundle bundle, int dialogKey) {
			// Both button labels are saved too, so a restored dialog keeps them.
			bundle.putCharSequence("dialog_title" + dialogKey, mTitle);
			bundle.putCharSequence("dialog_message" + dialogKey, mMessage);
			bundle.putCharSequence("dialog_pos_title" + dialogKey, mPositiveTitle);
			bundle.putCharSequence("dialog_neg_title" + dialogKey, mNegativeTitle);
		}
	}
}
