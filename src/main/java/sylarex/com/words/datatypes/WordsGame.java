/*
 * A game's word definitions keyed by character, with its id, challenge id and a time limit
 * defaulting to 180 seconds, serialized through JSerializable.
 */
package sylarex.com.words.datatypes;

import java.util.HashMap;

import lombok.Getter;

import com.google.gson.reflect.TypeToken;

public class WordsGame extends JSerializable {

    @Getter private int challengeId;


    @Getter private HashMap<Character,WordDefinition> definitions;

    @Getter private int id;

    @Getter private int seconds = 180;

    @Override
    public final TypeToken getTypeToken() {
        return new TypeToken<WordsGame>() {};
    }
}
