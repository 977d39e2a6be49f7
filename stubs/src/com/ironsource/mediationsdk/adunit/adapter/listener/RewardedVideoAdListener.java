// Stand-in for the ad mediation host's SDK: told of a rewarded video's load and show.
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface RewardedVideoAdListener extends InterstitialAdListener {
    void onAdRewarded();
}
