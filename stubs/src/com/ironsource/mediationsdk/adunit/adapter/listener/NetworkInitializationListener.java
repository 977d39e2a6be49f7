// Stand-in for the ad mediation host's SDK: told of the init.
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener {
    void onInitSuccess();
    void onInitFailed(int code, String message);
}
