// Stand-in for the ad mediation host's SDK: told of an ad's load and show.
package com.ironsource.mediationsdk.adunit.adapter.listener;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

public interface InterstitialAdListener {
    void onAdLoadSuccess();
    void onAdLoadFailed(AdapterErrorType type, int code, String message);
    void onAdOpened();
    void onAdShowFailed(int code, String message);
    void onAdClosed();
}
