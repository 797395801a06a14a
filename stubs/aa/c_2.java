package aa;

/**
 * Stand-in for an outlined string-building helper: a(text, number) is text followed by number.
 */
public final class c_2 {

    public static String a(String text, int number) {
        return text + number;
    }
}
