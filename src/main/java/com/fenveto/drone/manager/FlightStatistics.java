/*
 * Keeps the current user's flight statistics in FlightDatabase, keyed by the user and flight
 * identifiers that each method reads through SpHelper with "default" as the fallback value.
 * ensureFlightRecord creates the starting entries for a flight. The other methods pass that pair
 * straight to the matching FlightDatabase call (start, pause, resume, reset, finish, clear,
 * pending upload), so callers only need to invoke them in the flight's own order. The public
 * static fields hold shared values that other classes read and write.
 */
package com.fenveto.drone.manager;

import android.content.Context;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.db.FeatureStats;
import com.fenveto.drone.db.FlightDatabase;
import com.fenveto.drone.db.SummaryItem;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;

import java.util.ArrayList;

public class FlightStatistics {
	public static float rcFtpVersion;
	public static float droneFtpVersion;
	public static long dobbyVersion;

	public static String displayTime = "0.00";
	public static long lastSaveTime;
	public static int batteryPercent;

	// Creates the summary entry for the current user and flight if none exists yet
	public static void ensureFlightRecord() {
		String flight = (String) SpHelper.get(getAppContext(), "FlightID", "default");
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");
		ArrayList entityArr = FlightDatabase.getInstance(getAppContext())
				.getFeatureStats(user, flight);
		LogUtils.debugWithTag("db", "entityArr.size() = " + entityArr.size());
		// Any existing feature-stats entry means the flight is already set up, so nothing is
		// inserted twice.
		if (entityArr != null && entityArr.size() > 0) {
			return;
		}
		// A flight still at "default" has no identifier yet, so no rows are created for it.
		if (!"default".equals(flight)) {
			FeatureStats feature = new FeatureStats();
			long id = FlightDatabase.getInstance(getAppContext()).insertFeatureStats(feature);
			LogUtils.debugWithTag("db", "id = " + id);
			long fSorId = -1;
			LogUtils.debugWithTag("db", "fSorId = " + fSorId);
			SummaryItem summary = new SummaryItem();
			summary.name = user;
			summary.value = flight;
			// The summary links the user and flight to the new feature-stats row: min holds that
			// row's id and max is fixed at -1.
			summary.min = (int) id;
			summary.max = (int) fSorId;
			FlightDatabase.getInstance(getAppContext()).insertSummary(summary);
		}
	}

	/**
	 * Looks up the id for the stored UserID, then writes flightTime against that id.
	 */
	public static void updateFlightTime(long flightTime) {
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");

		long id = FlightDatabase.getInstance(null).findUserId(user);
		FlightDatabase.getInstance(null).updateFlightTime(id, flightTime);
	}

	/**
	 * Every preference read in this class goes through the application context that MyApplication
	 * provides.
	 */
	public static Context getAppContext() {
		return MyApplication.getAppContext();
	}

	public static void clearFlightRecords() {
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");
		String flight = (String) SpHelper.get(getAppContext(), "FlightID", "default");

		FlightDatabase.getInstance(null).clearFlightRecords(user, flight);
	}

	public static void finishFlight() {
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");
		String flight = (String) SpHelper.get(getAppContext(), "FlightID", "default");
		FlightDatabase.getInstance(null).finishFlight(user, flight);
	}

	public static void startFlight() {
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");
		String flight = (String) SpHelper.get(getAppContext(), "FlightID", "default");
		FlightDatabase.getInstance(null).startFlight(user, flight);
	}

	public static void pauseFlight() {
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");
		String flight = (String) SpHelper.get(getAppContext(), "FlightID", "default");
		FlightDatabase.getInstance(null).pauseFlight(user, flight);
	}

	public static void resumeFlight() {
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");
		String flight = (String) SpHelper.get(getAppContext(), "FlightID", "default");
		FlightDatabase.getInstance(null).resumeFlight(user, flight);
	}

	public static void resetFlight() {
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");
		String flight = (String) SpHelper.get(getAppContext(), "FlightID", "default");
		FlightDatabase.getInstance(null).resetFlight(user, flight);
	}

	public static void uploadPending() {
		String user = (String) SpHelper.get(getAppContext(), "UserID", "default");
		String flight = (String) SpHelper.get(getAppContext(), "FlightID", "default");
		FlightDatabase.getInstance(null).uploadPending(user, flight);
	}
}
