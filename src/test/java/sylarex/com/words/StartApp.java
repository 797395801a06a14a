/*
 * Walks the app from LoadingActivity through at most five screens and prints, for each one, its
 * visible texts and the texts of any shown dialogs to standard output. start builds an activity
 * and waits until it either starts another activity or shows a dialog. It then prints the screen
 * and builds the started activity from its Intent, repeating until nothing was started. dialogs
 * collects dialogs from a FragmentActivity's support fragments, and print hands the decor view of
 * the window and of each dialog to texts.
 */
package sylarex.com.words;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import sylarex.com.words.activities.LoadingActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example, not a test: Robolectric hosts the app (application class Words),
 * the game server's stand-in answers on localhost, and LoadingActivity is launched as a fresh
 * install. Each screen the app reaches is printed with its visible texts, dialogs included.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The cap of five passes ends the run even when screens keep starting one another.
        for (int i = 0; i < 5; i++) {
            // The lambda below needs an effectively final copy, because screen is reassigned on
            // each pass.
            final Activity current = screen;
            // A screen that shows a dialog and starts nothing also ends the wait;
            // getNextStartedActivity then returns null, so the loop stops right after printing
            // that screen.
            waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || !dialogs(current).isEmpty());
            print(current);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The started Intent is passed along, so the next activity is built with the same
            // extras it was started with.
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The Intent must name an explicit component, since its class name is resolved by
            // reflection to build the next activity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static java.util.List<Dialog> dialogs(Activity activity) {
        java.util.List<Dialog> result = new java.util.ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // A dialog fragment whose dialog has not been created yet is skipped.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    result.add(((DialogFragment) f).getDialog());
                }
            }
        }
        return result;
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : dialogs(activity)) {
            out.append("-- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible or gone view returns before recursing, so none of its children print even
        // if they are themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("   ").append(text.getText()).append('\n');
            } else if (text.getHint() != null) {
                out.append("   [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
