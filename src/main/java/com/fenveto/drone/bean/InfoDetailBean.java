/*
 * An HTTP response whose data holds a name, address, avatar and an isfocus int. With getters only,
 * missing values stay null or 0.
 */
package com.fenveto.drone.bean;

public class InfoDetailBean extends BaseHttpBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String nname;
        private String address;
        private String avatar;
        private int isfocus;

        public String getNname() {
            return nname;
        }

        public String getAddress() {
            return address;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIsfocus() {
            return isfocus;
        }
    }
}
