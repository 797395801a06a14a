package t5;

import java.io.ByteArrayInputStream;

/**
 * Stand-in for an ads-internal byte source: a stream over the given bytes.
 */
public final class ty1 extends ByteArrayInputStream {

    public ty1(byte[] data) {
        super(data);
    }
}
