/*
 * Describes the calling client for a request header by its API path, app version and client type.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 请求头tata-client的内容：接口路径、版本号和客户端类型
 */
public class ClientRequest implements Serializable {
    private String apiPath;    //接口路径
    private String apiVersion;    //客户端版本号
    private String clientType;    //客户端类型

    public ClientRequest() {
    }

    /**
     * Fixes clientType to ANDROID, while the empty constructor leaves all three fields null.
     * setClientType can still replace the value afterwards.
     */
    public ClientRequest(String apiPath, String apiVersion) {
        this.apiPath = apiPath;
        this.apiVersion = apiVersion;
        this.clientType = "ANDROID";
    }

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
