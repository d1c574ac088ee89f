/*
 * Implements a vertical drawer: a face view sits at the top when closed, and opening slides it
 * down to the bottom of the compartment view, which is laid out above it at the top of this
 * layout. A click on the face toggles either at once (open/close) or by animation
 * (animateOpen/animateClose). An animated move first snapshots both children into drawing caches.
 * A handler message every 16 ms then steps the face position with constant acceleration until it
 * passes 0 or the compartment height, where closeDrawer or openDrawer settles the state. While
 * tracking or animating, dispatchDraw paints from those caches and dims the face as it travels.
 */
package com.mivaro.tv.ebuy.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.ebuy.util.FunctionUtils;

/**
 * （抽屉控件）实现一个抽屉的效果：点击把手（face）可展开或收起隐藏的部件（compartment）。
 */
public class CompSecretCompartment extends RelativeLayout {
	/**
	 * Set by openDrawer and cleared by closeDrawer; it decides which way toggle goes and where
	 * onLayout places the face.
	 */
	private boolean mExpanded;
	/**
	 * Blocks only the click toggle; the public open, close and animate methods do not check it.
	 */
	private boolean mLocked;
	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;
	private OnDrawerScrollListener mOnDrawerScrollListener;
	private final Rect mFrame = new Rect();
	private final Rect mInvalidate = new Rect();
	/**
	 * Created with the constructing thread's looper, so animation frames run on that thread.
	 */
	private final Handler mHandler = new SlidingHandler();
	private float mAnimatedAcceleration;
	private float mAnimatedVelocity;
	/**
	 * Current face top in pixels during an animation; doAnimation compares it with 0 and with the
	 * compartment's measured height to end the move.
	 */
	private float mAnimationPosition;
	private long mAnimationLastTime;
	private long mCurrentAnimationTime;
	/**
	 * This view's bounds in its parent, saved by onLayout; prepareCompartment and moveFace use
	 * mBottom - mTop as the available height.
	 */
	private int mTop;
	private int mBottom;
	private int mLeft;
	private int mRight;
	private boolean mAnimating;
	private final boolean mAnimateOnClick;
	private final int mTapThreshold;
	private final int mMaximumMajorVelocity;
	private final int mMaximumAcceleration;
	private View mFace;
	private View mCompartment;
	private final int mFaceId;
	private final int mCompartmentId;
	private int mFaceHeight;
	private boolean mTracking;
	private VelocityTracker mVelocityTracker;
	private static final int TAP_THRESHOLD = 6;
	private static final float MAXIMUM_MAJOR_VELOCITY = 0.0f;
	private static final float MAXIMUM_ACCELERATION = 1800.0f;
	private static final int MSG_ANIMATE = 1000;
	/**
	 * Integer division makes this 16 ms per frame.
	 */
	private static final int ANIMATION_FRAME_DURATION = 1000 / 60;
	/**
	 * Sentinel positions for moveFace; both are negative, so moveFace tests for them before its
	 * ordinary clamp, which sends any negative position to top 0.
	 */
	private static final int EXPANDED_FULL_OPEN = -10001;
	private static final int COLLAPSED_FULL_CLOSED = -10002;

	public CompSecretCompartment(Context context, AttributeSet attributeset, int defStyle) {
		super(context, attributeset, defStyle);
		TypedArray a = context.obtainStyledAttributes(attributeset, R.styleable.SecretCompartment, defStyle, 0);
		// styleable indices: 0 = face, 1 = compartment, 2 = animate on click
		mAnimateOnClick = a.getBoolean(2, true);
		int faceId = a.getResourceId(0, 0);
		if (faceId == 0) {
			throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
		}
		int compartmentId = a.getResourceId(1, 0);
		if (compartmentId == 0) {
			throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
		}
		if (faceId == compartmentId) {
			throw new IllegalArgumentException("The content and handle attributes must refer to different children.");
		}
		mFaceId = faceId;
		mCompartmentId = compartmentId;
		float density = getResources().getDisplayMetrics().density;
		// At density 2.0 the tap threshold becomes (int) 12.5 = 12 px and the acceleration 3600
		// px/s²; the major velocity stays 0 at any density.
		mTapThreshold = (int) (TAP_THRESHOLD * density + 0.5F);
		mMaximumMajorVelocity = (int) (MAXIMUM_MAJOR_VELOCITY * density + 0.5F);
		mMaximumAcceleration = (int) (MAXIMUM_ACCELERATION * density + 0.5F);
		a.recycle();
	}

