/*
 * A paged image list: totalPage holds the page count and data a list of entries. Each entry has a
 * thumbnail, path, creation time and size, all kept as strings and read through getters only.
 */
package com.fenveto.drone.bean;

import java.util.List;

public class ImagesBean {

    private int totalPage;
    private List<DataEntity> data;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String thumb;
        private String path;
        private String created;
        private String size;

        public String getThumb() {
            return thumb;
        }

        public String getPath() {
            return path;
        }

        public String getCreated() {
            return created;
        }

        public String getSize() {
            return size;
        }
    }
}
