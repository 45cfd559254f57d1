/*
 * Finds this device's first non-loopback IPv4 address by scanning every network interface in
 * enumeration order, falling back to the loopback address.
 */
package com.sollevel.common.commonutils;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetWorkUtils {

    /**
     * 本机 IPv4 地址：第一个非回环的 IPv4 地址，没有时为 127.0.0.1
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first IPv4 match ends both
                    // loops, so the answer depends on interface order.
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failed enumeration falls through to the loopback default instead of throwing.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
