/*
 * Response type carrying a HeaderParamsBean in its public data field.
 */
package com.fenveto.drone.bean;

public class UploadUserHeaderBean extends BaseHttpBean{

	public HeaderParamsBean data;
}
