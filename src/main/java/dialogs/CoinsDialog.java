/*
 * Offers coins for watching a rewarded ad, then starts PlayActivity. Creating the view starts
 * loading the ad, and AdLoadCallback stores the result in rewardedAd. rewardedAd and loadingDialog
 * are shared with the ad callbacks. If the user asks for the ad before it loads, showAd stores a
 * loading dialog, and AdLoadCallback later dismisses it and either shows the ad or reports failure
 * and starts the game. RewardCallback adds the earned coins and then starts the game too.
 */
package dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import callbacks.BaseActivity;

import sylarex.com.words.R;
import sylarex.com.words.Words;
import sylarex.com.words.activities.PlayActivity;

import com.google.android.material.button.MaterialButton;

import app.util.AppUtils;
import app.util.DebugFlags;
import app.util.ScoreStore;

public class CoinsDialog extends BaseDialogFragment {

	public static final int DEFAULT_COUNT = 0;
	public MaterialButton bContinue;
	public TextView tvCoinsCount;
	public y4.b_2 rewardedAd;
	public LoadingDialog loadingDialog;

	public CoinsDialog () { // constructor
	}

	@Override
	public void onCancel ( final DialogInterface dialog){
		// Cancelling leaves through AppUtils.openHome instead of starting the game.
		AppUtils.openHome(Words.appContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_get_coins, container);
		// A new ad load starts every time the view is created.
		h4.e_2 adRequest = new h4.e_2(new h4.e_2.a_2());
		// the first ad unit is the public test unit, used while the debug flag is set
		y4.b_2.b(requireActivity(), DebugFlags.enabled.booleanValue() ? "ca-app-pub-3940256099942544/5224354917" : "REWARDED_AD_UNIT_ID", adRequest, new AdLoadCallback(this));
		tvCoinsCount = view.findViewById(R.id.tvCoinsCount);
		MaterialButton showAdButton = view.findViewById(R.id.bShowAd);
		bContinue = view.findViewById(R.id.bContinue);
		TextView tvInfo = view.findViewById(R.id.tvInfo);
		// The parts are joined with spaces, e.g. "<you_have> 12 <coins>, <coin_notice>
		// <reveal_button>" for a count of 12.
		tvInfo.setText(getString(R.string.you_have) + " " + ScoreStore.getCoinCount() + " " + getString(R.string.coins) + ", " + getString(R.string.coin_notice) + " " + getString(R.string.reveal_button));
		String get_coins = "" + ScoreStore.getCoinCount();
		tvCoinsCount.setText(get_coins);
		MaterialButton bShowAd = view.findViewById(R.id.bShowAd);
		bShowAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				showAd(CoinsDialog.this);
			}
		});
		bContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				startGame(CoinsDialog.this);
			}
		});
		return view;
	}

	public static void startGame(CoinsDialog dialog) {
		Intent intent = new Intent(dialog.requireActivity(), PlayActivity.class);
		// The dialog must be created with arguments, or getArguments() returns null and this
		// throws NullPointerException; missing keys give false and null instead.
		intent.putExtra("IS_CHALLENGE", dialog.getArguments().getBoolean("IS_CHALLENGE"));
		intent.putExtra("PARAM_GAME", dialog.getArguments().getString("PARAM_GAME"));
		// CLEAR_TASK with NEW_TASK empties the current task, so PlayActivity becomes its only
		// activity and back does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		dialog.startActivity(intent);
	}

	// shows the rewarded ad if it has loaded, otherwise a loading dialog until it does
	public static void showAd(CoinsDialog dialog) {
		if (dialog.rewardedAd != null) {
			// The show callback is attached before the show call, so a failure during display
			// reaches AdShowCallback.
			dialog.rewardedAd.c(new AdShowCallback(dialog));
			dialog.rewardedAd.d(dialog.requireActivity(), new RewardCallback(dialog));
		} else {
			// The loading dialog is kept in the field so that AdLoadCallback can dismiss it and
			// continue once the load finishes.
			dialog.loadingDialog = AppUtils.showDialog((BaseActivity) dialog.requireActivity(), dialog.getString(R.string.loading));
		}
	}

}
