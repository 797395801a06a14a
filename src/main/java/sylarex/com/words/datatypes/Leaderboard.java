/*
 * Holds the list of top players, read through a Lombok getter.
 */
package sylarex.com.words.datatypes;

import java.util.ArrayList;

import lombok.Getter;

public class Leaderboard {
    @Getter
    private ArrayList<Player> topPlayers;
}
