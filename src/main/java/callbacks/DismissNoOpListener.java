/*
 * Dialog listener whose onDismiss does nothing, for dialogs that need no follow-up after closing.
 */
package callbacks;

import dialogs.MessageDialog;

public final class DismissNoOpListener implements MessageDialog.Listener {
    @Override
    public final void onDismiss() {
    }
}
