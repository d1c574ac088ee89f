/*
 * A Dialog subclass plus a builder that inflates R.layout.dialog_custom and sets the size of each
 * part through ViewLayoutUtil and ScreenUtil. The setters only record a title, message, icon,
 * button texts and listeners. create() gets the dialog from newDialog and applies fixed sizes. It
 * then picks the background height and gaps based on whether there is a message and whether there
 * is a header, hides every part whose value was not set, and wires the buttons.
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
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;

public class CustomDialog2 extends Dialog {
	public CustomDialog2(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call to create() builds a new dialog from the current settings. The caller still has to
	 * show it.
	 */
	public static class CustomDialogBuilder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		/**
		 * 0, the default, means no icon: create() then hides the icon view.
		 */
		private int iconResId;
		/**
		 * Called with the created dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The button does
		 * not dismiss the dialog itself, and with no listener a click does nothing.
		 */
		private android.content.DialogInterface.OnClickListener positiveListener;
		private android.content.DialogInterface.OnClickListener negativeListener;

		public CustomDialogBuilder(Context context) {
			this.context = context;
		}

		public CustomDialogBuilder setIconResource(int iconResId) {
			this.iconResId = iconResId;
			return this;
		}

		public CustomDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public CustomDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public CustomDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public CustomDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * The dialog that create() fills; builders of CustomDialog2 subclasses return theirs.
		 */
		protected CustomDialog2 newDialog(Context context) {
			return new CustomDialog2(context, R.style.versionDialog);
		}

		public CustomDialog2 create() {
			// Going through newDialog lets a subclass builder supply its own CustomDialog2 while
			// reusing the layout code below.
			final CustomDialog2 dialog = newDialog(this.context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_custom, null);
			
			LinearLayout dialogBg = (LinearLayout) layout.findViewById(R.id.dialog_bg);
			
			RelativeLayout dialogTop = (RelativeLayout) layout.findViewById(R.id.dialog_top);
			ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 64, dialogTop);
			
			ImageView icon = (ImageView) layout.findViewById(R.id.dialog_icon);
			ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 15, Integer.MIN_VALUE, Integer.MIN_VALUE, icon);
			ViewLayoutUtil.setSizeDp(64, 64, icon);
			
			TextView textTitle = (TextView) layout.findViewById(R.id.dialog_title);
			// Text sizes are design values passed as strings and scaled to the screen width.
			textTitle.setTextSize(ScreenUtil.scaleWidth("52"));
			
			TextView textMsg = (TextView) layout.findViewById(R.id.dialog_message);
			textMsg.setTextSize(ScreenUtil.scaleWidth("36"));
			ViewLayoutUtil.setMarginsDp(60, 60, Integer.MIN_VALUE, Integer.MIN_VALUE, textMsg);
			
			RelativeLayout dialogBottom = (RelativeLayout) layout.findViewById(R.id.dialog_bottom);
			ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 102, dialogBottom);
			
			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			ViewLayoutUtil.setSizeDp(332, 102, negativeButton);
			ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 15, Integer.MIN_VALUE, Integer.MIN_VALUE, negativeButton);
			negativeButton.setTextSize(ScreenUtil.scaleWidth("48"));
			
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			ViewLayoutUtil.setSizeDp(332, 102, positiveButton);
			ViewLayoutUtil.setMarginsDp(15, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, positiveButton);
			positiveButton.setTextSize(ScreenUtil.scaleWidth("48"));
			
			// With a message, the background is 818 by 476 and the header, message and button-row
			// gaps are 60, 43 and 57. Without one, the background is 818 by 426 and the header and
			// button-row gaps are both 98.
			int bottomMargin = 0;
			if(message != null) {
				ViewLayoutUtil.setSizeDp(818, 476, dialogBg);
				ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 60, Integer.MIN_VALUE, dialogTop);
				ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 43, Integer.MIN_VALUE, textMsg);
				bottomMargin = 57;
			} else {
				ViewLayoutUtil.setSizeDp(818, 426, dialogBg);
				bottomMargin = 98;
				ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 98, Integer.MIN_VALUE, dialogTop);
			}
			ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, bottomMargin, Integer.MIN_VALUE, dialogBottom);
			
			// With neither an icon nor a title, this overrides the choice above. The header is
			// hidden, the background goes back to 818 by 426, and the message text grows from 36
			// to 48 with gaps of 50 and 90. Only null counts as absent, so an empty title string
			// keeps the header.
			if(iconResId == 0 && title == null) {
				ViewLayoutUtil.setSizeDp(818, 426, dialogBg);
				dialogTop.setVisibility(View.GONE);
				textMsg.setTextSize(ScreenUtil.scaleWidth("48"));
				ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 50, Integer.MIN_VALUE, textMsg);
				ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 90, Integer.MIN_VALUE, dialogBottom);
			}
			
			if (iconResId != 0) {
				// The icon is set as the view's background, not as its image source.
				icon.setBackgroundResource(iconResId);
			} else {
				icon.setVisibility(View.GONE);
			}

			if (title != null) {
				textTitle.setText(title);
			} else {
				textTitle.setVisibility(View.GONE);
			}

			if (message != null) {
				textMsg.setText(message);
			} else {
				textMsg.setVisibility(View.GONE);
			}

			if (negativeText != null) {
				// 设置negativeButton控件的样式
				ViewLayoutUtil.focusView(negativeButton);
				negativeButton.setText(negativeText);
				if (negativeListener != null) {
					negativeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				negativeButton.setVisibility(View.GONE);
			}

			if (positiveText != null) {
				positiveButton.setText(positiveText);
				if (positiveListener != null) {
					positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * 常用的对话框构建器：setIcon 设置图标
	 */
	public static class Builder extends CustomDialogBuilder {
		public Builder(Context context) {
			super(context);
		}

		/**
		 * Returns Builder rather than CustomDialogBuilder, so a chain that starts with setIcon
		 * keeps the subclass type.
		 */
		public Builder setIcon(int iconResId) {
			setIconResource(iconResId);
			return this;
		}
	}
}
