/*
 * Player statistics shared by Challenge and Leaderboard, read through Lombok getters and two
 * hand-written boolean accessors; challengesPlayed, challengesWon and level have no accessor here.
 */
package sylarex.com.words.datatypes;

import java.util.Date;

import lombok.Getter;

public class Player {
    @Getter
    private float challengePercentageWon;
    private int challengesPlayed;
    private int challengesWon;
    @Getter
    private int correctAnswers;
    @Getter
    private String country;
    @Getter
    private int id;
    @Getter
    private int incorrectAnswers;
    private boolean isWinner;
    private int level;
    @Getter
    private String nickName;
    @Getter
    private int points;
    @Getter
    private int timeTaken;
    @Getter
    private Date topGameDate;
    @Getter
    private int unanswered;
    private boolean itsMe = false;

    /**
     * Boxes the primitive field, which starts false, so the result is never null.
     */
    public final Boolean isItsMe() {
        return itsMe;
    }

    /**
     * Plain accessor for the isWinner flag, which has no Lombok getter.
     */
    public final boolean isWinner() {
        return isWinner;
    }
}
