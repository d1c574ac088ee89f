/*
 * Sets a button's enabled state and picks its text color from that state. Blue and white styles
 * switch between their own color and gray. The gray style shows gray when enabled and white when
 * disabled.
 */
package com.mivaro.mobile.paysdk.pay.common.support.widget;

import android.widget.Button;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;

public class ButtonStyler {

	public static void setBlueStyle(Button btn, boolean enabled) {
		btn.setEnabled(enabled);
		btn.setTextColor(ResourceUtils.getColor(enabled ? ResourceIds.Color2.paysdk_color_blue : ResourceIds.Color2.paysdk_colorGray));
	}

	public static void setGrayStyle(Button btn, boolean enabled) {
		btn.setEnabled(enabled);
		btn.setTextColor(ResourceUtils.getColor(enabled ? ResourceIds.Color2.paysdk_colorGray : ResourceIds.Color2.paysdk_colorWhite));
	}

	public static void setWhiteStyle(Button btn, boolean enabled) {
		btn.setEnabled(enabled);
		btn.setTextColor(ResourceUtils.getColor(enabled ? ResourceIds.Color2.paysdk_colorWhite : ResourceIds.Color2.paysdk_colorGray));
	}

}
