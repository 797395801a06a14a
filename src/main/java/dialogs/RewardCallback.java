package dialogs;

import android.os.RemoteException;

import t5.h00;
import t5.k61;
import t5.s30;

import utils.DebugFlags;
import utils.ScoreStore;

public final class RewardCallback implements h4.l_2 {

	public final CoinsDialog dialog;

	public RewardCallback(CoinsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void b(k61 rewardEvent) {
		int amount = 0;
		h00 rewardItem = (h00) rewardEvent.v;
		if (rewardItem != null) {
			try {
				amount = rewardItem.b();
			} catch (RemoteException e) {
				s30.h("Could not forward getAmount to RewardItem", e);
			}
		}
		// fixed reward while the debug flag is set
		if (DebugFlags.enabled) {
			amount = 5;
		}
		ScoreStore.setCoins(ScoreStore.getCoins() + amount);
		CoinsDialog.startGame(dialog);
	}
}
