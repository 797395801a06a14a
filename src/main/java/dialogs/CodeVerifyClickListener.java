package dialogs;

import android.view.View;

import base.BaseActivity;

import sylarex.com.words.R;
import sylarex.com.words.activities.ChangeEmailDialogListener;
import sylarex.com.words.activities.SettingsActivity;

import utils.Utils;

public final class CodeVerifyClickListener implements View.OnClickListener {
	public final CodeDialog dialog;

	public CodeVerifyClickListener(CodeDialog codeDialog) {
		this.dialog = codeDialog;
	}

	@Override
	public void onClick(View v) {
		String code = dialog.codeInput.getText().toString().trim();
		if (Utils.isEmpty(code)) {
			Utils.showMessage((BaseActivity) dialog.l(), dialog.u(R.string.code_required), null);
		} else if (dialog.expectedCode.equals(code)) {
			dialog.X(false, false);
			ChangeEmailDialogListener changeListener = (ChangeEmailDialogListener) dialog.listener;
			new SettingsActivity.ChangeEmailTask().execute("" + SettingsActivity.session.getUserId(), "" + SettingsActivity.session.getToken(),
					changeListener.account.nickname, changeListener.account.email);
		} else {
			dialog.errorView.setVisibility(View.VISIBLE);
		}
	}

}
