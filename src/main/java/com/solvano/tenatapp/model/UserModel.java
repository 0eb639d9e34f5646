/*
 * A user saved on the device, kept as nothing more than a name with getter and setter.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 本地保存的用户
 */
public class UserModel implements Serializable {
    private String name;    //姓名

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
