// Stand-in for the ad waterfall library's AdModel (the library is not in the registries).
package com.otaku.ad.waterfall.model;

public class AdModel {
    private final String name, appId, bannerId, popupId, rewardId;
    private final int popupTime;

    public AdModel(String name, String appId, String bannerId, String popupId, String rewardId) {
        this(name, appId, bannerId, popupId, rewardId, 0);
    }

    public AdModel(String name, String appId, String bannerId, String popupId, String rewardId, int popupTime) {
        this.name = name;
        this.appId = appId;
        this.bannerId = bannerId;
        this.popupId = popupId;
        this.rewardId = rewardId;
        this.popupTime = popupTime;
    }

    public String getName() { return name; }
    public String getAppId() { return appId; }
    public String getBannerId() { return bannerId; }
    public String getPopupId() { return popupId; }
    public String getRewardId() { return rewardId; }
    public int getPopupTime() { return popupTime; }
}
