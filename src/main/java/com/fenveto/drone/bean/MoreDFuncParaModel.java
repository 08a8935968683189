/*
 * Declares one call that passes a float angle value to the implementing model.
 */
package com.fenveto.drone.bean;

public interface MoreDFuncParaModel {
    void setTenVideoAnglePara(float f);

}
