/*
 * Maps a bank list position to an icon drawable and a background selector, and masks the middle of
 * a string with asterisks for display. setBankIcon and setBankBackground take the same position
 * index. The order of entries in the icon array and the branches of the background chain must
 * therefore stay aligned for positions 0 to 27.
 */
package com.mivaro.tv.ebuy.util;

import android.view.View;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;

public class SdkUtils {
	
	/**
	 * Twenty-eight icons indexed by position 0 to 27; the same drawable appears at index 2 and at
	 * index 27.
	 */
	private static int mBankIcon[] = new int[] { R.drawable.zhong_xin,R.drawable.gong_shang,
		R.drawable.guang_fa,R.drawable.china_youzheng,R.drawable.ning_bo,R.drawable.zhao_shang,R.drawable.nan_jing,
		R.drawable.bei_jing,R.drawable.guang_zhou,R.drawable.hui_shang,R.drawable.hua_xia,R.drawable.jian_she,
		R.drawable.hang_zhou,R.drawable.jiao_tong,R.drawable.shanghai_nongcun,R.drawable.shang_hai,
		R.drawable.pu_fa,R.drawable.xing_ye,R.drawable.min_sheng,R.drawable.nong_ye,R.drawable.chongqing_nongshang,
		R.drawable.chong_qing,R.drawable.guang_da,R.drawable.china_pingan,R.drawable.jiang_su,R.drawable.wen_zhou,R.drawable.china,R.drawable.guang_fa};
	
	
	/**
	 * 设置银行卡图
	 * 
	 * @param img
	 * @param position
	 */
	public static void setBankIcon(ImageView img,int position){
		// A position outside 0 to 27 throws ArrayIndexOutOfBoundsException, since no bounds check
		// is done here.
		img.setImageResource(mBankIcon[position]);
	}
	
	/**
	 * 设置银行卡的背景颜色
	 * 
	 * @param view
	 * @param position
	 */
	public static void setBankBackground(View view,int position){
		// Each position from 0 to 27 picks one of five colored selector drawables; any other
		// position falls through every branch and leaves the view's background unchanged.
		if(position == 0){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 1){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 2){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 3){
			view.setBackgroundResource(R.drawable.bg_green_pay_choose_selector);
		}else if(position == 4){
			view.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
		}else if(position == 5){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 6){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 7){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 8){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 9){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 10){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 11){
			view.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
		}else if(position == 12){
			view.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
		}else if(position == 13){
			view.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
		}else if(position == 14){
			view.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
		}else if(position == 15){
			view.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
		}else if(position == 16){
			view.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
		}else if(position == 17){
			view.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
		}else if(position == 18){
			view.setBackgroundResource(R.drawable.bg_green_pay_choose_selector);
		}else if(position == 19){
			view.setBackgroundResource(R.drawable.bg_green_pay_choose_selector);
		}else if(position == 20){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 21){
			view.setBackgroundResource(R.drawable.bg_green_pay_choose_selector);
		}else if(position == 22){
			view.setBackgroundResource(R.drawable.bg_purple_pay_choose_selector);
		}else if(position == 23){
			view.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
		}else if(position == 24){
			view.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
		}else if(position == 25){
			view.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
		}else if(position == 26){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}else if(position == 27){
			view.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}
	}
	
	/**
	 * 将字符串变为带*的字符串
	 * @param str
	 * @return
	 */
	public static String encryptStr(String str){
		StringBuffer sBuffer = new StringBuffer();
		try {
			// Strings of five characters or fewer are returned as is; a null str throws inside the
			// try, is logged, and null is returned from the final line.
			if(str.length()>5){
				for(int i=0;i<str.length();i++){
					// Masks indices from length/2-1 through length-4 inclusive, using integer
					// division. For an 11-character string that is indices 4 to 7, so abcdefghijk
					// becomes abcd****ijk; for 6 characters only index 2 is masked.
					if((i>=(str.length()/2-1))&&i<=(str.length()-4)){
						sBuffer.append("*");
					}else{
						sBuffer.append(String.valueOf(str.charAt(i)));
					}
				}
				return sBuffer.toString();
			}
		} catch (Exception e) {
			LogUtil.d(e.toString());
		}
		return str;
	}

}
