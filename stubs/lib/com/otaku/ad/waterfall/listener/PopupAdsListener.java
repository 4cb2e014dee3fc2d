// Stand-in for the ad waterfall library's PopupAdsListener (the library is not in the registries).
package com.otaku.ad.waterfall.listener;

public interface PopupAdsListener {
    void OnClose();

    void OnShowFail();
}
