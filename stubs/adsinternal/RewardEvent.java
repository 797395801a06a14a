package adsinternal;

/**
 * Stand-in for the mobile-ads reward event handed to an OnRewardListener; rewardItem is the reward.
 */
public final class RewardEvent {
    public final RewardItem rewardItem;

    public RewardEvent(RewardItem rewardItem) {
        this.rewardItem = rewardItem;
    }
}
