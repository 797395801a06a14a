package app.util;

/**
 * Adapta un AdDismissCallback al callback de pantalla completa del anuncio.
 */
public final class AdCallbackAdapter extends android.support.v4.media.a_2 {

    public final InterstitialAdManager.AdDismissCallback callback;

    public AdCallbackAdapter(InterstitialAdManager.AdDismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void r() {
        // r is forwarded as a dismissal and t as a load error.
        callback.adDismissed();
    }

    @Override
    public final void t() {
        callback.adLoadError();
    }
}
