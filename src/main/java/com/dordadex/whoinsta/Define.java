package com.dordadex.whoinsta;

/**
 * App-wide constants. The Instagram base URLs are settings: the system properties
 * whoinsta.api_url and whoinsta.private_api_url override them (tests and the start command point
 * them at the Instagram stand-in).
 */
public class Define {

    public static final String RECEIVE_PUSH = "com.dordadex.whoinsta.RECEIVE_PUSH";
    public static final String PRODUCT_ID = "com.dordadex.whoinsta.full_version";

    public static String API_URL = System.getProperty("whoinsta.api_url", "https://api.instagram.com/v1/");
    public static String PRIVATE_API_URL = System.getProperty("whoinsta.private_api_url", "https://i.instagram.com/api/v1/");

    private static final long DELAY = 500;

    /**
     * Pause between two paged requests, in ms.
     */
    public static long getDelay() {
        return DELAY;
    }
}
