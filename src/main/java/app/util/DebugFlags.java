package app.util;

/**
 * Flags de depuracion.
 */
public final class DebugFlags {
    /**
     * Indica el valor por defecto de un flag.
     */
    public static final Boolean DEFAULT_FLAG = Boolean.FALSE;
}
