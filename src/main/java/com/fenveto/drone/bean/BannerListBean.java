package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean whose data is a plain list of BannerData entries rather than a wrapper object.
 * Status and tips come from BaseHttpBean, and each entry carries two URL strings plus an int types
 * value.
 */
public class BannerListBean extends BaseHttpBean {

    private List<BannerData> data;

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BannerListBean{" +
                "data=" + data +
                '}';
    }



    /**
     * Static nested class, so entries can be created and deserialized without an enclosing
     * BannerListBean, unlike the inner Data classes of the other list beans.
     */
    public static class BannerData implements Serializable{
        private String iurl;
        private String url;
        private int types;

        public String getIurl() {
            return iurl;
        }

        public int getTypes() {
            return types;
        }

        public String getUrl() {
            return url;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public void setTypes(int types) {
            this.types = types;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Strings are quoted, while types is printed bare because it is an int.
            return "BannerData{" +
                    "iurl='" + iurl + '\'' +
                    ", url='" + url + '\'' +
                    ", types=" + types +
                    '}';
        }
    }
}
