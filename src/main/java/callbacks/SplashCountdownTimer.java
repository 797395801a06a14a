/*
 * Countdown timer for the loading screen. When its duration runs out, it starts HomeActivity in a
 * new task with the existing task cleared, so back navigation cannot return to the loading screen.
 */
package callbacks;

import android.content.Intent;
import android.os.CountDownTimer;

import sylarex.com.words.activities.HomeActivity;
import sylarex.com.words.activities.LoadingActivity;

public final class SplashCountdownTimer extends CountDownTimer {
    public final LoadingActivity activity;

    public SplashCountdownTimer(LoadingActivity activity, long millisUntilFinished) {
        // Ticks arrive every 100 ms but onTick ignores them; only onFinish has an effect.
        super(millisUntilFinished, 100);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        Intent intent = new Intent(activity.getBaseContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
