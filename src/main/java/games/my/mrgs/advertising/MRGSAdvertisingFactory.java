package games.my.mrgs.advertising;

import androidx.annotation.NonNull;

import games.my.mrgs.advertising.internal.MRGSAdvertImpl;

public final class MRGSAdvertisingFactory {
    private MRGSAdvertisingFactory() {
    }

    /**
     * @param mediation sent with every load request of the advert: true when a mediation adapter hosts it.
     */
    @NonNull
    public static MRGSAdvert createMRGSAdvertising(boolean mediation) {
        return new MRGSAdvertImpl(mediation);
    }
}
