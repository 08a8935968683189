/*
 * Response bean for an alert list: it inherits status and tips from BaseHttpBean and adds a data
 * payload. That payload carries the AlertItemBean list together with max_id and limit integers.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

public class AlertListBean extends BaseHttpBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner, non-static class, so each instance belongs to an enclosing AlertListBean;
     * ints left unset stay 0.
     */
    public class Data implements Serializable {
        private int max_id;
        private int limit;
        private List<AlertItemBean> list;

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

        public List<AlertItemBean> getList() {
            return list;
        }

        public void setList(List<AlertItemBean> list) {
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
        // Printing cascades: Data's toString prints the list, which calls each AlertItemBean's
        // toString.
        return "AlertListBean{" +
                "data=" + data +
                '}';
    }
}
