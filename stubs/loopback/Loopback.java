// Stand-in for the game's and the SDKs' servers: starts each loopback stand-in server (JDK
// com.sun.net.httpserver on this machine), one per area, on the port its area's settings name.
package loopback;

public final class Loopback {
    private Loopback() {
    }

    /** Starts every stand-in server once; later calls do nothing. */
    public static synchronized void startAll() {
        AnalyticsServer.start();
        OmniServer.start();
        HotfixServer.start();
        LhServer.start();
        LhUiServer.start();
    }
}
