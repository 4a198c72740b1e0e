/*
 * Immutable holder of one prompt entry's title, description, button text, tap flag and icon, all
 * fixed in the constructor and read through getters. DescNotificationTest compares desc, btnDesc
 * and iconResource with the drawn notification.
 */
package com.box.wifihomelib.entity;

/**
 * One entry of the prompt notification's pool; type is the flag its tap sends.
 */
public class NotificaionDescEntity {

    private final String title;
    private final String desc;
    private final String btnDesc;
    private final int type;
    /**
     * A drawable resource id; the tests compare it with the id the notification's icon view was
     * created from.
     */
    private final int iconResource;

    public NotificaionDescEntity(String title, String desc, String btnDesc, int type, int iconResource) {
        this.title = title;
        this.desc = desc;
        this.btnDesc = btnDesc;
        this.type = type;
        this.iconResource = iconResource;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public int getType() {
        return type;
    }

    public int getIconResource() {
        return iconResource;
    }
}
