/*
 * Immutable stream entry: getLive builds it from JSON, the list adapter shows its name and VIP
 * mark, and the play screen receives its name and URL.
 */
package com.solvano.zjinsg4f24.net.common.vo;

/**
 * A live stream of the backend's list.
 */
public class VideoSourceVO {
    private final String name;
    private final String url;
    private final boolean vip;

    public VideoSourceVO(String name, String url, boolean vip) {
        this.name = name;
        this.url = url;
        this.vip = vip;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVip() {
        return vip;
    }
}
