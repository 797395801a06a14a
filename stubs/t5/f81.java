package t5;

/**
 * Stand-in for an ads-internal result callback: e(result) receives a result.
 */
public interface f81 {

    void e(Object result);
}
