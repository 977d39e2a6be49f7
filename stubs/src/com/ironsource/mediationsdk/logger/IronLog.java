// Stand-in for the ad mediation host's SDK: its log.
package com.ironsource.mediationsdk.logger;

public enum IronLog {
    INTERNAL;
    public void verbose(String message) { android.util.Log.v("MediationHost", message); }
}
