/*
 * Verify-button handler: it trims the typed code, shows a code_required message when the result is
 * empty, and otherwise passes the trimmed code on, so "  42 " reaches onMatch as "42".
 */
package dialogs;

import android.view.View;

import callbacks.BaseActivity;

import sylarex.com.words.R;

import app.util.AppUtils;

public final class CodeVerifyClickListener implements View.OnClickListener {
	public final CodeDialog dialog;

	public CodeVerifyClickListener(CodeDialog codeDialog) {
		this.dialog = codeDialog;
	}

	@Override
	public void onClick(View v) {
		String code = dialog.codeInput.getText().toString().trim();
		if (AppUtils.isEmpty(code)) {
			AppUtils.showMessageDialog((BaseActivity) dialog.requireActivity(), dialog.getString(R.string.code_required), null);
		} else {
			dialog.listener.onMatch(code);
		}
	}

}
