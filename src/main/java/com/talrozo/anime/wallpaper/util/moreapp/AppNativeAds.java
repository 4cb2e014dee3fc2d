/*
 * Plain data holder for one promoted app: texts, image URLs, a package name, a rating and a user
 * count. Each setter returns the object itself, so MoreAppUtil can fill one in a single chained
 * expression.
 */
package com.talrozo.anime.wallpaper.util.moreapp;

public class AppNativeAds {
    private String title;
    private String text;
    private String iconUrl;
    private String mainImageUrl;
    /**
     * Filled from the item's actionUrl, both by the list parser and by the seven-argument
     * constructor.
     */
    private String packageName;
    /**
     * Rating copied from the JSON "stars" number, with no range check.
     */
    private double stars;
    /**
     * Read from "numberOfUser" with getLong.
     */
    private long numberOfUser;

    public AppNativeAds() {
    }

    /**
     * The actionUrl argument is stored in packageName; the class has no separate action URL field.
     */
    public AppNativeAds(String title,
                        String text,
                        String iconUrl,
                        String mainImageUrl,
                        String actionUrl,
                        double stars,
                        long numberOfUser) {
        this.title = title;
        this.text = text;
        this.iconUrl = iconUrl;
        this.mainImageUrl = mainImageUrl;
        this.packageName = actionUrl;
        this.stars = stars;
        this.numberOfUser = numberOfUser;
    }

    public String getTitle() {
        return title;
    }

    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AppNativeAds setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public AppNativeAds setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppNativeAds setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public double getStars() {
        return stars;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public long getNumberOfUser() {
        return numberOfUser;
    }

    public AppNativeAds setNumberOfUser(long numberOfUser) {
        this.numberOfUser = numberOfUser;
        return this;
    }
}
