/*
 * The settings MRGService is started with: app id, secret and platform fixed by init, plus a debug
 * flag and a server address that can be changed afterwards.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;

public final class MRGServiceParams {
    private final String appId;
    private final String appSecret;
    private final MRGSPlatform platform;
    /**
     * False unless setDebuggable is called.
     */
    private boolean debuggable;
    // No address is known here: it is a setting, read from the "mrgs.server.address" system property.
    private String serverAddress = System.getProperty("mrgs.server.address", "");

    /**
     * Private, so instances come only from init.
     */
    private MRGServiceParams(String appId, String appSecret, MRGSPlatform platform) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.platform = platform;
    }

    @NonNull
    public static MRGServiceParams init(@NonNull String appId, @NonNull String appSecret, @NonNull MRGSPlatform platform) {
        return new MRGServiceParams(appId, appSecret, platform);
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public MRGSPlatform getPlatform() {
        return platform;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Replaces the address read from the system property at construction; nothing here checks its
     * form.
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }
}
