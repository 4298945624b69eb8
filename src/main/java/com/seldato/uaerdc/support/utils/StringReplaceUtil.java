package com.seldato.uaerdc.support.utils;

/**
 * Hides part of a user's data for display.
 */
public class StringReplaceUtil {

    /** A phone number as a user name, its middle digits hidden: "138****0001". */
    public static String userNameReplaceWithStar(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
