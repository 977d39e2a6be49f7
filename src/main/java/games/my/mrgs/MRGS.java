package games.my.mrgs;

public final class MRGS {
    private MRGS() {
    }

    /**
     * Current Unix time in seconds.
     */
    public static long timeUnix() {
        return System.currentTimeMillis() / 1000L;
    }
}
