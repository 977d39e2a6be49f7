// Stand-in for Huawei HMS base: an API call's status, with the screen that resolves it.
package com.huawei.hms.support.api.client;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class Status extends Result implements Parcelable {
    private final int statusCode;
    private final String statusMessage;
    private final Intent intent;
    private final PendingIntent pendingIntent;

    public Status(int statusCode, String statusMessage, Intent intent, PendingIntent pendingIntent) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.intent = intent;
        this.pendingIntent = pendingIntent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(pendingIntent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
