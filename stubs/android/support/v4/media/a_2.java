package android.support.v4.media;

/**
 * Stand-in for the mobile-ads full-screen content callback of a shown ad: r() the ad was dismissed,
 * t() it failed to show, v() it was shown. Empty here; callers override what they need.
 */
public abstract class a_2 {

    public void r() {
    }

    public void t() {
    }

    public void v() {
    }
}
