package b6;

/**
 * Stand-in for a value of the small script interpreter that app.util.AdsConfig's array helpers
 * serve (numbers g_2, arrays d_2, methods h_2, the failure value f_2). i() is its truth value.
 */
public interface n_2 {

    Boolean i();
}
