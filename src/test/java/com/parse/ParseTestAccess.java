package com.parse;

/**
 * Test-only bridge into package-private Parse SDK 1.17.3 API (same package on the classpath).
 */
public final class ParseTestAccess {
    private ParseTestAccess() {
    }

    /** Parse state is static and Robolectric reuses the sandbox across tests: reset it after each. */
    public static void destroy() {
        // Guarded so the reset after each test also works when a test never initialized Parse.
        if (Parse.isInitialized()) {
            Parse.destroy();
        }
    }

    /** The SDK retries failed requests with a back-off starting at 1 s: keep failures quick in tests. */
    public static void setInitialRetryDelayMillis(long millis) {
        ParseRequest.setDefaultInitialRetryDelay(millis);
    }
}
