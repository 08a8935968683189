/*
 * An HTTP response bean whose data carries one content string; data stays null when it is absent.
 */
package com.fenveto.drone.bean;

public class ClauseBean extends BaseHttpBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
