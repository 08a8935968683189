/*
 * Response envelope on BaseHttpBean that carries a type string and a list of material entries.
 * Each DataBean holds a uuid, two name strings, a color and several URL strings, all reached
 * through plain getters and setters. toString reports only how many entries the list holds, not
 * their contents.
 */
package com.fenveto.drone.bean;

import java.util.List;

public class MateriaBeanList extends BaseHttpBean {

    private String type;
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MateriaBeanList{");
        sb.append("type='").append(type).append('\'');
        // Prints the entry count or the word null, e.g. type "a" with three entries gives
        // MateriaBeanList{type='a', data=3}.
        sb.append(", data=").append(data != null ? data.size() : "null");
        sb.append('}');
        return sb.toString();
    }

    /**
     * Static nested class, so entries carry no reference to an enclosing list and can be created
     * on their own; it does not itself declare Serializable.
     */
    public static class DataBean {

        private String uuid;
        private String cnname;
        private String enname;
        private String color;
        private String png2x_url;
        private String png3x_url;
        private String material_url;
        private String jpg_url;
        private String authorize_url;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getCnname() {
            return cnname;
        }

        public void setCnname(String cnname) {
            this.cnname = cnname;
        }

        public String getEnname() {
            return enname;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getPng2x_url() {
            return png2x_url;
        }

        public void setPng2x_url(String png2x_url) {
            this.png2x_url = png2x_url;
        }

        public String getPng3x_url() {
            return png3x_url;
        }

        public void setPng3x_url(String png3x_url) {
            this.png3x_url = png3x_url;
        }

        public String getMaterial_url() {
            return material_url;
        }

        public void setMaterial_url(String material_url) {
            this.material_url = material_url;
        }

        public String getJpg_url() {
            return jpg_url;
        }

        public void setJpg_url(String jpg_url) {
            this.jpg_url = jpg_url;
        }

        public String getAuthorize_url() {
            return authorize_url;
        }

        public void setAuthorize_url(String authorize_url) {
            this.authorize_url = authorize_url;
        }
    }
}
