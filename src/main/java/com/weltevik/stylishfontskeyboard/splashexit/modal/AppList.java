/*
 * Holds one app's name, store link and icon address as read from a server reply; every field
 * starts as null and the setters accept any value without checks.
 */
package com.weltevik.stylishfontskeyboard.splashexit.modal;

/**
 * One app of the app-list server's splash or exit list.
 */
public class AppList {

    private String appName, appUrl, appImage;

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
