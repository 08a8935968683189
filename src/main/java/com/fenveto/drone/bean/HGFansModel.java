/*
 * Response envelope built on BaseHttpBean that carries one page of fans: a Data object with a list
 * of HGFansItem and an endRow paging marker.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

public class HGFansModel extends BaseHttpBean implements Serializable {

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
     * Data is an inner, non-static class, so each instance holds a hidden reference to its
     * enclosing HGFansModel; creating one needs an outer instance, and serializing Data also
     * serializes that outer object.
     */
    public class Data implements Serializable {

        private List<HGFansItem> list;
        private int endRow; //分页。查询最后方法所返回的序号

        public int getEndRow() {
            return endRow;
        }

        public List<HGFansItem> getList() {
            return list;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public void setList(List<HGFansItem> list) {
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
