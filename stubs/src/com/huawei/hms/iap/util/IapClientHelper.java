// Stand-in for Huawei IAP: reads the store's return code from its answer.
package com.huawei.hms.iap.util;

import android.content.Intent;

public final class IapClientHelper {
    // The store's code for a purchase the user cancelled.
    public static final int CANCELED = 60000;

    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? CANCELED : data.getIntExtra("returnCode", CANCELED);
    }
}
