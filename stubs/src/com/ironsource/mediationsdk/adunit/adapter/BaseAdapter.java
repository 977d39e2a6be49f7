// Stand-in for the ad mediation host's SDK: a network adapter.
package com.ironsource.mediationsdk.adunit.adapter;

import android.content.Context;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

public abstract class BaseAdapter {
    public abstract void init(AdData data, Context context, NetworkInitializationListener listener);
    public abstract String getAdapterVersion();
    public abstract String getNetworkSDKVersion();
    public void setAdapterDebug(boolean debug) {}
}
