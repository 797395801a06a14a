/*
 * Per-game result counts that round-trip as JSON through JSerializable; challengeId and gameId can
 * only be set, and the unanswered count is derived, not stored.
 */
package sylarex.com.words.datatypes;

import lombok.Getter;
import lombok.Setter;

import com.google.gson.reflect.TypeToken;

public class GameStats extends JSerializable {

    @Getter @Setter private int correctAnswers;

    @Getter @Setter private int wrongAnswers;

    @Getter @Setter private int timeTaken;

    @Setter private int challengeId;

    @Setter private int gameId;

    @Override
    public final TypeToken getTypeToken() {
        return new TypeToken<GameStats>() {};
    }

    /**
     * Example: 15 correct and 6 wrong gives 4; there is no clamp, so totals above 25 go negative.
     */
    public final int getUnanswered() {
        // A game has 25 words in total
        return 25 - wrongAnswers - correctAnswers;
    }
}
