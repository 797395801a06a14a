package dialogs;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

// Base class of the app's dialogs; shows a dialog by adding it in its own fragment transaction.
public class BaseDialogFragment extends DialogFragment {

	@Override
	public void b0 (FragmentManager fragmentManager, String tag) {
		final BackStackRecord transaction = new BackStackRecord(fragmentManager);
		int flag = 1;
		transaction.e(0, this, tag, flag); // container 0: the fragment is not placed in a layout
		transaction.d(true);
	}

}
