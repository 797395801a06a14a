package r4;

/**
 * Stand-in for the mobile-ads load callback: u(ad) gets the loaded ad (an r4.a_2 interstitial or a
 * y4.b_2 rewarded ad), s(error) a failed load. Both are empty here; callers override what they need.
 */
public abstract class b_2 {

    public void u(Object ad) {
    }

    public void s(h4.i_2 error) {
    }
}
