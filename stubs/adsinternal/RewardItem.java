package adsinternal;

import android.os.RemoteException;

/**
 * Stand-in for the mobile-ads reward item: the amount of a rewarded ad's reward. Reading it
 * may throw RemoteException (the real one is read across a process boundary); the stand-in never does.
 */
public final class RewardItem {
    public final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() throws RemoteException {
        return amount;
    }
}
