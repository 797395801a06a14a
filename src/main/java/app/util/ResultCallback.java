package app.util;

/**
 * Callback para actualizar la sesion del InterstitialAdManager.
 */
public final class ResultCallback extends r4.b_2 {

    public final InterstitialAdManager holder;

    public ResultCallback(InterstitialAdManager holder) {
        this.holder = holder;
    }

    @Override
    public final void s(h4.i_2 error) {
        // A failed load leaves interstitialAd null.
        holder.interstitialAd = null;
    }

    @Override
    public final void u(Object adResult) {
        // adResult must be an r4.a_2, or this cast throws.
        holder.interstitialAd = (r4.a_2) adResult;
    }

}
