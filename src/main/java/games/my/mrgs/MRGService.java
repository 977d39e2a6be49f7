/*
 * Holds process-wide service state. service() stores the application and its params and registers
 * one Lifecycle with the application; only after that do getContext and getParams stop returning
 * null. Lifecycle keeps a weak reference to the activity most recently created, started or
 * resumed. It also counts started activities, so AdTrackingLinkManager hears onStart when the
 * count leaves zero and onStop when it returns to zero. Advert code reads the context, params and
 * current activity from here.
 */
package games.my.mrgs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.advertising.internal.AdTrackingLinkManager;

import java.lang.ref.WeakReference;

public final class MRGService {
    private static final MRGService INSTANCE = new MRGService();

    private final Lifecycle lifecycle = new Lifecycle();
    private volatile boolean initialized;
    private Application application;
    private MRGServiceParams params;
    /**
     * Weak, so the singleton does not keep a finished activity alive; get() may return null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @NonNull
    public static MRGService getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and params, and follows the application's activities: the
     * current one, and the app coming to the foreground or going to the background.
     */
    public static synchronized void service(@NonNull Context context, @NonNull MRGServiceParams params) {
        Application application = (Application) context.getApplicationContext();
        // A second call moves the one Lifecycle to the new application instead of registering it
        // twice, which would count every start and stop twice.
        if (INSTANCE.application != null) {
            INSTANCE.application.unregisterActivityLifecycleCallbacks(INSTANCE.lifecycle);
        }
        INSTANCE.application = application;
        INSTANCE.params = params;
        application.registerActivityLifecycleCallbacks(INSTANCE.lifecycle);
        INSTANCE.initialized = true;
        MRGSLog.d("MRGService started, appId: " + params.getAppId() + ", platform: " + params.getPlatform());
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Nullable
    public Context getContext() {
        return application;
    }

    @Nullable
    public MRGServiceParams getParams() {
        return params;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    private final class Lifecycle implements Application.ActivityLifecycleCallbacks {
        /**
         * The number of activities between onStart and onStop. Example: A starts (0 to 1,
         * onStart), B starts (2), A stops (1), B stops (0, onStop).
         */
        private int started;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle state) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            currentActivity = new WeakReference<>(activity);
            if (started++ == 0) {
                AdTrackingLinkManager.INSTANCE.onStart(activity);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // The started > 0 check keeps the count from going negative when a stop arrives for an
            // activity started before registration.
            if (started > 0 && --started == 0) {
                AdTrackingLinkManager.INSTANCE.onStop(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Only the current activity is cleared, so destroying one in the background leaves the
            // reference alone.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
