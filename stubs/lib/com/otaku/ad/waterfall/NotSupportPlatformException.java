// Stand-in for the ad waterfall library's NotSupportPlatformException (the library is not in the registries).
package com.otaku.ad.waterfall;

public class NotSupportPlatformException extends Exception {
    public NotSupportPlatformException(String platform) {
        super("Not supported platform: " + platform);
    }
}
