/*
 * Builds a fixed-layout dialog from dialog_custom with an optional icon, title, message and two
 * buttons. Callers set values on Builder through chained setters and then call create. create
 * inflates the layout, applies fixed sizes, margins and text sizes through ViewUtils and TextUtil,
 * and hides each part whose value was left unset. The outer size depends on which parts are
 * present, and later branches in create override earlier ones, so the order of the checks matters.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		/**
		 * These values stay null or 0 until set, and create treats null text and a zero resid as
		 * absent.
		 */
		private Context context;
		private String message;
		private String title;
		private int resid;
		private String positiveButtonText;
		private String negativeButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setIcon(int resid) {
			this.resid = resid;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			// Each call builds a new dialog from the builder's current values, so one builder can
			// produce several dialogs.
			final CustomDialog dialog = new CustomDialog(context, R.style.versionDialog);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_custom, null);

			LinearLayout dialog_bg = (LinearLayout) layout.findViewById(R.id.dialog_bg);
			RelativeLayout dialog_top = (RelativeLayout) layout.findViewById(R.id.dialog_top);
			ViewUtils.setViewSize(Integer.MIN_VALUE, 64, dialog_top);
			ImageView dialog_icon = (ImageView) layout.findViewById(R.id.dialog_icon);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, 15, Integer.MIN_VALUE, Integer.MIN_VALUE,
					dialog_icon);
			ViewUtils.setViewSize(64, 64, dialog_icon);
			TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
			dialog_title.setTextSize(TextUtil.formateTextSize("52"));
			TextView dialog_message = (TextView) layout.findViewById(R.id.dialog_message);
			dialog_message.setTextSize(TextUtil.formateTextSize("36"));
			ViewUtils.setViewMargin(60, 60, Integer.MIN_VALUE, Integer.MIN_VALUE, dialog_message);
			RelativeLayout dialog_bottom = (RelativeLayout) layout.findViewById(R.id.dialog_bottom);
			ViewUtils.setViewSize(Integer.MIN_VALUE, 102, dialog_bottom);
			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			ViewUtils.setViewSize(332, 102, negativeButton);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, 15, Integer.MIN_VALUE, Integer.MIN_VALUE,
					negativeButton);
			negativeButton.setTextSize(TextUtil.formateTextSize("48"));
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			ViewUtils.setViewSize(332, 102, positiveButton);
			ViewUtils.setViewMargin(15, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					positiveButton);
			positiveButton.setTextSize(TextUtil.formateTextSize("48"));

			// With a message the background is 818 by 476 and the message gets its own bottom
			// margin; without one it is 818 by 426 and the header and button row both get the
			// larger margin of 98.
			if (message != null) {
				ViewUtils.setViewSize(818, 476, dialog_bg);
				ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 60,
						Integer.MIN_VALUE, dialog_top);
				ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 43,
						Integer.MIN_VALUE, dialog_message);
				ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 57,
						Integer.MIN_VALUE, dialog_bottom);
			} else {
				ViewUtils.setViewSize(818, 426, dialog_bg);
				ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 98,
						Integer.MIN_VALUE, dialog_top);
				ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 98,
						Integer.MIN_VALUE, dialog_bottom);
			}
			// When there is neither an icon nor a title, the whole header is hidden and the
			// background is set back to 818 by 426, overriding the message branch above. For
			// example, a message-only dialog ends at 818 by 426 with message text size 48 instead
			// of 36, and margins of 50 and 90.
			if (resid != 0 || title != null) {
			} else {
				ViewUtils.setViewSize(818, 426, dialog_bg);
				dialog_top.setVisibility(View.GONE);
				dialog_message.setTextSize(TextUtil.formateTextSize("48"));
				ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 50,
						Integer.MIN_VALUE, dialog_message);
				ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 90,
						Integer.MIN_VALUE, dialog_bottom);
			}
			// The icon is applied as a background resource, not as the image source.
			if (resid != 0) {
				dialog_icon.setBackgroundResource(resid);
			} else {
				dialog_icon.setVisibility(View.GONE);
			}
			if (title != null) {
				dialog_title.setText(title);
			} else {
				dialog_title.setVisibility(View.GONE);
			}
			if (message != null) {
				dialog_message.setText(message);
			} else {
				dialog_message.setVisibility(View.GONE);
			}
			// set the negative button
			if (negativeButtonText != null) {
				// The negative button takes focus when present, so it is selected first when the
				// dialog opens; with only a positive button, nothing here requests focus.
				ViewUtils.requestFocus(negativeButton);
				negativeButton.setText(negativeButtonText);
				// Without a listener the button still shows but a click does nothing here. With
				// one, the click is passed on with the dialog and BUTTON_NEGATIVE, and the builder
				// never dismisses the dialog itself.
				if (negativeButtonClickListener != null) {
					negativeButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
						}
					});
				}
			} else
				// if no negative button just set the visibility to GONE
				negativeButton.setVisibility(View.GONE);

			// set the positive button
			if (positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				// As with the negative button, the click is forwarded with BUTTON_POSITIVE and
				// dismissal is left to the listener.
				if (positiveButtonClickListener != null) {
					positiveButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
						}
					});
				}
			} else
				// if no positive button just set the visibility to GONE
				positiveButton.setVisibility(View.GONE);

			dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
