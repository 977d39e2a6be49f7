/*
 * Builds the server addresses used by the billing and transfer code by appending fixed paths to
 * one base address.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;

/**
 * Server addresses, built from one base address.
 */
public final class MRGSHost {
    private final String base;

    public MRGSHost(@NonNull String baseAddress) {
        // One trailing slash is dropped so paths join cleanly: base "x/" becomes "x", and
        // mygamesPayment("7") then gives "x/mygames/7/payment".
        base = baseAddress.endsWith("/") ? baseAddress.substring(0, baseAddress.length() - 1) : baseAddress;
    }

    /**
     * The host of the running service's params, or of the default setting before it runs.
     */
    @NonNull
    public static MRGSHost current() {
        // A new host is built on each call, so it follows the params in force; without params the
        // system property mrgs.server.address is used.
        MRGServiceParams params = MRGService.getInstance().getParams();
        return new MRGSHost(params != null ? params.getServerAddress() : System.getProperty("mrgs.server.address", ""));
    }

    @NonNull
    public String mygamesProducts(@NonNull String appId) {
        return base + "/mygames/" + appId + "/products";
    }

    @NonNull
    public String mygamesPayment(@NonNull String appId) {
        return base + "/mygames/" + appId + "/payment";
    }

    @NonNull
    public String advertising() {
        return base + "/advertising";
    }

    @NonNull
    public String transfer() {
        return base + "/transfer";
    }
}
