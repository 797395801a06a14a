/*
 * Shows message while work is in progress; cancelling does nothing here, and code such as
 * AdLoadCallback dismisses it.
 */
package dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import sylarex.com.words.R;

public class LoadingDialog extends BaseDialogFragment {

	public String message;

	public LoadingDialog () { // constructor
		message = "";
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// not allowed
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_loading, container);
		TextView tvMsg = view.findViewById(R.id.tvMsg);
		// message is read only when the view is created, so set it before showing.
		tvMsg.setText(message);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
}
