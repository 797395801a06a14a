/*
 * Adds the amount of an earned ad reward to the stored coin count and then starts the game from
 * the CoinsDialog.
 */
package dialogs;

import android.os.RemoteException;

import ads.OnRewardListener;

import adsinternal.AdLog;
import adsinternal.RewardEvent;
import adsinternal.RewardItem;

import app.util.DebugFlags;
import app.util.ScoreStore;

public final class RewardCallback implements OnRewardListener {

	public final CoinsDialog dialog;

	public RewardCallback(CoinsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onUserEarnedReward(RewardEvent rewardEvent) {
		int amount = 0;
		RewardItem rewardItem = (RewardItem) rewardEvent.rewardItem;
		if (rewardItem != null) {
			// If getAmount throws, the error is logged and amount stays 0, so the user gains
			// nothing but the game still starts.
			try {
				amount = rewardItem.getAmount();
			} catch (RemoteException e) {
				AdLog.log("Could not forward getAmount to RewardItem", e);
			}
		}
		// fixed reward while the debug flag is set
		if (DebugFlags.enabled) {
			amount = 5;
		}
		// For example, 12 stored coins and a reward of 10 store 22.
		ScoreStore.setCoinCount(ScoreStore.getCoinCount() + amount);
		CoinsDialog.startGame(dialog);
	}
}