	/**
	 * Callback invoked when the secret compartment is opened.
	 */
	public interface OnDrawerOpenListener {

		/**
		 * Invoked when the secret compartment becomes fully open.
		 */
		public void onDrawerOpened();
	}

	/**
	 * Callback invoked when the secret compartment is closed.
	 */
	public interface OnDrawerCloseListener {

		/**
		 * Invoked when the secret compartment becomes fully closed.
		 */
		public void onDrawerClosed();
	}

	/**
	 * Callback invoked when the secret compartment is scrolled.
	 */
	public interface OnDrawerScrollListener {

		/**
		 * Invoked when the secret compartment starts scrolling.
		 */
		public void onScrollStarted();

		/**
		 * Invoked when the secret compartment stops scrolling.
		 */
		public void onScrollEnded();
	}

	/**
	 * Sets the listener that receives a notification when the secret compartment
	 * becomes open.
	 * 
	 * @param onDrawerOpenListener
	 *            The listener to be notified when the secret compartment is opened.
	 */
	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		mOnDrawerOpenListener = onDrawerOpenListener;
	}

	/**
	 * Sets the listener that receives a notification when the secret compartment
	 * becomes closed.
	 * 
	 * @param onDrawerCloseListener
	 *            The listener to be notified when the secret compartment is closed.
	 */
	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		mOnDrawerCloseListener = onDrawerCloseListener;
	}

	/**
	 * Sets the listener that receives a notification when the secret compartment
	 * starts or ends a scroll.
	 * 
	 * @param onDrawerScrollListener
	 *            The listener to be notified when scrolling starts or stops.
	 */
	public void setOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
		mOnDrawerScrollListener = onDrawerScrollListener;
	}

	public CompSecretCompartment(Context context, AttributeSet attributeset) {
		this(context, attributeset, 0);
	}

	public void toggle() {
		if (!mExpanded) {
			open();
		} else {
			close();
		}
	}

	public void animateToggle() {
		if (!mExpanded) {
			animateOpen();
		} else {
			animateClose();
		}
	}

	/**
	 * Jumps straight to the open state without animating; the layout request lets onLayout place
	 * the face below the compartment.
	 */
	public void open() {
		openDrawer();
		invalidate();
		requestLayout();
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	public void close() {
		closeDrawer();
		invalidate();
		requestLayout();
	}

	public void animateClose() {
		LogX.jw(this, new Throwable("animateClose()"));
		// Builds the drawing caches before any frame is drawn, because dispatchDraw paints from
		// them while the drawer moves.
		prepareCompartment();
		OnDrawerScrollListener scrollListener = mOnDrawerScrollListener;
		if (scrollListener != null) {
			scrollListener.onScrollStarted();
		}
		animateClose(mFace.getTop());

		// At this point only the first frame is scheduled, since the frames run later from
		// mHandler; stopTracking inside performFling has already sent onScrollEnded once.
		if (scrollListener != null) {
			scrollListener.onScrollEnded();
		}

	}

	public void animateOpen() {
		LogX.jw(this, new Throwable("animateOpen"));
		prepareCompartment();
		OnDrawerScrollListener scrollListener = mOnDrawerScrollListener;
		if (scrollListener != null) {
			scrollListener.onScrollStarted();
		}
		animateOpen(mFace.getTop());
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		if (scrollListener != null) {
			scrollListener.onScrollEnded();
		}
	}

	public View getFace() {
		return mFace;
	}

	public View getCompartment() {
		return mCompartment;
	}

	public void unlock() {
		mLocked = false;
	}

	public void lock() {
		mLocked = true;
	}

	public boolean isOpened() {
		return mExpanded;
	}

	public boolean isMoving() {
		return mTracking || mAnimating;
	}

	@Override
	protected void onFinishInflate() {
		// The children exist only after inflation, so they are resolved here; the compartment
		// starts GONE to match mExpanded starting false.
		mFace = findViewById(mFaceId);
		if (mFace == null) {
			throw new IllegalArgumentException(
					"The handle attribute is must refer to an existing child.");
		}
		mFace.setOnClickListener(new CompartmentToggler());

		mCompartment = findViewById(mCompartmentId);
		if (mCompartment == null) {
			throw new IllegalArgumentException(
					"The content attribute is must refer to an existing child.");
		}
		mCompartment.setVisibility(View.GONE);

	}

	@Override
	protected void onMeasure(int i, int j) {
		// Currently we only support a Padding=0 Layout
		int widthSpecMode = MeasureSpec.getMode(i);
		int widthSpecSize = MeasureSpec.getSize(i);
		int heightSpecMode = MeasureSpec.getMode(j);
		int heightSpecSize = MeasureSpec.getSize(j);
		// The measured size comes straight from the specs, so an UNSPECIFIED mode would leave no
		// size to use.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("CompSecretCompartment cannot have UNSPECIFIED dimensions");
		}
		final View compartment = mCompartment;

		final View face = mFace;
		measureChild(face, i, j);
		int mCompartmentHeightSpec = 0;
		int mCompartmentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize,
				MeasureSpec.EXACTLY);
		// A size-0 UNSPECIFIED height lets the compartment take its natural height, which becomes
		// the fully open face position; its width is forced to this view's width.
		mCompartmentHeightSpec = MeasureSpec.makeMeasureSpec(mCompartmentHeightSpec,
				MeasureSpec.UNSPECIFIED);
		compartment.measure(mCompartmentWidthSpec, mCompartmentHeightSpec);
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	@Override
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		// Skipped while tracking so that a layout pass does not snap the face back during a move.
		if (mTracking) {
			return;
		}

		int height = l - j;
		final View face = mFace;
		int faceWidth = face.getMeasuredWidth();
		int faceHeight = face.getMeasuredHeight();
		final View compartment = mCompartment;
		int compartmentHeight = compartment.getMeasuredHeight();

		int faceTop;
		// Example: with this view 720 px tall and a 300 px compartment, an open drawer puts the
		// face top at 300; a 900 px compartment is capped at 720.
		if (mExpanded) {
			faceTop = Math.min(height, compartmentHeight);
		} else {
			faceTop = 0;
		}
		compartment.layout(0, 0, k - i, compartmentHeight);
		faceHeight = faceHeight + faceTop;
		face.layout(0, faceTop, faceWidth, faceHeight);
		// performFling reads mFaceHeight in its near-bottom threshold.
		mFaceHeight = face.getHeight();

		mLeft = this.getLeft();
		mTop = this.getTop();
		mRight = this.getRight();
		mBottom = this.getBottom();

		LogX.je(this, new Throwable(mFaceHeight + " : " + mLeft + " : " + mTop + " : " + mRight
				+ " : " + mBottom));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		final long drawingTime = getDrawingTime();
		final View compartment = mCompartment;
		final View face = mFace;

		// At rest, an open drawer draws the compartment, then an opaque black band from its bottom
		// to mBottom, then the face bitmap at alpha 50 over that band; a closed drawer draws only
		// the face.
		if (!mTracking && !mAnimating) {
			if (mExpanded) {
				LogX.je(this, new Throwable("mExpanded drawChild(canvas, compartment, drawingTime); "));
				drawChild(canvas, compartment, drawingTime);
				Bitmap b = face.getDrawingCache();
				// The cache is built on demand; if it still cannot be made, the face is drawn
				// normally instead.
				if (b == null) {
					face.buildDrawingCache();
					b = face.getDrawingCache();
				}
				if (b == null) {
					drawChild(canvas, face, drawingTime);
					return;
				}
				mPaint.setColor(android.graphics.Color.BLACK);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setAlpha(255);
				canvas.drawRect(0, compartment.getBottom(), b.getWidth(), mBottom, mPaint);
				mPaint.setAlpha(50);
				canvas.drawBitmap(b, 0, compartment.getBottom(), mPaint);
			} else {
				drawChild(canvas, face, drawingTime);
			}
		} else {

			// While moving, the compartment bitmap goes at the top, a black band runs down from
			// the face position, and the face alpha falls with position: for a 300 px compartment,
			// position 150 gives 255 - 127.5 = 127, and past about 241 px it holds at the floor of
			// 50.
			Bitmap b = face.getDrawingCache();
			Bitmap p = compartment.getDrawingCache();

			if (p != null && b != null) {
				canvas.drawBitmap(p, 0, 0, null);
				mPaint.setColor(android.graphics.Color.BLACK);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setAlpha(255);
				canvas.drawRect(0, mAnimationPosition, b.getWidth(), mBottom, mPaint);
				LogX.e(this, "test : " + Math.max((int) ((255 - mAnimationPosition * 255 / p.getHeight())), 120));
				mPaint.setAlpha(Math.max((int) ((255 - mAnimationPosition * 255 / p.getHeight())), 50));
				canvas.drawBitmap(b, 0, mAnimationPosition, mPaint);
			} else {

				// Without caches, the compartment is shifted up so that its bottom meets the face
				// top, and the face is then drawn at its live position.
				final int top = mFace.getTop();
				canvas.save();
				canvas.translate(0, top - compartment.getHeight());
				drawChild(canvas, compartment, drawingTime);
				canvas.restore();
				drawChild(canvas, face, drawingTime);
			}
		}
	}

	/**
	 * Both helpers pass the full acceleration as the starting velocity and always=true, so
	 * performFling skips its tap and velocity thresholds.
	 */
	private void animateClose(int position) {
		LogX.je(this, new Throwable("animateClose() : " + position));
		prepareTracking(position);

		performFling(position, -mMaximumAcceleration, true);
	}

	private void animateOpen(int position) {
		LogX.je(this, new Throwable("animateOpen() : " + position));
		prepareTracking(position);
		performFling(position, mMaximumAcceleration, true);
	}

	private void performFling(int position, float velocity, boolean always) {
		mAnimationPosition = position;
		mAnimatedVelocity = velocity;

		// When expanded, always, a position near the bottom, or a slow release past half height
		// makes the acceleration positive; a starting velocity that already points the same way is
		// zeroed. Example at density 1.0 from animateClose: velocity -1800 and acceleration +1800,
		// so the face rises while slowing and, with the halved step, covers about 1800 / 4 = 450
		// px before it would stop, enough to pass 0 from an open position of 300.
		if (mExpanded) {
			if (always
					|| position > getHeight() - mFaceHeight * 2 - mTapThreshold
					|| (Math.abs(velocity) < mMaximumMajorVelocity && position > getHeight() >> 1)) {
				mAnimatedAcceleration = mMaximumAcceleration;
				if (velocity > 0) {
					mAnimatedVelocity = 0;
				}
			} else {
				mAnimatedAcceleration = -mMaximumAcceleration;
				if (velocity < 0) {
					mAnimatedVelocity = 0;
				}
			}
		} else {
			// When collapsed, always forces a negative acceleration, so an opening fling starts at
			// +1800 and slows down; it ends once the position reaches the compartment height.
			if (!always
					&& (velocity > mMaximumMajorVelocity || (position > getHeight() / 2 && velocity > -mMaximumMajorVelocity))) {
				mAnimatedAcceleration = mMaximumAcceleration;
				if (velocity > 0) {
					mAnimatedVelocity = 0;
				}
			} else {
				mAnimatedAcceleration = -mMaximumAcceleration;
				if (velocity < 0) {
					mAnimatedVelocity = 0;
				}
			}
		}

		// The first frame is due one frame from now, and pending frames are removed first so that
		// only one chain of MSG_ANIMATE messages runs; stopTracking then clears mTracking so
		// onLayout works again.
		long now = SystemClock.uptimeMillis();
		mAnimationLastTime = now;
		mCurrentAnimationTime = now + ANIMATION_FRAME_DURATION;
		mAnimating = true;
		mHandler.removeMessages(MSG_ANIMATE);
		Message msg = mHandler.obtainMessage(MSG_ANIMATE);
		mHandler.sendMessageAtTime(msg, mCurrentAnimationTime);
		stopTracking();
	}

	/**
	 * Opening resets the face to top 0 with velocity mMaximumMajorVelocity (0) and marks the
	 * drawer as animating; closing instead cancels a running animation and moves the face to the
	 * given position. performFling then overwrites the position and velocity.
	 */
	private void prepareTracking(int position) {
		mTracking = true;
		mVelocityTracker = VelocityTracker.obtain();
		boolean opening = !mExpanded;
		if (opening) {
			mAnimatedAcceleration = mMaximumAcceleration;
			mAnimatedVelocity = mMaximumMajorVelocity;
			mAnimationPosition = 0;
			moveFace((int) mAnimationPosition);

			mAnimating = true;
			mHandler.removeMessages(MSG_ANIMATE);
			long now = SystemClock.uptimeMillis();
			mAnimationLastTime = now;
			mCurrentAnimationTime = now + ANIMATION_FRAME_DURATION;
		} else {
			if (mAnimating) {
				mAnimating = false;
				mHandler.removeMessages(MSG_ANIMATE);
			}
			moveFace(position);
		}
	}

	/**
	 * An ordinary position is clamped: a negative one moves the face to top 0, and an offset
	 * larger than mBottom - mTop puts the face top at that height. Example: with the face top at
	 * 100 and a span of 720, position 250 gives an offset of 150, while position 900 gives 800,
	 * clamped to 620.
	 */
	private void moveFace(int position) {
		final View face = mFace;
		if (position == COLLAPSED_FULL_CLOSED) {
			face.offsetTopAndBottom(-face.getTop());
			invalidate();
		} else if (position == EXPANDED_FULL_OPEN) {
			LogX.je(this, new Throwable("face.getTop >>>" + face.getTop()));
			LogX.je(this,
					new Throwable("mCompartment.getMeasuredHeight >>>"
							+ mCompartment.getMeasuredHeight()));
			// Fully open means the face top equals the compartment's measured height.
			face.offsetTopAndBottom(mCompartment.getMeasuredHeight() - face.getTop());
			invalidate();
		} else {
			final int top = face.getTop();
			int deltaY = position - top;
			if (position < 0) {
				deltaY = -top;
			} else if (deltaY > mBottom - mTop) {
				deltaY = mBottom - mTop - top;
			}
			face.offsetTopAndBottom(deltaY);
			final Rect frame = mFrame;
			final Rect region = mInvalidate;
			face.getHitRect(frame);
			region.set(frame);
			region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
			region.union(0, 0, getWidth(), frame.bottom - deltaY);
			invalidate();
		}
	}

	/**
	 * Skipped mid-animation so the caches are not rebuilt under a running move. A child with a
	 * pending layout is measured and laid out at the size onLayout saved, and its pre-draw
	 * listeners are dispatched, so the cache shows current content.
	 */
	private void prepareCompartment() {
		if (!mAnimating) {

			final View compartment = mCompartment;
			if (compartment.isLayoutRequested()) {
				LogX.je(this, new Throwable("compartment.isLayoutRequested()"));
				compartment.measure(
						MeasureSpec.makeMeasureSpec(mRight - mLeft, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mBottom - mTop, MeasureSpec.EXACTLY));
				compartment.layout(0, 0, compartment.getMeasuredWidth(),
						compartment.getMeasuredHeight());
				ViewTreeObserver vto = compartment.getViewTreeObserver();
				vto.dispatchOnPreDraw();
			}
			compartment.buildDrawingCache();

			final View face = mFace;
			if (face.isLayoutRequested()) {
				LogX.je(this, new Throwable("face.isLayoutRequested()"));
				face.measure(MeasureSpec.makeMeasureSpec(mRight - mLeft, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mBottom - mTop, MeasureSpec.EXACTLY));
				face.layout(0, 0, face.getMeasuredWidth(), face.getMeasuredHeight());
				ViewTreeObserver vto = face.getViewTreeObserver();
				vto.dispatchOnPreDraw();
			}
			face.buildDrawingCache();
		}
	}

	private void stopTracking() {
		mFace.setPressed(false);
		mTracking = false;
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollEnded();
		}
		// Releases the tracker obtained in prepareTracking; the null check makes a second call
		// harmless.
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void closeDrawer() {
		moveFace(COLLAPSED_FULL_CLOSED);
		mCompartment.setVisibility(View.GONE);

		// The face and visibility are reset on every call, but the listener and the input-method
		// hide run only on a real open-to-closed change, so repeated closes notify once.
		if (mExpanded) {
			mExpanded = false;
			if (mOnDrawerCloseListener != null) {
				mOnDrawerCloseListener.onDrawerClosed();
			}
			FunctionUtils.hideIMFPanel(getContext(), mCompartment);
		}
	}

	private void openDrawer() {
		moveFace(EXPANDED_FULL_OPEN);
		mCompartment.setVisibility(View.VISIBLE);
		// The listener is notified only on a real closed-to-open change.
		if (!mExpanded) {
			mExpanded = true;
			if (mOnDrawerOpenListener != null) {
				mOnDrawerOpenListener.onDrawerOpened();
			}
		}
	}

	/**
	 * Ends below 0 (closed) or at the compartment's measured height (open). Otherwise the next
	 * frame is set 16 ms after the previous scheduled time, not after now, which keeps a steady
	 * cadence.
	 */
	private void doAnimation() {
		if (mAnimating) {
			incrementAnimation();
			if (mAnimationPosition < 0.0f) {
				mAnimating = false;
				closeDrawer();
			} else if (mAnimationPosition >= mCompartment.getMeasuredHeight()) {
				mAnimating = false;
				openDrawer();
			} else {
				moveFace((int) mAnimationPosition);
				mCurrentAnimationTime += ANIMATION_FRAME_DURATION;
				mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_ANIMATE),
						mCurrentAnimationTime);
			}
		}
	}

	/**
	 * t is the real time in seconds since the last step. Example: v 1800, a -1800 and t 0.016 give
	 * (28.8 - 0.23) / 2 ≈ 14.3 px of movement and a new velocity of 1771.2.
	 */
	private void incrementAnimation() {
		long now = SystemClock.uptimeMillis();
		float t = (now - mAnimationLastTime) / 1000.0f;
		float position = mAnimationPosition;
		float v = mAnimatedVelocity;
		float a = mAnimatedAcceleration;
		// the step is halved to slow the movement down
		mAnimationPosition = position + ((v * t) + (0.5f * a * t * t)) / 2.0f;
		mAnimatedVelocity = v + (a * t);
		mAnimationLastTime = now;
	}

	private class CompartmentToggler implements View.OnClickListener {
		public void onClick(View view) {
			if (!mLocked) {
				// The animate-on-click attribute, true by default, chooses between animated and
				// instant toggling.
				if (mAnimateOnClick) {
					CompSecretCompartment.this.animateToggle();
				} else {
					CompSecretCompartment.this.toggle();
				}
			}
		}
	}

	private class SlidingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ANIMATE:
				doAnimation();
				break;
			}
		}
	}

	/**
	 * Shared by both dispatchDraw branches; its colour, style and alpha are set before each use.
	 */
	final Paint mPaint = new Paint();
}
