/*
 * Credits coins when an ad reward is earned. The amount is read from the event's RewardItem and
 * may be overridden by DebugFlags. It is then added to the count held in ScoreStore, saved back,
 * and shown in the HomeActivity coin counter.
 */
package callbacks;

import android.os.RemoteException;

import sylarex.com.words.activities.HomeActivity;

import ads.OnRewardListener;

import adsinternal.AdLog;
import adsinternal.RewardEvent;
import adsinternal.RewardItem;

import app.util.DebugFlags;
import app.util.ScoreStore;

public final class HomeRewardListener implements OnRewardListener {
    public final HomeActivity homeActivity;

    public HomeRewardListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onUserEarnedReward(RewardEvent rewardEvent) {
        RewardItem rewardItem = (RewardItem) rewardEvent.rewardItem;
        // Stays 0 when the event carries no RewardItem or getAmount throws RemoteException, so the
        // player then gains nothing unless the debug flag is on.
        int amount = 0;
        if (rewardItem != null) {
            try {
                amount = rewardItem.getAmount();
            } catch (RemoteException e) {
                AdLog.log("Could not forward getAmount to RewardItem", e);
            }
        }
        // A fixed reward of 10 replaces the ad's own amount when enabled
        int reward = DebugFlags.enabled.booleanValue() ? 10 : amount;
        // Example: a stored count of 50 and an amount of 5 give 55, which is both saved and
        // displayed.
        int coins = ScoreStore.getCoinCount() + reward;
        ScoreStore.setCoinCount(coins);
        homeActivity.coinsCountText.setText("" + coins);
    }
}
