/*
 * Shows one message and one button. onCreateDialog shows message, relabels the button when
 * buttonText is set, and wires the button to CloseClickListener, which dismisses and then calls
 * the optional listener. The listener is how callers such as AdLoadCallback continue, for example
 * into the game, after the user closes it.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import sylarex.com.words.R;

import com.google.android.material.button.MaterialButton;

import app.util.AppUtils;

public class MessageDialog extends BaseDialogFragment {

	public String message;
	public String buttonText;
	public View view;
	public MaterialButton okButton;
	public MessageDialog.Listener listener;

	public MessageDialog () { // constructor
		message = "";
		buttonText = "";
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_message, null);
		TextView tvMsg = view.findViewById(R.id.tvMsg);
		tvMsg.setText(message);
		okButton = view.findViewById(R.id.bOk);
		// An empty buttonText keeps the layout's own button label.
		if (!AppUtils.isEmpty(buttonText)) {
			okButton.setText(buttonText);
		}
		okButton.setOnClickListener(new CloseClickListener(this));
		// Back presses and outside touches cannot close it, so the button is the only user path
		// out and the listener runs on that close.
		setCancelable(false);
		AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
		dialog.setView(view);
		return dialog.create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	public interface Listener {
		void onDismiss();
	}

}
