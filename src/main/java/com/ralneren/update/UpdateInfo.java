/*
 * Update descriptor parsed from the server's JSON by Gson; parse sets mChannel once it has chosen
 * the channel for this build.
 */
package com.ralneren.update;

public class UpdateInfo {
    public String versionName;
    public int versionCode;
    public String url;
    public String size;
    public String releaseNotes;
    public String plat;
    public int force;
    //是否允许下载
    public String allow;
    public Channel[] channels;
    public Channel mChannel;
}
