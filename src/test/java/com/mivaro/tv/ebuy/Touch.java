package com.mivaro.tv.ebuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * A phone's touch screen, as steps of the start's -Dkeys (LaunchPhone) and for tests:
 * TAP:NAME touches the middle of the shown view whose id is NAME, or else that shows the text NAME
 * (the newest window first); SWIPE:LEFT (RIGHT, UP, DOWN) drags a finger across the middle of the
 * screen that way. A touch goes to the newest window that takes it, through its view root, as the
 * input manager hands it. A view the code made focusable in touch mode takes the focus at the first
 * touch and is clicked at the second, as on a phone: TAP touches it again then.
 * With -Dviews each shown view is printed after the screen (VIEW: class, id, place on the screen;
 * ZERO when it is 0 px, OFF when it lies beyond the screen's edge).
 */
public final class Touch {

    /** A phone of 360 by 740 dp, held upright. */
    public static final String PHONE_SCREEN = "w360dp-h740dp-port-xxhdpi";

    private Touch() {
    }

    /** Gives the device a phone's telephony (the order screen's phone layout) where its screen is no television's. */
    public static void usePhone() {
        if (RuntimeEnvironment.getQualifiers().contains("television")) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
    }

    /** The start's hook: does the touch step the token names; false for any other token. */
    public static boolean step(String token, Activity screen) {
        if (token.startsWith("TAP:")) {
            View target = find(screen, token.substring(4));
            if (target == null) {
                System.out.println("TAP finds no " + token.substring(4));
            } else {
                tap(screen, target);
            }
            return true;
        }
        if (token.startsWith("SWIPE:")) {
            swipe(screen, token.substring(6));
            return true;
        }
        return false;
    }

    /** The shown view whose id is the name, or else that shows the text, in the newest window first. */
    public static View find(Activity screen, String name) {
        List<View> windows = Screens.windows(screen);
        windows.add(0, screen.getWindow().getDecorView());
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), name, true);
            if (found == null) {
                found = find(windows.get(i), name, false);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String name, boolean byId) {
        if (!view.isShown()) {
            return null;
        }
        if (byId ? name.equals(idName(view)) : view instanceof TextView
                && name.equals(((TextView) view).getText().toString().replace("\u200b", ""))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name, byId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the middle of a view; again when the first touch only gave it the focus. */
    public static void tap(Activity screen, View target) {
        Rect place = place(target);
        float x = place.exactCenterX();
        float y = place.exactCenterY();
        System.out.println("TAP " + describe(target) + " at " + Math.round(x) + "," + Math.round(y));
        boolean focused = target.isFocused();
        drag(screen, x, y, x, y);
        if (!focused && target.isFocused() && target.isFocusableInTouchMode()) {
            drag(screen, x, y, x, y);
        }
    }

    /** Drags a finger across the middle of the screen, the way named (LEFT: from right to left). */
    public static void swipe(Activity screen, String way) {
        View decor = screen.getWindow().getDecorView();
        float w = decor.getWidth();
        float h = decor.getHeight();
        float dx = "LEFT".equals(way) ? -0.6f * w : "RIGHT".equals(way) ? 0.6f * w : 0;
        float dy = "UP".equals(way) ? -0.5f * h : "DOWN".equals(way) ? 0.5f * h : 0;
        System.out.println("SWIPE " + way);
        drag(screen, w / 2 - dx / 2, h / 2 - dy / 2, w / 2 + dx / 2, h / 2 + dy / 2);
    }

    /**
     * A finger put down at one point and lifted at another, moving between in steps, handed to the
     * newest window that takes a touch there: one it holds, or a touch-modal one (a dialog).
     */
    private static void drag(Activity screen, float fromX, float fromY, float toX, float toY) {
        View window = windowAt(screen, fromX, fromY);
        Rect frame = place(window);
        boolean moves = fromX != toX || fromY != toY;
        int steps = moves ? 10 : 0;
        long down = SystemClock.uptimeMillis();
        send(window, down, MotionEvent.ACTION_DOWN, fromX - frame.left, fromY - frame.top);
        for (int i = 1; i <= steps; i++) {
            send(window, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps - frame.left,
                    fromY + (toY - fromY) * i / steps - frame.top);
        }
        send(window, down, MotionEvent.ACTION_UP, toX - frame.left, toY - frame.top);
        // what the touch starts (a click posted after the pressed state, a pager settling) runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(moves ? 600 : 100));
    }

    /** The newest window that takes a touch at a point of the screen: one it holds, or a touch-modal one (a dialog). */
    private static View windowAt(Activity screen, float x, float y) {
        List<View> windows = Screens.windows(screen);
        for (int i = windows.size() - 1; i >= 0; i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            if (place(windows.get(i)).contains((int) x, (int) y)
                    || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                return windows.get(i);
            }
        }
        return screen.getWindow().getDecorView();
    }

    private static void send(View window, long down, int action, float x, float y) {
        if (window.getViewRootImpl() == null) {
            // the touch closed its window (a popup that a touch outside dismisses): the rest goes nowhere
            return;
        }
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.getViewRootImpl().dispatchInputEvent(event);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * The view a touch at the middle of the given one reaches, as the windows hand it on: the
     * innermost clickable view under that point in the topmost window that holds it (a view that
     * takes no touch lets it through to the one below), or null.
     */
    public static View reached(Activity screen, View target) {
        Rect place = place(target);
        View window = windowAt(screen, place.exactCenterX(), place.exactCenterY());
        Rect frame = place(window);
        return hit(window, place.exactCenterX() - frame.left, place.exactCenterY() - frame.top);
    }

    private static View hit(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight()) {
                    View found = hit(child, cx, cy);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Prints each shown view of the screen and of the windows over it (-Dviews). */
    public static void printViews(Activity screen) {
        if (System.getProperty("views") == null) {
            return;
        }
        View decor = screen.getWindow().getDecorView();
        List<View> windows = Screens.windows(screen);
        windows.add(0, decor);
        for (View window : windows) {
            print(window, "", decor.getWidth(), decor.getHeight());
        }
    }

    private static void print(View view, String indent, int width, int height) {
        Rect place = place(view);
        if (view.getVisibility() != View.VISIBLE || !Rect.intersects(new Rect(0, 0, width, height),
                new Rect(place.left, place.top, place.left + Math.max(1, view.getWidth()), place.top + Math.max(1, view.getHeight())))) {
            // hidden, or wholly beyond the screen (a pager's other pages)
            return;
        }
        System.out.println("VIEW " + indent + describe(view) + (view.isClickable() ? " click" : "")
                + (view instanceof TextView ? " \"" + ((TextView) view).getText().toString().replace("\u200b", "") + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ", width, height);
            }
        }
    }

    /** A view's class, id and place on the screen, with ZERO or OFF where it is 0 px or beyond the edge. */
    public static String describe(View view) {
        String name = idName(view);
        return view.getClass().getSimpleName() + (name == null ? "" : "#" + name) + " " + place(view).toShortString()
                + (view.getWidth() == 0 || view.getHeight() == 0 ? " ZERO" : "") + (offScreen(view) ? " OFF" : "");
    }

    /** Whether a view lies, wholly or in part, beyond the screen's edge. */
    public static boolean offScreen(View view) {
        Rect place = place(view);
        return place.left < 0 || place.top < 0 || place.right > view.getResources().getDisplayMetrics().widthPixels
                || place.bottom > view.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Where a view lies on the screen: its place in its window, moved by where the window manager
     * places that window (a dialog's or popup's; a screen's own window fills the screen).
     */
    public static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        if (window.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
            Rect frame = Screens.frame(window, view.getResources().getDisplayMetrics().widthPixels,
                    view.getResources().getDisplayMetrics().heightPixels);
            at[0] += frame.left;
            at[1] += frame.top;
        }
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() >>> 24 == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException setInCode) {
            return null;
        }
    }
}
