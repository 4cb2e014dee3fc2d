/*
 * Holds one fanpage entry: a link, the country codes it targets and an enabled flag. FanpageUtil
 * builds these from stored JSON and matches the targets against the device's country.
 */
package com.talrozo.anime.wallpaper.util.fanpage;

import java.util.ArrayList;

public class Fanpage {
    private String link;
    /**
     * Codes compared with getUserCountry(); an entry containing "def" serves as the fallback. The
     * list is kept as passed in.
     */
    private ArrayList<String> targets;
    private boolean enable;

    public Fanpage() {
    }

    public Fanpage(String link, ArrayList<String> targets, boolean enable) {
        this.link = link;
        this.targets = targets;
        this.enable = enable;
    }

    public String getLink() {
        return link;
    }

    public Fanpage setLink(String link) {
        this.link = link;
        return this;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    public Fanpage setTargets(ArrayList<String> targets) {
        this.targets = targets;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public Fanpage setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
