/*
 * Shows the user's friends in a list and lets the user delete one. onCreate starts
 * LoadFriendsTask, which fetches the friend list as JSON in the background, stores it in the
 * friends field and, on the UI thread, binds it through FriendAdapter. Each row's delete button
 * asks for confirmation, then runs DeleteFriendTask. On success that task removes the matching
 * profile from the same list and refreshes the adapter. Both tasks show the empty-list text by
 * list size and report failures through AppUtils.showError.
 */
package sylarex.com.words.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.network.WordsApi;
import app.util.AppUtils;
import callbacks.BaseActivity;
import sylarex.com.words.R;
import sylarex.com.words.datatypes.UserProfile;
import com.google.android.material.button.MaterialButton;
import dialogs.ConfirmDialog;

import java.util.ArrayList;

public class ManageFriendsActivity extends BaseActivity {

    public ListView friendsList;
    public TextView noFriendsView;
    /**
     * Backs friendAdapter directly, so removing an entry and calling notifyDataSetChanged is
     * enough to update the rows.
     */
    public ArrayList<UserProfile> friends;
    public FriendAdapter<UserProfile> friendAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_friends);

        friendsList = (ListView) findViewById(R.id.lvFriends);
        noFriendsView = (TextView) findViewById(R.id.tvNoFriends);

        (new LoadFriendsTask()).execute();
    }

    public final class LoadFriendsTask extends AsyncTask<Void,Void, Void> {
        /**
         * Set on the background thread when the request or the JSON parsing throws; onPostExecute
         * checks it to choose between binding the list and showing the error.
         */
        public Exception error;

        @Override
        public final Void doInBackground(Void... result) {

            try {
                friends = WordsApi.gson.fromJson(WordsApi.executeGet("/api/words/friends"), WordsApi.userProfileListType.getType());
            } catch(Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {
            if (error == null) {
                friendAdapter = new FriendAdapter<>(getBaseContext(), friends);
                friendsList.setAdapter(friendAdapter);
                // An empty list shows the no-friends text; any entries hide it with GONE so it
                // takes no space.
                noFriendsView.setVisibility((friends.size() == 0) ? View.VISIBLE : View.GONE);
            } else {
                AppUtils.showError(ManageFriendsActivity.this, error);
            }
        }
    }

    public final class DeleteFriendTask extends AsyncTask<Integer,Void, Void> {
        public int friendId = 0;
        public Exception error;

        @Override
        public final Void doInBackground(Integer... params) {

            try {
                // Kept in a field because onPostExecute needs the id to find the profile to
                // remove.
                friendId = params[0];
                WordsApi.executeGet("/api/words/deleteFriend?friend="+friendId);
            } catch(Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {
            if (error == null) {

                UserProfile removable = null;

                // Only the first profile with that id is removed; if none matches, the list is
                // unchanged but the view is still refreshed.
                for(UserProfile profile : friends) {
                    if (profile.getUserId() == friendId) {
                        removable = profile;
                        break;
                    }
                }

                if (removable != null) {
                    friends.remove(removable);
                }

                friendAdapter.notifyDataSetChanged();
                noFriendsView.setVisibility((friends.size() == 0) ? View.VISIBLE : View.GONE);

            } else {
                AppUtils.showError(ManageFriendsActivity.this, error);
            }
        }
    }

    /**
     * The type parameter named UserProfile hides the datatype class, so getItem returns the type
     * variable and the row code casts it to the fully qualified class.
     */
    public final class FriendAdapter<UserProfile> extends ArrayAdapter<UserProfile> {
        public FriendAdapter(Context context, ArrayList<UserProfile> usersList) {
            super(context, R.layout.item_friend_manage, usersList);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled row is reused as it is; only a missing row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_friend_manage, parent, false);
            }

            final sylarex.com.words.datatypes.UserProfile currentUser = (sylarex.com.words.datatypes.UserProfile)getItem(position);

            // Lookup view for data population
            TextView nickNameField = (TextView) convertView.findViewById(R.id.tvNickName);
            Button deleteButton = (MaterialButton) convertView.findViewById(R.id.bDelete);

            // The user id travels in the button's tag, and both the tag and the listener are set
            // again on every bind, so a recycled row deletes the friend it now shows.
            deleteButton.setTag(currentUser.getUserId());
            deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(final android.view.View v) {
                    ConfirmDialog dialog = new ConfirmDialog();
                    String message = getString(R.string.confirm_deletion);
                    ConfirmDialog.Listener listener = new ConfirmDialog.Listener() {
                        public void onConfirm() {
                            // Read from the clicked button's tag when the user confirms, so it is
                            // the id from that row's latest bind.
                            final int friendId = (int)v.getTag();
                            (new DeleteFriendTask()).execute(friendId);
                        }
                        public void onCancel() { }
                    };
                    dialog.message = message;
                    dialog.listener = listener;
                    dialog.show(getSupportFragmentManager(), "");
                }
            });

            nickNameField.setText(currentUser.getNickName());

            return convertView;
        }
    }
}
