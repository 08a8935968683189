/*
 * Base for every HTTP response bean here, holding the status code and the tips text.
 * AlertListBean, AlertTypeBean, BannerListBean, CommentListBean and DiscoveryListBean extend it
 * and add their own data field.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class BaseHttpBean implements Serializable {

    /**
     * A fixed value keeps this class's serialized form stable across recompiles.
     */
    protected static final long serialVersionUID = 1L;

    protected int status;
    protected String tips;

    public int getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        return "BaseHttpBean{" +
                "status=" + status +
                ", tips='" + tips + '\'' +
                '}';
    }
}
