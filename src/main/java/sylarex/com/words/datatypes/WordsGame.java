package sylarex.com.words.datatypes;

import java.util.HashMap;

import lombok.Getter;

import r9.a_2;

public class WordsGame extends JSerializable {

    @Getter private int challengeId;


    @Getter private HashMap<Character,WordDefinition> definitions;

    @Getter private int id;

    /**
     * Defaults to 180 when no other value is assigned; definitions has no default and starts as
     * null.
     */
    @Getter private int seconds = 180;

    @Override
    public final a_2 getTypeToken() {
        return new a_2<WordsGame>() {};
    }
}
