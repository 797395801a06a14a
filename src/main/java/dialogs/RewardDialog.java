/*
 * Offers a reward: its one button dismisses the dialog and asks listener.onReward to grant it. Set
 * listener before showing; without one, the button only closes the dialog and shows a toast.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sylarex.com.words.R;
import sylarex.com.words.Words;

import com.google.android.material.button.MaterialButton;

import app.util.AppUtils;

public class RewardDialog extends BaseDialogFragment {

	public RewardListener listener;

	public RewardDialog () { // constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_reward_coins, container);
		MaterialButton bShowAd = view.findViewById(R.id.bShowAd);
		bShowAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The dialog closes whether or not a listener is set.
				dismiss();
				if (listener != null) {
					listener.onReward();
				} else {
					AppUtils.showToast(Words.appContext, "reward delegate is null");
				}
			}
		});
		return view;
	}

	public interface RewardListener {
		void onReward();
	}

}
