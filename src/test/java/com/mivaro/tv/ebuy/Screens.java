package com.mivaro.tv.ebuy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.HardwareRenderer;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.media.ImageReader;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the texts a person sees on a screen, its picture as a PNG, and the windows shown
 * over it (its dialogs and popups).
 */
public final class Screens {

    private Screens() {
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts shown in a view and the views inside it. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group's whole
        // subtree is skipped at its root.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out. The order is depth first, in child order, with a parent's text
        // before its children's.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * The windows shown over a screen, oldest first: the root views the window manager holds for
     * the screen's token (its dialogs, its popups and theirs), less the screen's own, the hidden and
     * those not laid out yet.
     */
    public static List<View> windows(Activity screen) {
        // The screen's token is read by reflection; the window manager groups the root views of
        // the screen's dialogs and popups under it.
        IBinder token = ReflectionHelpers.callInstanceMethod(screen, "getActivityToken");
        List<View> windows = new ArrayList<View>();
        for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(token)) {
            View view = root.getView();
            // The decor is the screen's own window. A root that is detached, invisible or gone is
            // left out.
            if (view != null && view != screen.getWindow().getDecorView() && view.isAttachedToWindow()
                    && view.getVisibility() == View.VISIBLE) {
                windows.add(view);
            }
        }
        return windows;
    }

    /** Whether a window can take the keys (a popup that is not focusable cannot). */
    public static boolean focusable(View window) {
        // This expects the root's layout params to be WindowManager.LayoutParams, as a window's
        // root has.
        return (((WindowManager.LayoutParams) window.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    /**
     * Draws a window as the TV's hardware renderer would now: through its views' display lists (a
     * view's drawing cache is not drawn: FocusHighlighter turns it on for the focused field, and
     * drawn in software the field showed its text as cached, which the frames' display lists keep
     * marking valid), at the clock's time, so that the animations its views run (a list's rows
     * sliding in) have moved on (Robolectric's view root leaves the drawing time where it was).
     */
    private static void draw(View window, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
        // mAttachInfo is null before the window is attached; the drawing time is then left as it
        // is.
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        int width = window.getWidth();
        int height = window.getHeight();
        RenderNode picture = new RenderNode("window");
        picture.setPosition(0, 0, width, height);
        window.draw(picture.beginRecording());
        picture.endRecording();
        HardwareRenderer renderer = new HardwareRenderer();
        // One image is enough: a single frame is drawn and read back.
        try (ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1)) {
            renderer.setSurface(reader.getSurface());
            renderer.setContentRoot(picture);
            renderer.createRenderRequest().syncAndDraw();
            Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawn.copyPixelsFromBuffer(reader.acquireNextImage().getPlanes()[0].getBuffer());
            canvas.drawBitmap(drawn, 0, 0, null);
        } finally {
            renderer.destroy();
        }
    }

    /** Where the window manager places a window over a screen of the given size. */
    public static Rect frame(View window, int width, int height) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect frame = new Rect();
        Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, width, height),
                params.x, params.y, frame);
        return frame;
    }

    /** The screen's picture with the windows over it, each where it is placed, dimming what is below when it asks. */
    public static File saveScreenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(decor, canvas);
        for (View window : windows(activity)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dimAmount of 0.6 gives alpha 153. The dim covers everything drawn so far,
                // meaning the screen and the windows under this one.
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = frame(window, decor.getWidth(), decor.getHeight());
            canvas.save();
            canvas.translate(frame.left, frame.top);
            draw(window, canvas);
            canvas.restore();
        }
        // The path is made absolute first, because a bare file name has no parent and
        // getParentFile would give null.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
