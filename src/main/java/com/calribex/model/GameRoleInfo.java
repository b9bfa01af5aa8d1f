/*
 * Mutable bean whose role fields are all stored as strings, and every field is null until it is
 * set. Each getter returns its field as stored, and each setter assigns its field without any
 * checks.
 */
package com.calribex.model;

/**
 * @Description 游戏角色信息
 */
public class GameRoleInfo {
    /**
     * Level, VIP, gold and diamond are strings too. Callers convert numbers themselves, and
     * nothing here checks their format.
     */
    private String accountid, serverid, servername, rolename, rolelv, rolevip;
    private String gold, diamond, profession;

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelv() {
        return rolelv;
    }

    public void setRolelv(String rolelv) {
        this.rolelv = rolelv;
    }

    public String getRolevip() {
        return rolevip;
    }

    public void setRolevip(String rolevip) {
        this.rolevip = rolevip;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
