package g6;

/**
 * Stand-in for an ads-internal supplier: a_8() gives the current value of what it supplies.
 */
public interface e_2 {

    Object a_8();
}
