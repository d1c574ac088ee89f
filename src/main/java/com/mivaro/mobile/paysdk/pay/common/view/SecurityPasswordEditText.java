package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位数字简单密码输入框: 一个看不见的数字输入框接收键盘输入, 上面六个格子每输入一位显示一个圆点.
 * 输满六位时回调CompleteListener.
 */
public class SecurityPasswordEditText extends FrameLayout {

    /** 密码位数 */
    private static final int LENGTH = 6;

    private PasteUnableEdittext securityEdit;
    private TextView[] cells = new TextView[LENGTH];
    private CompleteListener completeListener;

    public SecurityPasswordEditText(Context context) {
        this(context, null);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        securityEdit = new PasteUnableEdittext(context, null);
        securityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps input at LENGTH digits, so afterTextChanged never sees more than the
        // cells can show.
        securityEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        securityEdit.setCursorVisible(false);
        // Transparent text and background hide the typed digits. Only the cells show them, as
        // dots.
        securityEdit.setTextColor(Color.TRANSPARENT);
        securityEdit.setBackgroundColor(Color.TRANSPARENT);
        // The input field is added first so the cell row is drawn over it.
        addView(securityEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout cellRow = new LinearLayout(context);
        cellRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The 1-pixel margins let the gray row background show through as cell borders.
            params.setMargins(1, 1, 1, 1);
            cellRow.addView(cell, params);
            cells[i] = cell;
        }
        cellRow.setBackgroundColor(Color.GRAY);
        // 点格子时把焦点交给输入框, 键盘才会输入到这里
        cellRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                securityEdit.requestFocus();
            }
        });
        addView(cellRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        securityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                for (int i = 0; i < LENGTH; i++) {
                    // Cells past the current length are cleared, so deleting a digit removes its
                    // dot.
                    cells[i].setText(i < length ? "\u25cf" : "");
                }
                // This fires every time the text reaches six characters. Deleting and retyping the
                // last digit reports again with the new password.
                if (length == LENGTH && completeListener != null) {
                    completeListener.onComplete(s.toString());
                }
            }
        });
    }

    /** 接收输入的输入框, 用于设置焦点和弹出键盘. */
    public PasteUnableEdittext getSecurityEdit() {
        return securityEdit;
    }

    public void setSecurityEditCompleListener(CompleteListener listener) {
        this.completeListener = listener;
    }

    /** 清空已输入的密码. */
    public void clear() {
        // Goes through the text watcher, so every cell is emptied and no completion is reported.
        securityEdit.setText("");
    }

    /** 输满六位密码时回调. */
    public interface CompleteListener {
        void onComplete(String password);
    }
}
