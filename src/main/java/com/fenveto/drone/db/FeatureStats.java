/*
 * Sixteen public int counters, all 0 until set; their order matches FlightDatabase's
 * STATS_COLUMNS.
 */
package com.fenveto.drone.db;

/**
 * Use counts of the drone features during one flight, one row of FlightDatabase's stats table.
 */
public class FeatureStats {
	public int bmob, hit, updown, photo, video, gpshelp, nohelp, continuousShooting, clap, hand,
			speech, triple, bodyFeeling, smoothPlate, share, bmobExtra;
}
