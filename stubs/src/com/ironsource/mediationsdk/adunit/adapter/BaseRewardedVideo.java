// Stand-in for the ad mediation host's SDK: base of a rewarded-video ad unit.
package com.ironsource.mediationsdk.adunit.adapter;

import android.app.Activity;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class BaseRewardedVideo<T extends BaseAdapter> {
    protected NetworkSettings mNetworkSettings;
    public BaseRewardedVideo(NetworkSettings s) { mNetworkSettings = s; }
    @SuppressWarnings("unchecked")
    public T getNetworkAdapter() { return (T) mNetworkSettings.getNetworkAdapter(); }
    public abstract void loadAd(AdData data, Activity activity, RewardedVideoAdListener listener);
    public abstract void showAd(AdData data, RewardedVideoAdListener listener);
    public abstract boolean isAdAvailable(AdData data);
    public void releaseMemory() {}
}
