/*
 * Response bean for a comment list: it inherits status and tips from BaseHttpBean and adds a Data
 * payload. That payload holds an endRow int and a list of CommentItemBean.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

public class CommentListBean extends BaseHttpBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommentListBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class tied to its enclosing CommentListBean; endRow stays 0 when never set.
     */
    public class Data implements Serializable {

        private int endRow;
        private List<CommentItemBean> list;

        public int getEndRow() {
            return endRow;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public List<CommentItemBean> getList() {
            return list;
        }

        public void setList(List<CommentItemBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            // endRow is printed in quotes even though it is an int, for example endRow='20'.
            return "Data{" +
                    "endRow='" + endRow + '\'' +
                    ", list=" + list +
                    '}';
        }
    }
}
