/*
 * One game word with its definition, synonyms, the player's answer, answer status and a vote; text
 * fields start empty rather than null.
 */
package sylarex.com.words.datatypes;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class WordDefinition {
    @Getter
    private String answer = "";

    @Getter
    private String definition = "";

    @Getter
    private int id;

    /**
     * Stays null until setStatus is called or JSON supplies a value.
     */
    @Getter
    private AnswerStatus status;

    @Getter
    private List<String> synonyms = new ArrayList<>();

    @Setter @Getter
    private int vote;

    @Getter
    private String word = "";


    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setStatus(AnswerStatus status) {
        this.status = status;
    }
}
