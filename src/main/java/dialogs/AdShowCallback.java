/*
 * Handles the display phase of CoinsDialog's rewarded ad. If the ad fails to show, a message
 * dialog appears, and closing it starts the game through DismissCallback. v() clears the stored ad
 * so that showAd cannot show it again.
 */
package dialogs;

import android.util.Log;

import callbacks.BaseActivity;

import sylarex.com.words.R;

import app.util.AppUtils;

public final class AdShowCallback extends android.support.v4.media.a_2 {

	public final CoinsDialog dialog;

	public AdShowCallback(CoinsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void r() {
		Log.d("DIALOGOFFERCOINS", "ad dismissed");
	}

	@Override
	public void t() {
		Log.d("DIALOGOFFERCOINS", "ad failed to show");
		AppUtils.showMessageDialog((BaseActivity) dialog.requireActivity(), dialog.getString(R.string.ad_pbm_showing), new DismissCallback(this));
	}

	@Override
	public void v() {
		dialog.rewardedAd = null;
	}

}
