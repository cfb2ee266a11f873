package com.example.network;

/**
 * Static final strings are inlined into callers, so changing them means recompiling those callers.
 */
public class Constants {
    //app key
    public static final String APP_KEY =  "YOUR_APP_KEY";
    //App Secret
    public static final String APP_SECRET = "YOUR_APP_SECRET";
}
