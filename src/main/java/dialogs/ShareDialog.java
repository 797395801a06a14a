/*
 * Shares a challenge. The view starts with the loading layout visible and the done layout hidden.
 * OK sends an ACTION_SEND text made of challenge_you, a space and challenge, sets
 * SessionFlags.refreshRequested, and dismisses. Set message, challenge and activity before
 * showing: all three are read from fields.
 */
package dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.BaseActivity;

import sylarex.com.words.R;

import com.google.android.material.button.MaterialButton;

import app.util.SessionFlags;

public class ShareDialog extends BaseDialogFragment {

	public String message;
	public String challenge;
	public LinearLayout layoutDone;
	public LinearLayout layoutLoading;
	public BaseActivity activity;

	public ShareDialog() {
		message = "";
		challenge = "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_creating_challenge, container);
		this.layoutDone = view.findViewById(R.id.layoutDone);
		this.layoutLoading = view.findViewById(R.id.layoutLoading);
		// INVISIBLE keeps the done layout's space, so making it visible does not resize the
		// dialog.
		this.layoutDone.setVisibility(View.INVISIBLE);
		this.layoutLoading.setVisibility(View.VISIBLE); 
		TextView tvMsg = view.findViewById(R.id.tvMsg);
		tvMsg.setText(message);
		MaterialButton bOk = view.findViewById(R.id.bOk);
		bOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// activity must be set before OK is clicked, or startActivity throws
				// NullPointerException.
				Context context = activity;
				String text = getString(R.string.challenge_you) + " " + challenge;
				Intent intent = new Intent();
				intent.setAction("android.intent.action.SEND");
				intent.putExtra("android.intent.extra.TEXT", text);
				// The MIME type limits the chooser to apps that accept text/html.
				intent.setType("text/html");
				context.startActivity(intent);
				SessionFlags.refreshRequested = Boolean.TRUE;
				dismiss();
			}
		});
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside touches cannot close it, so OK is the only user path out.
		setCancelable(false);
		return view;
	}

}
