/*
 * Detects whether the soft keyboard is showing and toggles the PlayActivity letter views when that
 * state changes. On every global layout pass it compares the root view's height with the window's
 * visible display frame. The keyboardVisible field keeps the last state seen, so layout passes
 * with no change are ignored. The listener passed in is cast to PlayActivity, so it has to be one.
 */
package callbacks;

import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import sylarex.com.words.activities.PlayActivity;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PermissionResultListener listener;
    public boolean keyboardVisible;
    /**
     * Minimum hidden height, in dp, for the keyboard to count as shown; it is converted to pixels
     * on each layout pass.
     */
    public final int thresholdDp;
    public final Rect visibleFrame;
    public final View rootView;

    public KeyboardVisibilityListener(View rootView, PermissionResultListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        this.thresholdDp = 148;
        this.visibleFrame = new Rect();
    }

    @Override
    public final void onGlobalLayout() {
        // Converting at layout time uses the current display density; at density 2.0, 148 dp
        // becomes 296 px.
        int thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) thresholdDp,
                rootView.getResources().getDisplayMetrics());
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = rootView.getRootView().getHeight();
        // Example: a root height of 1920 with a visible frame from 0 to 1000 leaves 920 px hidden,
        // which is at least 296 px, so the keyboard counts as showing.
        int keyboardHeight = rootHeight - (visibleFrame.bottom - visibleFrame.top);
        boolean showing = keyboardHeight >= thresholdPx;
        if(showing == keyboardVisible) {
            Log.i("Keyboard state", "Ignoring global layout change...");
            return;
        }
        keyboardVisible = showing;
        PlayActivity playActivity = (PlayActivity) listener;
        // The letter views are hidden while the soft keyboard is shown
        boolean lettersVisible = !keyboardVisible;
        int visibility = lettersVisible ? View.VISIBLE : View.GONE;
        // Ids named letter1 through letter25 are resolved by name through getIdentifier in the
        // app's package, so this bound has to match those layout ids.
        for (int letterIndex = 1; letterIndex <= 25; letterIndex++) {
            playActivity.findViewById(playActivity.getBaseContext().getResources()
                    .getIdentifier("letter" + letterIndex, "id",
                    playActivity.getBaseContext().getPackageName())).setVisibility(visibility);
        }
    }
}
