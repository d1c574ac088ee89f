/*
 * Adds clear buttons and space-grouping formatters to EditText fields. Each formatter's
 * TextWatcher counts the spaces before a change and copies the new text in onTextChanged.
 * afterTextChanged then strips the spaces, inserts them again, writes the result back and moves
 * the cursor past any spaces that were added. Writing the text back fires the watcher again. The
 * flag toggled in onTextChanged makes that nested pass skip formatting, which stops it from
 * looping.
 */
package com.mivaro.mobile.paysdk.pay.common.support.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

public class EditTextHelper {

	/**
	 * 每4个输入字符加空格
	 */
	public static void bindCardInput(final EditText cardEdit, final View clearView) {

		// Everything, including the grouping watcher, is attached only when clearView is non-null.
		if (clearView != null) {
			clearView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cardEdit.setText("");
				}
			});

			clearView.setVisibility(TextUtils.isEmpty(cardEdit.getText()) ? View.GONE : View.VISIBLE);
			// setOnFocusChangeListener replaces any earlier focus listener, so binding another
			// helper to the same field overrides this one.
			cardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					clearView.setVisibility(hasFocus && !TextUtils.isEmpty(cardEdit.getText()) ? View.VISIBLE : View.GONE);
				}
			});



			cardEdit.addTextChangedListener(new TextWatcher() {

				int preLength ; //操作前输入框中内容长度
				int nowLength ; //操作后输入框中内容长度
				int index = 0; //标志位,当前光标的位置
				int pre_index = 0; //操作前的间隔符数量
				StringBuffer sb = new StringBuffer();
				char mark = ' '; //标记,自定义间隔符
				boolean flag = false; //标记,判断是否是增删操作.
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					preLength = s.length();
					// The buffer is emptied before each change so it holds only the text from the
					// latest onTextChanged.
					sb.delete(0, sb.length());
					//统计操作前的间隔符数量
					pre_index = 0;
					for (int i = 0; i < s.length(); i++) {
						if (s.charAt(i) == mark) {
							pre_index++;
						}
					}
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
					nowLength = s.length();
					sb.append(s);
					if (nowLength != preLength) {
						// A length change sets flag unless flag is already set. That way the
						// setText from afterTextChanged clears flag instead of starting another
						// format pass.
						if (flag) {
							flag = false;
						} else {
							flag = true;
							clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
						}
					} else {
						flag = false;
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (flag) {
						index = cardEdit.getSelectionEnd();

						int j = 0; //新增的空格数量
						String str = sb.toString();
						if (!TextUtils.isEmpty(str)) {
							// The space is used as a regex and removes every separator.
							str = str.replaceAll(mark + "", "");
							sb = new StringBuffer(str);
							Logger.logDebug("card =" + str);

							// The loop reads sb while inserting into it, so a space goes before
							// every fifth position. "123456789" becomes "1234 56789" and then
							// "1234 5678 9".
							for (int i = 0; i < sb.length(); i++) {
								if ((i + 1) % 5 == 0) {
									j++;
									sb.insert(i, mark);
								}
							}

						}

						String result = sb.toString();

						//判断空格数量是否变化
						if (j > pre_index) {
							// The cursor moves forward by the number of added spaces. Typing a
							// fifth digit after "1234" puts the selection at 5, j is 1, and the
							// cursor ends at 6, after "1234 5".
							index += (j - pre_index);
						}
						if (index > result.length()) {
							index = result.length();
						} else if (index < 0) {
							index = 0;
						}

						cardEdit.setText(result);
						Selection.setSelection(cardEdit.getText(), index);
						flag = false;
					}
				}
			});
		}
	}

	/**
	 * Does nothing if either view is null. The button starts hidden and is shown after an edit
	 * leaves text, or when the field gains focus with text in it.
	 */
	public static void bindClearButton(final EditText editText, final View clearButton) {

		if (editText != null && clearButton != null) {

			clearButton.setVisibility(View.GONE);

			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editText.setText("");
					editText.requestFocus();
				}
			});

			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					clearButton.setVisibility(hasFocus && !TextUtils.isEmpty(editText.getText().toString()) ? View.VISIBLE : View.GONE);
				}
			});

			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					clearButton.setVisibility((editText.getText().toString().length() > 0 ? View.VISIBLE : View.GONE));
				}

			});
		}
	}

	/**
	 * 手机号按3-4-4分组插入空格
	 */
	public static void bindPhoneInput(final EditText phoneEdit, final View clearView) {

		// clearView is used without a null check here, unlike in bindCardInput.
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEdit.getText().clear();
				clearView.setVisibility(View.GONE);
			}
		});

		phoneEdit.addTextChangedListener(new TextWatcher() {

			int beforeLength;//操作前输入框中内容长度
			int afterLength;//操作后输入框中内容长度
			boolean flag = false;//标记,判断是否是增删操作.

			int index = 0;//标志位,当前光标的位置
			int prev_index = 0;//操作前的间隔符数量

			StringBuffer buffer = new StringBuffer();
			char mark = ' ';//标记,自定义间隔符

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeLength = s.length();
				buffer.delete(0, buffer.length());

				//统计操作前的间隔符数量
				prev_index = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == mark) {
						prev_index++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				afterLength = s.length();
				buffer.append(s);
				// Same toggle as the card watcher: it is true only when the length changed and
				// flag was false, so the write-back pass turns it off.
				flag = !(afterLength == beforeLength || flag);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (phoneEdit.getText().length() == 0) {
					clearView.setVisibility(View.GONE);
				} else {
					clearView.setVisibility(View.VISIBLE);
				}
				if (flag) {
					index = phoneEdit.getSelectionEnd();

					int afterIndex = 0;//新增的空格数量
					String str = buffer.toString();
					if (!TextUtils.isEmpty(str)) {
						str = str.replaceAll(mark + "", "");
						buffer = new StringBuffer(str);
						Logger.logDebug("phoneNum =" + str);

						// Only 13 or fewer digits are grouped. Spaces go at index 3 and then 8, so
						// "13812345678" becomes "138 1234 5678". The loop stops at the stripped
						// length, so the second space appears only from nine digits.
						if (buffer.length() < 14) {
							for (int i = 0; i < str.length(); i++) {
								if (i + 1 == 4 || i + 1 == 9) {
									afterIndex++;
									buffer.insert(i, mark);
								}
							}

						}

					}

					String result = buffer.toString();

					//判断空格数量是否变化
					if (afterIndex > prev_index) {
						index += (afterIndex - prev_index);
					}

					if (index > result.length()) {
						index = result.length();
					} else if (index < 0) {
						index = 0;
					}

					// 13 is the length of 11 digits grouped 3-4-4 with two spaces, so the cursor
					// never goes past it.
					if (index > 13) {
						index = 13;
					}

					phoneEdit.setText(result);
					Selection.setSelection(phoneEdit.getText(), index);
					flag = false;
				}
			}
		});
	}

}
