package com.taltalia.standin;

/**
 * Stand-in: starts, on loopback, what the app talks to and cannot have here (README, "Stand-ins").
 * The start command and the tests that need them call start(); the app's own code never does.
 */
public final class StandIns {
    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // the cloud: discovery (P2PManager) answers the address in cloud.url
        try {
            String cloudUrl = com.taltalia.standin.cloud.CloudServer.start().baseUrl();
            if (System.getProperty("cloud.url", "").isEmpty()) System.setProperty("cloud.url", cloudUrl);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cloud stand-in did not start", e);
        }
        Cameras.start();
        // the app's version server (AppVersionManager)
        try {
            com.taltalia.standin.version.VersionServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
