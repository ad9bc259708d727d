/*
 * Adjusts the height of the activity's root content view when the soft keyboard opens or closes,
 * and reports each change to a callback. The constructor takes the first child of the
 * android.R.id.content frame, registers a global layout listener on it that calls resize, and
 * keeps that child's FrameLayout.LayoutParams. On each layout pass, resize compares the bottom of
 * the visible window frame with the last one seen. Only when that bottom has moved does it set the
 * stored params' height and request a new layout.
 */
package app.bill.month.feedback.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KeyboardResizer {

    public interface KeyboardCallback {
        void onKeyboardChanged(boolean visible);
    }

    public KeyboardCallback callback;
    public Activity activity;
    public View contentView;
    public int lastVisibleBottom;
    public FrameLayout.LayoutParams contentLayoutParams;

    public KeyboardResizer(final Activity activity, final boolean fullSize, KeyboardCallback callback) {
        this.activity = activity;
        this.callback = callback;

        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                resize(fullSize);
            }
        });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The listener registered in the constructor holds the new instance, so the caller does not
     * need to keep a reference.
     */
    public static void attach(Activity activity, boolean fullSize, KeyboardCallback callback) {
        new KeyboardResizer(activity, fullSize, callback);
    }

    public final int getVisibleBottom() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        return frame.bottom;
    }

    public final void resize(boolean fullSize) {
        int visibleBottom = getVisibleBottom();
        // lastVisibleBottom starts at 0, so the first layout pass normally takes this branch. The
        // check also stops the layout pass caused by requestLayout below from resizing again while
        // the visible bottom stays the same.
        if (visibleBottom != lastVisibleBottom) {
            WindowManager wm = activity.getWindowManager();
            int displayHeight = wm.getDefaultDisplay().getHeight();
            // For a 2000-pixel display whose visible frame ends at 1200, keyboardHeight is 800,
            // which is above 2000 / 4 = 500, so the keyboard counts as visible. fullSize then
            // gives a height of 1200; otherwise the height is 2000 - 200 = 1800.
            int keyboardHeight = displayHeight - visibleBottom;
            // the keyboard counts as shown once it covers more than a quarter of the screen
            boolean keyboardVisible = keyboardHeight > displayHeight / 4;
            if (keyboardVisible) {
                callback.onKeyboardChanged(true);
                if (fullSize) {
                    contentLayoutParams.height = displayHeight - keyboardHeight;
                } else {
                    contentLayoutParams.height = displayHeight - 200;
                }
            } else {
                callback.onKeyboardChanged(false);
                contentLayoutParams.height = displayHeight;
            }
            contentView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }
}
