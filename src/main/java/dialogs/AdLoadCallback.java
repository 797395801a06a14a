package dialogs;

import android.util.Log;

import callbacks.BaseActivity;

import app.util.AppUtils;
import app.util.LogException;

// Receives the result of loading the rewarded ad for CoinsDialog. When the user already
// asked for the ad and is waiting on the loading dialog, it goes on to the ad or to the game.
public final class AdLoadCallback extends r4.b_2 {

	public final CoinsDialog dialog;

	public AdLoadCallback(CoinsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void u(Object loadedAd) {
		dialog.rewardedAd = (y4.b_2) loadedAd;
		if (dialog.loadingDialog != null) {
			dialog.loadingDialog.dismiss();
			CoinsDialog.showAd(dialog);
		}
	}

	@Override
	public void s(h4.i_2 adError) {
		Log.d("DIALOGOFFERCOINS", adError.b);
		dialog.rewardedAd = null;
		if (dialog.loadingDialog != null) {
			try {
				dialog.loadingDialog.dismiss();
				AppUtils.showMessageDialog((BaseActivity) dialog.requireActivity(), "cant load ad this time", new MessageDialog.Listener() {
					@Override
					public void onDismiss() {
						CoinsDialog.startGame(dialog);
					}
				});
			} catch (Exception e) {
				e8.f_2.a().b(new LogException(" ad failed to load ", e));
				CoinsDialog.startGame(dialog);
			}
		}
	}
}
