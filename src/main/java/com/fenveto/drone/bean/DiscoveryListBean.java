/*
 * Response bean for the discovery feed: it inherits status and tips from BaseHttpBean and adds a
 * Data payload. That payload holds an endRow int and a list of DiscoveryItemBean.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoveryListBean extends BaseHttpBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DiscoveryListBean{" +
                "data=" + data +
                '}';
    }

   /**
    * Non-static inner class tied to an enclosing DiscoveryListBean; endRow stays 0 if never set.
    */
   public class Data implements Serializable {

        private int endRow;
        private List<DiscoveryItemBean> list;

        public int getEndRow() {
            return endRow;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public List<DiscoveryItemBean> getList() {
            return list;
        }

        public void setList(List<DiscoveryItemBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            // Prints list before endRow, the reverse of the field order, and endRow without
            // quotes.
            return "Data{" +
                    "list=" + list +
                    ", endRow=" + endRow +
                    '}';
        }
    }


}
