/*
 * Plain holder pairing a numeric error code with its message text.
 */
package sylarex.com.words.datatypes;

public class ApiError {
    public int code;
    public String message;
}
