// Stand-in for the ad mediation host's SDK: kinds of adapter errors.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public enum AdapterErrorType { ADAPTER_ERROR_TYPE_INTERNAL }
