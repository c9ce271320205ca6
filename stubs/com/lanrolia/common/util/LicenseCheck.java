package com.lanrolia.common.util;

/**
 * Stand-in for the app store's licence server, which cannot be reached here. It always refuses:
 * no user of this build counts as licensed.
 */
public class LicenseCheck {

    public static boolean isLicensed() {
        return false;
    }
}
