/*
 * Turns a list of Challenge records into RecyclerView rows and routes taps on them.
 * onCreateViewHolder inflates item_challenge, and ViewHolder caches its three TextViews.
 * onBindViewHolder fills them from the challenge at that position and installs a click listener.
 * The listener picks the next screen from the same status codes that choose the outcome text. The
 * adapter reads the list it was handed directly, so getItemCount and binding follow whatever that
 * list holds.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import sylarex.com.words.R;
import sylarex.com.words.activities.ChallengeResultActivity;
import sylarex.com.words.activities.LoadingGameActivity;
import sylarex.com.words.datatypes.Challenge;
import sylarex.com.words.datatypes.Player;

import java.util.ArrayList;

/**
 * Rows of the home screen's challenge list: opponents, date and outcome. A tap opens the result,
 * or the game when the player has yet to play the challenge.
 */
public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ViewHolder> {

    // Challenge status values: the player has yet to play it; won and lost are the same codes
    // updateGameStats replies with (3 and 4). Any other value waits for the opponents.
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_WON = 3;
    public static final int STATUS_LOST = 4;

    public Context context;
    public ArrayList<Challenge> challenges;

    /**
     * Keeps the given list reference, so changes made to that list reach the rows once the adapter
     * is notified.
     */
    public ChallengeAdapter(Context context, ArrayList<Challenge> challenges) {
        this.context = context;
        this.challenges = challenges;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's own parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_challenge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this challenge.
        final Challenge challenge = challenges.get(position);

        // Opponents' nicknames, comma separated, for example "ana, luis".
        String names = "";
        // A null opponent list leaves the opponents text empty instead of failing.
        if (challenge.getOpponents() != null) {
            for (Player opponent : challenge.getOpponents()) {
                if (names.length() > 0) {
                    names += ", ";
                }
                names += opponent.getNickName();
            }
        }
        holder.opponentsText.setText(names);
        // formatDateTime throws IllegalArgumentException on a null date, so every challenge shown
        // needs one.
        holder.dateText.setText(AppUtils.formatDateTime(challenge.getDate()));

        if (challenge.getStatus() == STATUS_PENDING) {
            holder.outcomeText.setText(context.getString(R.string.your_turn));
        } else if (challenge.getStatus() == STATUS_WON) {
            holder.outcomeText.setText(context.getString(R.string.you_won));
        } else if (challenge.getStatus() == STATUS_LOST) {
            holder.outcomeText.setText(context.getString(R.string.you_lost));
        } else {
            holder.outcomeText.setText(context.getString(R.string.waiting_opponents));
        }

        // Set on every bind, which replaces the listener a recycled holder carried for its
        // previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A pending challenge opens the game with IS_CHALLENGE set; every other status,
                // including those still waiting for opponents, opens the result screen.
                if (challenge.getStatus() == STATUS_PENDING) {
                    intent = new Intent(context, LoadingGameActivity.class);
                    intent.putExtra("IS_CHALLENGE", true);
                } else {
                    intent = new Intent(context, ChallengeResultActivity.class);
                }
                // Both screens receive the id they use to load the challenge.
                intent.putExtra("CHALLENGE_ID", challenge.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    /**
     * Looks the views up once per inflated row, so later binds of a recycled row skip
     * findViewById.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView opponentsText, dateText, outcomeText;

        public ViewHolder(View view) {
            super(view);
            opponentsText = (TextView) view.findViewById(R.id.tvOpponents);
            dateText = (TextView) view.findViewById(R.id.tvDate);
            outcomeText = (TextView) view.findViewById(R.id.tvOutcome);
        }
    }
}
