/*
 * Static helpers: one formats a price and one looks up the device's local IPv4 address.
 */
package com.seldato.uaerdc.support.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class CommonUtil {
    /** A price with two decimals. */
    public static String showPrice(double price) {
        // Locale.US keeps '.' as the decimal separator on any device, so 12.5 becomes "12.50".
        return String.format(java.util.Locale.US, "%.2f", price);
    }

    /** The device's IPv4 address on its network, or null without a network. */
    public static String getHostIP() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The interface list can be null, and the search returns the first IPv4 address that
            // is not loopback in enumeration order. IPv6 addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a SocketException are only logged, and the method returns null.
            LogUtil.log("CommonUtil", e);
        }
        return null;
    }
}
