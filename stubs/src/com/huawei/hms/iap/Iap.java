// Stand-in for Huawei IAP: hands out the in-app purchase client.
package com.huawei.hms.iap;

import android.content.Context;

public final class Iap {
    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
