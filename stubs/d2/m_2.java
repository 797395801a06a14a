package d2;

/**
 * Stand-in for an outlined string-building helper: f(first, second) is first followed by second,
 * e.g. a bundle key made of a field name and a pack name.
 */
public final class m_2 {

    public static String f(String first, String second) {
        return first + second;
    }
}
