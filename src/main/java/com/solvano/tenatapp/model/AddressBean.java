/*
 * Holds an address split into person, phone, a free-text detail part and three administrative
 * levels, with each level carried twice: once as a display name and once as a code. All nine
 * fields are Strings with plain getters and setters and no checks, so each field stays null until
 * it is set.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 智能识别出的收货地址：姓名、电话、详细地址，省(p/pid)、市(c/cid)、区(a/aid)的名称和编号
 */
public class AddressBean implements Serializable {
    private String name;    //姓名
    private String mobile;    //电话
    private String address;    //详细地址
    private String p;    //省名称
    private String c;    //市名称
    private String a;    //区名称
    /**
     * Codes sit beside their names, but nothing here checks that a code matches the name set with
     * it, so callers must set each pair together.
     */
    private String pid;    //省编号
    private String cid;    //市编号
    private String aid;    //区编号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
