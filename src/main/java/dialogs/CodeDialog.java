/*
 * Asks the user for a code. onCreateDialog inflates the layout, hides the error text and wires the
 * verify button to CodeVerifyClickListener, which reads codeInput and passes any non-empty code to
 * listener.onMatch. Set listener before the user can press verify, or that click throws
 * NullPointerException.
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
import com.google.android.material.textfield.TextInputEditText;

public class CodeDialog extends BaseDialogFragment {

	public Listener listener;
	public View view;
	public TextInputEditText codeInput;
	public TextView errorView;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final LayoutInflater inflater = requireActivity().getLayoutInflater();
		view = inflater.inflate(R.layout.dialog_confirm_code, null);
		errorView = view.findViewById(R.id.tvInvalidCode);
		// INVISIBLE rather than GONE keeps the error line's space, so showing it later does not
		// shift the layout.
		errorView.setVisibility(View.INVISIBLE);
		MaterialButton verifyButton = view.findViewById(R.id.vVerify);
		codeInput = view.findViewById(R.id.tvCode);
		verifyButton.setOnClickListener(new CodeVerifyClickListener(this));
		AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
		dialog.setView(view);
		return dialog.create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView runs after onCreateDialog, so it returns the view already inflated there.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	public interface Listener {
		void onMatch(String code);
	}

}
