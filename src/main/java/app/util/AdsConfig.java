/*
 * Static helpers with no shared state: a US SimpleDateFormat built from DateFormat style
 * constants, hex digit parsing, colon joining, appending one element to a StringBuilder, and a
 * filter and a reduce that walk a b6.d_2 through callbacks. a_8 and b satisfy g6.e_2 and q2_2.
 */
package app.util;

import b6.vb_2;
import b6.y4_2;

import g6.q2_2;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import l1.q;

import p7.j2_2;

public class AdsConfig implements g6.e_2, q2_2 {
    public static int points;
    public static final AdsConfig INSTANCE = new AdsConfig();
    public static final AdsConfig OTHER_INSTANCE = new AdsConfig();
    public static final j2_2 SHARED_OBJECT = new j2_2();
    /**
     * Indexed by digit value, so it inverts hexDigitValue for lowercase output: 'B' parses to 11
     * and HEX_DIGITS[11] is 'b'.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Builds a US date-time format from DateFormat style constants (0 to 3).
     */
    public static SimpleDateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder builder = new StringBuilder();
        String datePattern;
        // The date style is checked before the time style; for example (MEDIUM, SHORT), that is
        // (2, 3), yields "MMM d, yyyy h:mm a".
        if (dateStyle == DateFormat.FULL) {
            datePattern = "EEEE, MMMM d, yyyy";
        } else if (dateStyle == DateFormat.LONG) {
            datePattern = "MMMM d, yyyy";
        } else if (dateStyle == DateFormat.MEDIUM) {
            datePattern = "MMM d, yyyy";
        } else if (dateStyle == DateFormat.SHORT) {
            datePattern = "M/d/yy";
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        builder.append(datePattern).append(" ");
        String timePattern;
        if (timeStyle == DateFormat.FULL || timeStyle == DateFormat.LONG) {
            timePattern = "h:mm:ss a z";
        } else if (timeStyle == DateFormat.MEDIUM) {
            timePattern = "h:mm:ss a";
        } else if (timeStyle == DateFormat.SHORT) {
            timePattern = "h:mm a";
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        String pattern = builder.append(timePattern).toString();
        return new SimpleDateFormat(pattern, Locale.US);
    }

    @Override
    public Object a_8() {
        return vb_2.v.a().a();
    }

    /**
     * Returns the value of a hexadecimal digit.
     */
    public static final int hexDigitValue(char c) {
        int value;
        // Non-decimal characters try 'a'..'f' with base 97, then 'A'..'F' with base 65: 'B' gives
        // 66 - 65 + 10 = 11, '7' gives 55 - 48 = 7; anything else throws.
        if ('0' > c || '9' < c) {
            int base = 97;
            if ('a' > c || 'f' < c) {
                base = 65;
                if ('A' > c || 'F' < c) {
                    throw new IllegalArgumentException("Unexpected hex digit: " + c);
                }
            }
            value = c - base + 10;
        } else {
            value = c - 48;
        }
        return value;
    }

    /**
     * Appends an element, transformed first when a transform is given.
     */
    public static final void appendElement(StringBuilder builder, Object element, Function1 transform) throws IOException {
        CharSequence sequence;
        // A transform result is cast to CharSequence, so any other type throws ClassCastException;
        // with no transform, a null element is appended as the text "null".
        if (transform != null) {
            element = transform.invoke(element);
            sequence = (CharSequence) element;
        } else if (element != null && !(element instanceof CharSequence)) {
            if (element instanceof Character) {
                builder.append(((Character) element).charValue());
                return;
            }
            sequence = String.valueOf(element);
        } else {
            sequence = (CharSequence) element;
        }
        builder.append(sequence);
    }

    public static String joinWithColon(String first, String second) {
        // A null second becomes "null", whose length matches what append writes, so the builder is
        // sized exactly; ("a", "b") gives "a:b".
        int length = String.valueOf(second).length();
        return new StringBuilder(first.length() + 1 + length).append(first).append(":").append(second).toString();
    }

    /**
     * Calls the callback on every present element; stops when the result equals stopValue and
     * keeps only results equal to keepValue when it is given.
     */
    public static b6.d_2 iterateArray(b6.d_2 array, q scope, b6.m_2 callback, Boolean stopValue, Boolean keepValue) {
        b6.d_2 results = new b6.d_2();
        Iterator iterator = array.p();
        while (iterator.hasNext()) {
            int index = (Integer) iterator.next();
            if (array.t(index)) {
                b6.n_2 value = callback.a(scope, Arrays.asList(new b6.n_2[]{array.l(index), new b6.g_2((double) index), array}));
                // A result matching stopValue ends the walk at once and returns what was kept so
                // far, without that result.
                if (value.i().equals(stopValue)) {
                    return results;
                }
                // With keepValue null every result is kept, each under the index of its source
                // element.
                if (keepValue != null && !value.i().equals(keepValue)) {
                    continue;
                }
                results.s(index, value);
            }
        }
        return results;
    }

    public static String joinWithColons(String first, String second, String third) {
        int length = String.valueOf(second).length();
        int length1 = String.valueOf(third).length();
        return new StringBuilder(first.length() + 2 + length + length1).append(first).append(":").append(second).append(":")
                .append(third).toString();
    }

    /**
     * Reduces the array with the callback in args, left to right or right to left.
     */
    public static b6.n_2 reduceArray(b6.d_2 array, q scope, ArrayList args, boolean leftToRight) {
        y4_2.i("reduce", 1, args);
        y4_2.j("reduce", 2, args);
        b6.n_2 callback = scope.b((b6.n_2) args.get(0));
        if (!(callback instanceof b6.h_2)) {
            throw new IllegalArgumentException("Callback should be a method");
        }
        b6.n_2 accumulator;
        // With one argument the first visited element becomes the accumulator, so an empty array
        // then throws; with two, the second argument is the starting value.
        if (args.size() == 2) {
            accumulator = scope.b((b6.n_2) args.get(1));
            if (accumulator instanceof b6.f_2) {
                throw new IllegalArgumentException("Failed to parse initial value");
            }
        } else {
            if (array.k() == 0) {
                throw new IllegalStateException("Empty array with no initial value error");
            }
            accumulator = null;
        }
        b6.h_2 method = (b6.h_2) callback;
        int length = array.k();
        int index;
        if (leftToRight) {
            index = 0;
        } else {
            index = length - 1;
        }
        int step = -1;
        int end = leftToRight ? length - 1 : 0;
        if (leftToRight) {
            step = 1;
        }
        // The seed element is skipped by the loop: for length 3 left to right the loop visits 1
        // and 2; right to left, index starts at 2 and the loop visits 1 and 0.
        if (accumulator == null) {
            accumulator = array.l(index);
            index += step;
        }
        // (end - index) * step stays non-negative until index passes end; for an empty array with
        // a starting value it is already -1, returning that value unchanged.
        for (; (end - index) * step >= 0; index += step) {
            if (array.t(index)) {
                accumulator = method.a(scope, Arrays.asList(new b6.n_2[]{accumulator, array.l(index), new b6.g_2((double) index), array}));
                if (accumulator instanceof b6.f_2) {
                    throw new IllegalStateException("Reduce operation failed");
                }
            }
        }
        return accumulator;
    }

    @Override
    public String b(String first, String second) {
        return null;
    }
}
