package com.seldato.uaerdc.model.config;

/** Settings kept in memory while the app runs. */
public class Config {
    /** Seconds that were left of the SMS code countdown when the screen closed. */
    public static int LAST_TIME = 0;
    /** When that screen closed, in epoch milliseconds. */
    public static long LAST_VALIDATE_TIME = 0;
}
