package b6;

/**
 * Stand-in for an interpreter method value: a value (n_2) that can be called (m_2). Its truth value
 * is true. Subclasses give a(scope, arguments).
 */
public abstract class h_2 implements n_2, m_2 {

    @Override
    public Boolean i() {
        return Boolean.TRUE;
    }
}
