package sylarex.com.words.datatypes;

import lombok.Getter;
import lombok.Setter;

import r9.a_2;

public class GameStats extends JSerializable {

    @Getter @Setter private int correctAnswers;

    @Getter @Setter private int wrongAnswers;

    @Getter @Setter private int timeTaken;

    /**
     * Setter only; challengeId and gameId have no getters here.
     */
    @Setter private int challengeId;

    @Setter private int gameId;

    @Override
    public final a_2 getTypeToken() {
        return new a_2<GameStats>() {};
    }

    /**
     * Goes negative if correct plus wrong exceed 25; e.g. 20 correct, 3 wrong gives 2.
     */
    public final int getUnanswered() {
        // A game has 25 words in total
        return 25 - wrongAnswers - correctAnswers;
    }
}
