/*
 * An app version held as a single String; compared as text, "1.10" sorts before "1.9".
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 应用版本
 */
public class Version implements Serializable {
    private String version;    //版本号

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
