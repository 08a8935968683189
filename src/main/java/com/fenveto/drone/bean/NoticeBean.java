/*
 * An HTTP response whose data holds one notice as id, title and content strings. All are read
 * through getters, and data is null when absent.
 */
package com.fenveto.drone.bean;

public class NoticeBean extends BaseHttpBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
