/*
 * Three outcomes a word can be marked with through WordDefinition.setStatus.
 */
package sylarex.com.words.datatypes;

public enum AnswerStatus {
    Correct,
    Failed,
    Pass
}
