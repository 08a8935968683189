/*
 * Holds display values for one drone info entry: six int fields whose names end in Res, a state
 * string, an enabled flag and button text.
 */
package com.fenveto.drone.bean;

public class ZODroneInfoItem {
	public int iconRes;
	public int nameRes;
	public int stateRes;
	public String stateStr;
	public boolean isEnable;
	public int dialogTitleRes;
	public int dialogContentRes;
	public String button;
}
