package com.fenveto.drone.bean;

public class APPBean extends BaseHttpBean {

    public VersionInfo data;

    public static class VersionInfo {
        public int versionCode;
        public int force;
        public int type;
        public String filename;
        public String md5;
        public String storeurl;
        public String records;

        @Override
        public String toString() {
            return "VersionInfo{versionCode=" + versionCode + ", force=" + force + ", type=" + type
                    + ", filename='" + filename + "', md5='" + md5 + "', storeurl='" + storeurl + "'}";
        }
    }
}
