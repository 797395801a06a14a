/*
 * Asks a yes/no question. onCreateDialog builds an AlertDialog from the dialog_confirm layout
 * showing message and wires OK and Cancel to OkClickListener and CancelClickListener, which call
 * listener.onConfirm or listener.onCancel. message is read only when the dialog is created, so set
 * it, and listener, before showing.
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

public class ConfirmDialog extends BaseDialogFragment {

	public String message;
	public View view;
	public Listener listener;

	public ConfirmDialog () { // constructor
		message = "";
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_confirm, null);
		TextView tvMsg = view.findViewById(R.id.tvMsg);
		tvMsg.setText(message);
		MaterialButton bOk = view.findViewById(R.id.bOk);
		bOk.setOnClickListener(new OkClickListener(this));
		MaterialButton bCancel = view.findViewById(R.id.bCancel);
		bCancel.setOnClickListener(new CancelClickListener(this));
		// Back presses and outside touches cannot close it, so every user exit goes through one of
		// the two buttons and the listener.
		setCancelable(false);
		AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
		dialog.setView(view); // the inflated layout is the whole content of the dialog
		return dialog.create(); // creates a dialog 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the view built in onCreateDialog, which runs first.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	public interface Listener {
		void onConfirm();
		void onCancel();
	}
}
