/*
 * Two private fields, name and time, with no accessors or constructor that set them.
 */
package com.fenveto.drone.bean;

public class RouteModel {

	private String name;
	private long time;

}
