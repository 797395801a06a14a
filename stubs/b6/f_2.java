package b6;

/**
 * Stand-in for the interpreter's failure value: what an evaluation or a call gives when it produced
 * no data value. Callers that meet it report an error. Its truth value is false.
 */
public final class f_2 implements n_2 {

    @Override
    public Boolean i() {
        return Boolean.FALSE;
    }
}
