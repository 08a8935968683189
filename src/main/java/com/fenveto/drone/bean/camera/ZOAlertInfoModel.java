/*
 * Empty model class with no fields or methods, so its instances carry no data.
 */
package com.fenveto.drone.bean.camera;

public class ZOAlertInfoModel {

}
