/*
 * EditText that refuses the paste action from its text context menu. Returning false reports paste
 * as unhandled, and other actions go through the normal handling.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteUnableEdittext extends EditText {
    public PasteUnableEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        System.out.println("id:" + id);
        if (id == android.R.id.paste)
            return false;
        return super.onTextContextMenuItem(id);
    }
}
