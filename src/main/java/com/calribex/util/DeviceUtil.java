/*
 * Singleton that reads device identifiers. IMEI comes from XmwMatrix, while the MAC and the IPv4
 * address come from enumerating the network interfaces. Each method returns an empty string
 * instead of null, and each interface scan returns the first match in enumeration order.
 */
package com.calribex.util;

import android.content.Context;

import com.calribex.control.XmwMatrix;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * @Description 设备信息：IMEI、MAC、IP，取不到时为空串
 */
public class DeviceUtil {
    private static DeviceUtil instance;

    public static synchronized DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    public String IMEI(Context con) {
        String imei = XmwMatrix.getInstance().getimei(con);
        return imei == null ? "" : imei;
    }

    public String MAC1(Context con) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips interfaces that have no hardware address and loopback interfaces.
                // isLoopback can throw SocketException, which the outer catch turns into an empty
                // result.
                if (mac == null || mac.length == 0 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Prints each byte as two lowercase hex digits joined by colons. A negative
                    // byte such as (byte) 0xAB still prints as ab, because %02x formats a Byte as
                    // its unsigned value.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String IP(Context con) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Returns the first IPv4 address that is not loopback. IPv6 addresses are
                    // passed over, so a device that has only IPv6 addresses gets an empty string.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
