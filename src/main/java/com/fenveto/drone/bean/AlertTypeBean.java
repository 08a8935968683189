/*
 * Response bean shaped like AlertListBean but listing AlertTypeItemBean entries. It inherits
 * status and tips from BaseHttpBean and wraps max_id, limit and the list in its own inner Data
 * class.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

public class AlertTypeBean extends BaseHttpBean{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class tied to an enclosing AlertTypeBean instance; its int fields
     * default to 0 when never set.
     */
    public class Data implements Serializable {

        private int max_id;
        private int limit;
        private List<AlertTypeItemBean> list;

        public int getMax_id() {
            return max_id;
        }

        public void setMax_id(int max_id) {
            this.max_id = max_id;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public List<AlertTypeItemBean> getList() {
            return list;
        }

        public void setList(List<AlertTypeItemBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "max_id=" + max_id +
                    ", limit=" + limit +
                    ", list=" + list +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Output nests Data's toString, which in turn prints each AlertTypeItemBean in the list.
        return "AlertTypeBean{" +
                "data=" + data +
                '}';
    }
}
