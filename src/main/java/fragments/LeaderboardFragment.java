/*
 * Shows one leaderboard page fetched from the server. onCreateView reads the board type and starts
 * LoadLeaderboardTask. That task requests and parses the board on a background thread, then, back
 * on the main thread, either fills the list through PlayerAdapter or shows the error. The type
 * field is shared: it selects the request and also how PlayerAdapter formats the score column.
 */
package fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.network.WordsApi;
import app.util.AppUtils;
import sylarex.com.words.R;
import sylarex.com.words.datatypes.Leaderboard;
import sylarex.com.words.datatypes.Player;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One leaderboard page. LEADERBOARD_TYPE in the arguments picks the board: 0 challenges,
 * 1 global, 2 local, 3 records.
 */
public class LeaderboardFragment extends Fragment {

    public int type;
    public ListView playersList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        // The fragment must be created with arguments; when the key is absent, the type falls back
        // to 0, the challenges board.
        type = getArguments().getInt("LEADERBOARD_TYPE", 0);
        playersList = (ListView) view.findViewById(R.id.lvPlayers);

        (new LoadLeaderboardTask()).execute();

        return view;
    }

    public final class LoadLeaderboardTask extends AsyncTask<Void, Void, Void> {
        public Leaderboard leaderboard;
        /**
         * Holds whatever the request or parsing threw, so onPostExecute on the main thread can
         * choose between filling the list and reporting the failure.
         */
        public Exception error;

        @Override
        public final Void doInBackground(Void... params) {

            try {
                // The board type goes straight into the query string, for example type=2.
                String json = WordsApi.executeGet("/api/words/leaderboard?type=" + type);
                leaderboard = WordsApi.gson.fromJson(json, WordsApi.leaderboardType.getType());
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {
            if (error == null) {
                // Uses the list's own context because this runs later, on the main thread, once
                // the request has returned.
                playersList.setAdapter(new PlayerAdapter(playersList.getContext(), leaderboard.getTopPlayers()));
            } else {
                AppUtils.showError(playersList.getContext(), error);
            }
        }
    }

    /**
     * An inner class, so getView can read the enclosing fragment's type.
     */
    public final class PlayerAdapter extends ArrayAdapter<Player> {
        public PlayerAdapter(Context context, ArrayList<Player> players) {
            super(context, R.layout.leaderboard_row, players);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when the list offers one; only a null convertView inflates a
            // new row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.leaderboard_row, parent, false);
            }

            Player player = getItem(position);

            TextView positionText = (TextView) convertView.findViewById(R.id.tvPosition);
            TextView nickNameText = (TextView) convertView.findViewById(R.id.tvNickName);
            TextView countryText = (TextView) convertView.findViewById(R.id.tvCountry);
            TextView scoreText = (TextView) convertView.findViewById(R.id.tvScore);

            // Positions count from 0 and ranks from 1, so the first row shows 1.
            positionText.setText("" + (position + 1));
            nickNameText.setText(player.getNickName());
            countryText.setText(player.getCountry());
            // The challenges board ranks by share of challenges won, the others by points.
            if (type == 0) {
                // Rounds to a whole percent with a fixed locale, so 66.7 becomes 67%; the doubled
                // percent sign prints a literal one.
                scoreText.setText(String.format(Locale.US, "%.0f%%", player.getChallengePercentageWon()));
            } else {
                scoreText.setText("" + player.getPoints());
            }
            // The player's own row stands out.
            convertView.setBackgroundColor(player.isItsMe() ? Color.LTGRAY : Color.TRANSPARENT);

            return convertView;
        }
    }
}
