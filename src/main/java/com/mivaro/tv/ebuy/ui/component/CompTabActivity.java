package com.mivaro.tv.ebuy.ui.component;

import android.app.TabActivity;

/**
 * 标签页面的基类：页面内容是一个 TabHost（getTabHost/getTabWidget），由子类添加标签。
 */
@SuppressWarnings("deprecation")
public class CompTabActivity extends TabActivity {
}
