package b6;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for an interpreter array value: an array with holes. Its length (k) is one past the
 * highest index set; an index below it may hold no element (t(index) false), and reading such an
 * index (l) gives the undefined value UNDEFINED. p() iterates over every index from 0 to length - 1,
 * holes included. Its truth value is true.
 */
public final class d_2 implements n_2 {
    public static final n_2 UNDEFINED = new n_2() {
        @Override
        public Boolean i() {
            return Boolean.FALSE;
        }
    };

    public final TreeMap<Integer, n_2> elements = new TreeMap<>();
    public int length;

    public d_2() {
    }

    @Override
    public Boolean i() {
        return Boolean.TRUE;
    }

    public int k() {
        return length;
    }

    public boolean t(int index) {
        return elements.containsKey(index);
    }

    public n_2 l(int index) {
        n_2 element = elements.get(index);
        return element == null ? UNDEFINED : element;
    }

    /**
     * Sets the element at index (a null element leaves a hole there); the length grows to cover it.
     */
    public void s(int index, n_2 element) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("Out of bounds index: " + index);
        }
        if (element == null) {
            elements.remove(index);
        } else {
            elements.put(index, element);
        }
        if (index >= length) {
            length = index + 1;
        }
    }

    public Iterator<Integer> p() {
        List<Integer> indexes = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
            indexes.add(index);
        }
        return indexes.iterator();
    }
}
