/*
 * Carries what a client needs to upload to OSS: temporary STS credentials, the service endpoint,
 * the bucket name and the object names to write. The credentials sit two levels down, under
 * assumeRoleResponse and then credentials, so a reader steps through both nested classes, either
 * of which may be null. All three classes are plain fields with accessors.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * OSS上传凭证：STS临时密钥、endpoint、bucket和本次可用的对象名
 */
public class UpLoadImageInfo implements Serializable {
    private AssumeRoleResponse assumeRoleResponse;    //STS授权结果
    private String endPoint;    //OSS endpoint
    private String backBucket;    //bucket
    /**
     * The list is returned as given, not copied; its length is the number of object names this
     * response hands out.
     */
    private List<String> objectKeys;    //对象名列表

    public AssumeRoleResponse getAssumeRoleResponse() {
        return assumeRoleResponse;
    }

    public void setAssumeRoleResponse(AssumeRoleResponse assumeRoleResponse) {
        this.assumeRoleResponse = assumeRoleResponse;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBackBucket() {
        return backBucket;
    }

    public void setBackBucket(String backBucket) {
        this.backBucket = backBucket;
    }

    public List<String> getObjectKeys() {
        return objectKeys;
    }

    public void setObjectKeys(List<String> objectKeys) {
        this.objectKeys = objectKeys;
    }

    /**
     * STS授权结果
     */
    public static class AssumeRoleResponse implements Serializable {
        /**
         * Its only field; while it is null no keys can be read from this result.
         */
        private Credentials credentials;    //临时密钥

        public Credentials getCredentials() {
            return credentials;
        }

        public void setCredentials(Credentials credentials) {
            this.credentials = credentials;
        }
    }

    /**
     * STS临时密钥
     */
    public static class Credentials implements Serializable {
        /**
         * The key ID, key secret and security token belong together; a client needs all three from
         * the same grant to sign requests.
         */
        private String accessKeyId;    //AccessKeyId
        private String accessKeySecret;    //AccessKeySecret
        private String securityToken;    //SecurityToken

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }
    }
}
