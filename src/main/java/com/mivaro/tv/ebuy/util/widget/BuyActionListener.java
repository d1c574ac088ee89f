package com.mivaro.tv.ebuy.util.widget;

/**
 * 商品详情页滚动位置的回调：到顶、在中间、到底，用来更新上下方向指示
 */
public interface BuyActionListener {
	/**
	 * Called at the top edge. onScrollMiddle covers every position between the two ends.
	 */
	void onReachTop();

	void onScrollMiddle();

	void onReachBottom();
}
