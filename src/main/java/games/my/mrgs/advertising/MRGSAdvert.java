package games.my.mrgs.advertising;

import androidx.annotation.Nullable;

/**
 * A full-screen advert: loads one campaign from the server and shows it.
 */
public interface MRGSAdvert {
    void setLoadDelegate(@Nullable LoadDelegate delegate);

    void setShowDelegate(@Nullable ShowDelegate delegate);

    void loadContent(@Nullable String adUnit, @Nullable String instanceId);

    boolean canShowContent();

    void showContent();

    void releaseMemory();

    interface LoadDelegate {
        void onAdvertisingLoaded();

        void onAdvertisingLoadingError();
    }

    interface ShowDelegate {
        void onAdvertisingFinished();
    }
}
