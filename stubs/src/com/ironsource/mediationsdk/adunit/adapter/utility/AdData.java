// Stand-in for the ad mediation host's SDK: the data of one ad request.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.Map;

public class AdData {
    private final Map<String, Object> adUnitData;
    public AdData(Map<String, Object> adUnitData) { this.adUnitData = adUnitData; }
    public Map<String, Object> getAdUnitData() { return adUnitData; }
}
