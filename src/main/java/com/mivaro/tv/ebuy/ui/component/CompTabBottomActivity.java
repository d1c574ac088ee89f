/*
 * Builds the tab bar of a tab activity whose tabs each host an Intent. addTabForIntent inflates an
 * indicator view through createTabView and adds it under its tag to the TabHost fetched in
 * onCreate, fetching it again if a tab is added before that. The indicator of the tab tagged
 * "tab3" exposes its count TextView through mCountTextView so that callers can update it.
 */
package com.mivaro.tv.ebuy.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;

public class CompTabBottomActivity extends CompTabActivity {
	private TabHost mTabHost;
	protected String mTabTag;
	protected ViewStub mViewStub;
	public TextView mCountTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabHost = getTabHost();
	}

	/**
	 * 添加TAB项
	 * 
	 * @param tag
	 *            TAB的标签
	 * @param label
	 *            TAB的标题
	 * @param intent
	 *            TAB的Intent对象
	 */
	public void addTabForIntent(final String tag, final CharSequence label,
			final Intent intent) {
		addTabForIntent(tag, null, label, intent);
	}

	/**
	 * 添加TAB项
	 * 
	 * @param tag
	 *            TAB的标签
	 * @param d
	 *            TAB的图标
	 * @param intent
	 *            TAB的Intent对象
	 */
	public void addTabForIntent(final String tag, final Drawable d,
			final Intent intent) {
		addTabForIntent(tag, d, null, intent);
	}

	/**
	 * 添加TAB项
	 * 
	 * @param tag
	 *            TAB的标签
	 * @param d
	 *            TAB的图标
	 * @param label
	 *            TAB的标题
	 * @param intent
	 *            TAB的Intent对象
	 */
	public void addTabForIntent(final String tag, final Drawable d,
			final CharSequence label, final Intent intent) {
		// A tab needs a tag and an intent, plus at least a label or an icon; otherwise the call
		// adds nothing.
		if (tag == null || intent == null)
			return;
		if (d == null && label == null)
			return;
		View tabView = createTabView(getTabWidget(), label, d);
		if (mTabHost == null) {
			mTabHost = getTabHost();
		}
		if (tag.equals("tab3")) {
			mCountTextView = (TextView) tabView.findViewById(R.id.txtCount);
		}
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tabView)
				.setContent(intent));
	}

	/**
	 * 创建TAB的指示器视图
	 */
	public View createTabView(TabWidget tabWidget, CharSequence label,
			Drawable icon) {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.component_tab_indicator,
				null, false);
		TextView labelText = (TextView) view.findViewById(R.id.title);
		labelText.setText(label);
		// With an icon, the title is pinned to the indicator's bottom edge; the icon view is set
		// either way, so a null icon leaves it without an image.
		if (icon != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) labelText
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
		}
		ImageView labelIcon = (ImageView) view.findViewById(R.id.icon);
		labelIcon.setImageDrawable(icon);
		return view;
	}

}
