/*
 * Holds one account's id, name, password and membership fields, with plain getters and setters and
 * no checks.
 */
package com.ixbezo.bean;

public class User {

    private int id;
    private String userName;
    private String passWord;
    /**
     * Membership is kept as text rather than a boolean, so callers compare strings.
     */
    private String isVIP;
    private String vipdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(String isVIP) {
        this.isVIP = isVIP;
    }

    public String getVipdate() {
        return vipdate;
    }

    public void setVipdate(String vipdate) {
        this.vipdate = vipdate;
    }
}
