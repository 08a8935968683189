/*
 * Response envelope on BaseHttpBean carrying one page of followed users: a Data object with a list
 * of HGFocusItem and an endRow marker.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

public class HGFocusModel extends BaseHttpBean implements Serializable {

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
     * Non-static inner class: each Data keeps a reference to its HGFocusModel, which gets
     * serialized along with it.
     */
    public class Data implements Serializable {

        private List<HGFocusItem> list;
        private int endRow; //分页。查询最后方法所返回的序号

        public int getEndRow() {
            return endRow;
        }

        public List<HGFocusItem> getList() {
            return list;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public void setList(List<HGFocusItem> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    ", endRow='" + endRow + '\'' +
                    '}';
        }
    }
}
