package ads;

import adsinternal.RewardEvent;

/**
 * Stand-in for the mobile-ads reward listener: called when the user earns the reward of a shown
 * rewarded ad (y4.b_2).
 */
public interface OnRewardListener {

    void onUserEarnedReward(RewardEvent rewardEvent);
}
