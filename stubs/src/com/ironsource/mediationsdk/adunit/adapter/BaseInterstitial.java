// Stand-in for the ad mediation host's SDK: base of an interstitial ad unit.
package com.ironsource.mediationsdk.adunit.adapter;

import android.app.Activity;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class BaseInterstitial<T extends BaseAdapter> {
    protected NetworkSettings mNetworkSettings;
    public BaseInterstitial(NetworkSettings s) { mNetworkSettings = s; }
    @SuppressWarnings("unchecked")
    public T getNetworkAdapter() { return (T) mNetworkSettings.getNetworkAdapter(); }
    public abstract void loadAd(AdData data, Activity activity, InterstitialAdListener listener);
    public abstract void showAd(AdData data, InterstitialAdListener listener);
    public abstract boolean isAdAvailable(AdData data);
    public void releaseMemory() {}
}
