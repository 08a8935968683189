/*
 * Groups a list of ZOOverlayData face regions with a current id and a face-track flag.
 */
package com.fenveto.drone.bean;

import java.util.ArrayList;

public class ZOOverlayData1 {
	public ArrayList<ZOOverlayData> faceData;
	public int currentId;

	public int faceTrackFlag;
}
