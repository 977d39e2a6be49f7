/*
 * A shared singleton that reads the host app's versionName through the context MRGService keeps,
 * returning an empty string rather than null.
 */
package games.my.mrgs;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MRGSApplication {
    private static final MRGSApplication INSTANCE = new MRGSApplication();

    public static MRGSApplication getInstance() {
        return INSTANCE;
    }

    /**
     * The app's versionName, or "" when the service has no context or the package is unknown.
     */
    public String getApplicationVersion() {
        Context context = MRGService.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 requests no extra package data; a package that declares no versionName also
            // ends as an empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
