/*
 * Replaces the hidden platform helper on API 29 and above, so that only address literals parse,
 * and hands those literals to InetAddress for the conversion.
 */
package com.fenveto.drone.activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The platform's numeric-address check as on a device: only an IPv4 or IPv6 literal is numeric.
 * (Robolectric's own shadow looks the string up, so every name the machine resolves, such as
 * "localhost", counts as numeric.) The OSS client asks this to tell an IP endpoint from a host name.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class NumericAddressShadow {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}") || address.matches("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*"))) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
