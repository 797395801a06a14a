/*
 * Exercises the static helpers in AdsConfig: date-time formats by style, hex digit values, colon
 * joins and element appending. It also iterates and reduces an array through a callback. array
 * builds the input from doubles, num reads a numeric result back, and reduce wraps reduceArray
 * with one shared scope object. digits is the callback used for reduce; it appends the second
 * value to the first as a decimal digit, so the visiting order can be read from the result.
 */
package app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import b6.*;
import l1.q;

import static app.util.AdsConfig.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {
    private final q scope = new q();
    private final h_2 digits = new h_2() {
        @Override
        public n_2 a(q scope, List<n_2> args) {
            // Returns an f_2 second argument unchanged, so such an element flows out as the
            // result; otherwise 12 and 3 give 123.
            return args.get(1) instanceof f_2 ? args.get(1) : new g_2(num(args.get(0)) * 10 + num(args.get(1)));
        }
    };

    /** NaN leaves a hole. */
    private static d_2 array(double... values) {
        d_2 array = new d_2();
        for (int i = 0; i < values.length; i++) {
            array.s(i, Double.isNaN(values[i]) ? null : new g_2(values[i]));
        }
        return array;
    }

    private static double num(n_2 value) {
        return ((g_2) value).value;
    }

    private double reduce(d_2 array, boolean leftToRight, n_2... args) {
        return num(reduceArray(array, scope, new ArrayList<>(Arrays.asList(args)), leftToRight));
    }

    @Test
    public void helpersDoWhatTheySay() throws Exception {
        // Uses style 2 for the date and 3 for the time; Date(121, 0, 2, 15, 4) is 2 January 2021
        // at 15:04.
        assertEquals("Jan 2, 2021 3:04 PM", getDateTimeFormat(2, 3).format(new Date(121, 0, 2, 15, 4)));
        assertEquals(12, hexDigitValue('c'));
        assertEquals("a:bc", joinWithColon("a", "bc"));
        assertEquals("a:b:c", joinWithColons("a", "b", "c"));
        StringBuilder builder = new StringBuilder();
        appendElement(builder, 5, null);
        assertEquals("5", builder.toString());
        assertEquals(4, num(iterateArray(array(1, 2), scope, (s, a) -> new g_2(num(a.get(0)) * 2), null, null).l(1)), 0);
        // Left to right the running value goes 1, then 12, then 123.
        assertEquals(123, reduce(array(1, 2, 3), true, digits), 0);
    }

    @Test
    public void dateTimeStylesZeroToThreeOthersThrow() {
        assertEquals("EEEE, MMMM d, yyyy h:mm:ss a z", getDateTimeFormat(0, 0).toPattern());
        assertEquals("M/d/yy h:mm:ss a", getDateTimeFormat(3, 2).toPattern());
        assertEquals("Unknown DateFormat style: 4",
                assertThrows(IllegalArgumentException.class, () -> getDateTimeFormat(4, 0)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> getDateTimeFormat(0, -1));
    }

    @Test
    public void hexJoinAndAppendEdgeCases() throws Exception {
        assertEquals(7, hexDigitValue('7'));
        assertEquals(12, hexDigitValue('C'));
        // Each character lies just outside a digit range: '/' and ':' surround 0 to 9, '@' and 'G'
        // surround A to F, and '`' and 'g' surround a to f.
        for (char c : "gG:/@`".toCharArray()) {
            assertThrows(IllegalArgumentException.class, () -> hexDigitValue(c));
        }
        assertEquals("a:null", joinWithColon("a", null));
        assertThrows(NullPointerException.class, () -> joinWithColon(null, "b"));
        StringBuilder builder = new StringBuilder();
        appendElement(builder, 'x', null);
        appendElement(builder, null, null);
        appendElement(builder, "y", value -> "<" + value + ">");
        assertEquals("xnull<y>", builder.toString());
        assertThrows(ClassCastException.class, () -> appendElement(builder, "y", value -> 1));
    }

    @Test
    public void iterateStopsAndKeeps() {
        m_2 same = (s, a) -> a.get(0);
        // With the last argument TRUE, index 1 (a 0) and index 2 (a hole) come back false under t,
        // while indexes 0 and 3 keep their places.
        d_2 kept = iterateArray(array(1, 0, Double.NaN, 3), scope, same, null, Boolean.TRUE);
        assertTrue(kept.t(0) && kept.t(3));
        assertFalse(kept.t(1) || kept.t(2));
        // With the fourth argument FALSE, the 0 at index 2 ends the walk, and k gives 2.
        assertEquals(2, iterateArray(array(1, 2, 0, 3), scope, same, Boolean.FALSE, null).k());
    }

    @Test
    public void reduceBothWaysWithAndWithoutInitialValueAndErrors() {
        // Right to left the running value goes 3, then 32, then 321.
        assertEquals(321, reduce(array(1, 2, 3), false, digits), 0);
        // The initial value starts the fold: 9, then 91, 912 and 9123.
        assertEquals(9123, reduce(array(1, 2, 3), true, digits, new g_2(9)), 0);
        // The hole is skipped, which leaves 1 and 3 and gives 13.
        assertEquals(13, reduce(array(1, Double.NaN, 3), true, digits), 0);
        // An empty array returns the initial value untouched.
        assertEquals(7, reduce(array(), true, digits, new g_2(7)), 0);
        assertEquals("Callback should be a method",
                assertThrows(IllegalArgumentException.class, () -> reduce(array(1), true, new g_2(1))).getMessage());
        assertEquals("Failed to parse initial value",
                assertThrows(IllegalArgumentException.class, () -> reduce(array(1), true, digits, new f_2())).getMessage());
        assertEquals("Empty array with no initial value error",
                assertThrows(IllegalStateException.class, () -> reduce(array(), true, digits)).getMessage());
        d_2 failing = array(1);
        // Index 1 holds an f_2, which digits hands back as the result, and reduceArray then
        // throws.
        failing.s(1, new f_2());
        assertEquals("Reduce operation failed",
                assertThrows(IllegalStateException.class, () -> reduce(failing, true, digits)).getMessage());
    }
}
