package app.util;

/**
 * Flags de depuracion.
 */
public final class DebugFlags {
    /**
     * Indica si la depuracion esta activa: anuncios de prueba y recompensa fija.
     */
    public static final Boolean enabled = Boolean.FALSE;
}
