/*
 * Plain holder of user profile strings: register and tourist values, exercise and video, and icon,
 * nickname and mobile.
 */
package com.eldatia.kuaijiltg.app.model;

public class UserProfile {
    public String register;
    public String tourist;

    public String exercise;
    public String video;

    public String icon;
    public String nickname;
    public String mobile;
}
