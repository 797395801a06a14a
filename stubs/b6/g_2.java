package b6;

/**
 * Stand-in for an interpreter number value (a double). Its truth value is false for 0 and NaN,
 * true otherwise.
 */
public final class g_2 implements n_2 {
    public final double value;

    public g_2(double value) {
        this.value = value;
    }

    @Override
    public Boolean i() {
        return !Double.isNaN(value) && value != 0.0d;
    }
}
