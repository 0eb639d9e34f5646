package com.solvano.tenatapp;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On the JVM, android.net.InetAddresses answers true for any name that resolves (localhost too),
 * where a device answers true only for address literals. The OSS client asks it to tell an IP
 * endpoint from a host name, so the tests give it a device's answer.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
