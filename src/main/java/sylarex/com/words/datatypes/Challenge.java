/*
 * Read-only challenge record with its date, id, numeric status, opponents, the caller's own Player
 * entry and a win flag, all exposed through Lombok getters.
 */
package sylarex.com.words.datatypes;

import java.util.ArrayList;
import java.util.Date;

import lombok.Getter;

public class Challenge {
    @Getter private Date date;
    @Getter private int id;
    @Getter private ArrayList<Player> opponents;
    @Getter private int status;
    @Getter private Player you;
    @Getter private boolean youWon;
}
