/*
 * Public-field record of coordinates, altitude, speed, satellite count, timestamp, name and path.
 */
package com.fenveto.drone.db;

public class TrackRecord {
	public float longitude, latitude, altitude, speed;
	public int satellites;
	public long timestamp;
	public String name, path;
}
