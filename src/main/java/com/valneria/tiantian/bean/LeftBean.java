/*
 * Holds the icon and name strings for one side-panel entry. Both are private, so they can only be
 * reached through the accessors.
 */
package com.valneria.tiantian.bean;

/**
 * 滑动侧栏条目信息
 */
public class LeftBean {
    private String left_icon;
    private String left_name;

    public String getLeft_icon() {
        return left_icon;
    }

    public String getLeft_name() {
        return left_name;
    }

    public void setLeft_icon(String left_icon) {
        this.left_icon = left_icon;
    }

    public void setLeft_name(String left_name) {
        this.left_name = left_name;
    }
}
