/*
 * One-field holder; the getter and setter keep the field's snake_case name right_name.
 */
package com.valneria.tiantian.bean;

/**
 * 右侧菜单条目信息
 */
public class RightBean {
    private String right_name;

    public String getRight_name() {
        return right_name;
    }

    public void setRight_name(String right_name) {
        this.right_name = right_name;
    }
}
