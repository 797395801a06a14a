package app.util;

/**
 * Manejador para adaptar algunas funcionalidades que terminan en un intersticial.
 */
public final class InterstitialAdManager {
    /**
     * Interfaz para dar un callback cuando despachen un anuncio.
     */
    public interface AdDismissCallback {
        /**
         * AdCallbackAdapter calls adDismissed from its r() method and adLoadError from its t()
         * method.
         */
        void adDismissed();

        void adLoadError();
    }

    /**
     * Unica instancia de la clase, siguiendo el patron singleton.
     */
    public static InterstitialAdManager instance;

    /**
     * @return La instancia de InterstitialAdManager.
     */
    public static InterstitialAdManager getInstance() {
        // The instance is created on the first call, and later calls return that same instance.
        if (instance == null) instance = new InterstitialAdManager();
        return instance;
    }

    /**
     * Sesion del intersticial a despachar, si fue exitosa la carga, sera distinto de null,
     * en caso contrario sera null.
     */
    public r4.a_2 interstitialAd;
}
