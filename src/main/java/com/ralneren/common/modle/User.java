/*
 * Plain holder of a user's token, id, role, picture URL, nickname and phone.
 */
package com.ralneren.common.modle;

public class User {
    public String token;
    public String userId;
    public String roleType;
    public String userPicUrl;
    public String nickName;
    public String phone;
}
