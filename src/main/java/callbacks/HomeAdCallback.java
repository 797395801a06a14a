/*
 * Subclass of a_2 that relays three overridden callbacks to the stored HomeActivity. r logs "ad
 * dismissed" and calls loadInterstitialAd, t logs a show failure and shows a message dialog, and v
 * clears the activity's interstitialAd field.
 */
package callbacks;

import android.util.Log;

import sylarex.com.words.R;
import sylarex.com.words.activities.HomeActivity;

import app.util.AppUtils;

public final class HomeAdCallback extends android.support.v4.media.a_2 {
    public final HomeActivity homeActivity;

    public HomeAdCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void r() {
        Log.d("HomeActivity", "ad dismissed");
        homeActivity.loadInterstitialAd();
    }

    @Override
    public final void t() {
        Log.d("HomeActivity", "ad failed to show");
        HomeActivity homeActivity = this.homeActivity;
        // The dialog text comes from the ad_pbm_showing string resource, and passing
        // DismissNoOpListener means closing the dialog triggers nothing further.
        AppUtils.showMessageDialog(homeActivity, homeActivity.getString(R.string.ad_pbm_showing), new DismissNoOpListener());
    }

    @Override
    public final void v() {
        this.homeActivity.interstitialAd = null;
    }
}
