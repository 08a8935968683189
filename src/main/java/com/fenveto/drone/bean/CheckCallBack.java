/*
 * Holds a status code and six strings: a key id, secret, token, endpoint, bucket name and object
 * name. No setter or constructor sets them here, and each has only a getter.
 */
package com.fenveto.drone.bean;

public class CheckCallBack {
    private int status;
    private String keyid;
    private String keysecret;
    private String keytoken;
    private String endpoint;
    private String bucketname;
    private String objectname;

    public int getStatus() {
        return status;
    }

    public String getKeyid() {
        return keyid;
    }

    public String getKeysecret() {
        return keysecret;
    }

    public String getKeytoken() {
        return keytoken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketname() {
        return bucketname;
    }

    public String getObjectname() {
        return objectname;
    }
}
