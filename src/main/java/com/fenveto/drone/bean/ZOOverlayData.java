/*
 * One face region given as two points, (x0, y0) and (x1, y1), with an id that tells faces apart.
 */
package com.fenveto.drone.bean;

public class ZOOverlayData {
	public int x0;
	public int y0;
	
	public int x1;
	public int y1;
	
	public int faceId;	//id号，用来标记是哪个脸
}
