/*
 * Serializable holder for the message of one failed item in a batch operation, with no validation.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 批量操作中失败的一项
 */
public class FailModel implements Serializable {
    private String message;    //失败原因

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
