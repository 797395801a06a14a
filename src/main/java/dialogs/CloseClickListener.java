/*
 * OK-button handler for MessageDialog: it dismisses first, then calls the listener only if one is
 * set.
 */
package dialogs;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
	public final MessageDialog dialog;

	public CloseClickListener(MessageDialog messageDialog) {
		this.dialog = messageDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.listener != null) {
			dialog.listener.onDismiss();
		}

	}

}
