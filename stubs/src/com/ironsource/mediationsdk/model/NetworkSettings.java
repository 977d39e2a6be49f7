// Stand-in for the ad mediation host's SDK: a network's settings and adapter.
package com.ironsource.mediationsdk.model;

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import org.json.JSONObject;

public class NetworkSettings {
    private final BaseAdapter adapter;
    private final JSONObject app, interstitial, rewardedVideo;
    public NetworkSettings(BaseAdapter adapter, JSONObject app, JSONObject interstitial, JSONObject rewardedVideo) {
        this.adapter = adapter; this.app = app; this.interstitial = interstitial; this.rewardedVideo = rewardedVideo;
    }
    public BaseAdapter getNetworkAdapter() { return adapter; }
    public JSONObject getApplicationSettings() { return app; }
    public JSONObject getInterstitialSettings() { return interstitial; }
    public JSONObject getRewardedVideoSettings() { return rewardedVideo; }
}
