package games.my.mrgs.billing.internal.huawei;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.api.client.Result;

public final class StatusFix extends Result implements Parcelable {

    private final int statusCode;
    private final String statusMessage;
    private final Intent intent;
    private final PendingIntent pendingIntent;

    public static final Creator<StatusFix> CREATOR = new Creator<StatusFix>() {
        @Override
        public StatusFix createFromParcel(Parcel in) {
            return new StatusFix(in);
        }

        @Override
        public StatusFix[] newArray(int size) {
            return new StatusFix[size];
        }
    };

    private StatusFix(Parcel in) {
        this.statusCode = in.readInt();
        this.statusMessage = in.readString();
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    /**
     * Returns @true if a pending intent or an intent is available, so that calling {@code
     * startResolutionForResult(Activity,int)} on this status object will launch it.
     *
     * <p>Returns @false otherwise.
     */
    public boolean hasResolution() {
        return this.pendingIntent != null || this.intent != null;
    }

    /**
     * Attempt to resolve a failed operation. This may result on showing some UI for user.
     *
     * @param activity        the current running activity
     * @param requestResultId a positive request result id
     */
    public void startResolutionForResult(Activity activity, int requestResultId)
            throws IntentSender.SendIntentException {
        if (this.hasResolution()) {
            if (this.pendingIntent != null) {
                activity.startIntentSenderForResult(this.pendingIntent.getIntentSender(), requestResultId,
                        null, 0, 0, 0);
            } else {
                activity.startActivityForResult(this.intent, requestResultId);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statusCode);
        dest.writeString(this.statusMessage);
        dest.writeParcelable(this.intent, flags);
        dest.writeParcelable(this.pendingIntent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
