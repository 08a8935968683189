/*
 * A response bean whose public data fields hold a package's version, file, checksum, download URL
 * and flags. Every field is public and mutable.
 */
package com.fenveto.drone.bean;

/**
 * An upgrade package as the API server describes it (flight controller, OS or remote controller).
 */
public class UpgradePackageBean extends BaseHttpBean {

    public Data data;

    public static class Data {
        public String versionName;
        public long versionCode;
        public String filename;
        public long filesize;
        public String md5;
        public String storeurl;
        public String records;
        /**
         * DroneFTPUpdateUtils treats only the value 1 as a forced upgrade.
         */
        public int force;
        public int otypeId;
        public int type;
        public float patchDobbyVersion;

        @Override
        public String toString() {
            // Only four fields are printed; size, URL and flags are left out.
            return "versionName=" + versionName + " filename=" + filename + " md5=" + md5 + " otypeId=" + otypeId;
        }
    }
}
