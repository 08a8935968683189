/*
 * Keeps flight statistics in a SQLite file through one process-wide helper. A summary row points
 * at a stats row through the stats _id stored in its min column, and count, getFeatureStats and
 * clearUserStats all follow that link. So the stats row must be inserted first, and its id stored
 * in a summary row, before counters can rise. Track rows are read and deleted by user and flight
 * strings, and download rows are only read here.
 */
package com.fenveto.drone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The flight statistics store. A summary row ties a user (name) and a flight id (value) to its
 * stats row (min); track rows hold the samples of a flight. init must run once before
 * getInstance(null) is used.
 */
public class FlightDatabase extends SQLiteOpenHelper {
	/**
	 * Column names in the order of FeatureStats' fields. insertFeatureStats pairs values by this
	 * index and getFeatureStats reads cursor indexes 0 to 15 in this order, so a new counter needs
	 * a field, a column here and an index at the same place.
	 */
	private static final String[] STATS_COLUMNS = {"bmob", "hit", "updown", "photo", "video",
			"gpshelp", "nohelp", "continuous_shooting", "clap", "hand", "speech", "triple",
			"body_feeling", "smooth_plate", "share", "bmob_extra"};
	/**
	 * Set once by init and never cleared.
	 */
	private static FlightDatabase instance;

	private FlightDatabase(Context context) {
		// The flight.db file at version 1. onUpgrade does nothing, so existing files keep the
		// tables onCreate first made.
		super(context, "flight.db", null, 1);
	}

	/**
	 * Synchronized so two first calls can't build two helpers. The helper holds the application
	 * context, so the singleton keeps no activity alive.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new FlightDatabase(context.getApplicationContext());
		}
	}

	/**
	 * With a null context this only returns what init stored, which is null before the first init.
	 */
	public static FlightDatabase getInstance(Context context) {
		if (context != null) {
			init(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// min holds the _id of the flight's stats row. flight_time defaults to 0 until
		// updateFlightTime sets it.
		db.execSQL("CREATE TABLE summary (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT,"
				+ " min INTEGER, max INTEGER, flight_time INTEGER DEFAULT 0)");
		StringBuilder stats = new StringBuilder("CREATE TABLE stats (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : STATS_COLUMNS) {
			// Each counter column reads like ", bmob INTEGER DEFAULT 0", so the table has _id plus
			// sixteen zero-initialised counters.
			stats.append(", ").append(column).append(" INTEGER DEFAULT 0");
		}
		db.execSQL(stats.append(")").toString());
		db.execSQL("CREATE TABLE track (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, flight TEXT,"
				+ " longitude REAL, latitude REAL, altitude REAL, speed REAL, satellites INTEGER,"
				+ " timestamp INTEGER, name TEXT, path TEXT)");
		db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insertFeatureStats(FeatureStats stats) {
		// Listed in STATS_COLUMNS order, so values[i] goes into column STATS_COLUMNS[i].
		int[] values = {stats.bmob, stats.hit, stats.updown, stats.photo, stats.video, stats.gpshelp,
				stats.nohelp, stats.continuousShooting, stats.clap, stats.hand, stats.speech,
				stats.triple, stats.bodyFeeling, stats.smoothPlate, stats.share, stats.bmobExtra};
		ContentValues cv = new ContentValues();
		for (int i = 0; i < STATS_COLUMNS.length; i++) {
			cv.put(STATS_COLUMNS[i], values[i]);
		}
		// Returns the new row's _id, or -1 if the insert fails. This is the id a summary row's min
		// must carry for count to find it.
		return getWritableDatabase().insert("stats", null, cv);
	}

	public long insertSummary(SummaryItem summary) {
		ContentValues cv = new ContentValues();
		// flight_time is not put, so it starts at its default of 0.
		cv.put("name", summary.name);
		cv.put("value", summary.value);
		cv.put("min", summary.min);
		cv.put("max", summary.max);
		return getWritableDatabase().insert("summary", null, cv);
	}

	/** One entry per user, with only name set. */
	public ArrayList<SummaryItem> getUsers() {
		ArrayList<SummaryItem> list = new ArrayList<>();
		// DISTINCT turns a user's many flight rows into one row each.
		Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT name FROM summary", null);
		while (c.moveToNext()) {
			SummaryItem item = new SummaryItem();
			item.name = c.getString(0);
			list.add(item);
		}
		c.close();
		return list;
	}

	public ArrayList<SummaryItem> getFlights(String user) {
		ArrayList<SummaryItem> list = new ArrayList<>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT name, value, min, max FROM summary WHERE name = ?", new String[]{user});
		while (c.moveToNext()) {
			SummaryItem item = new SummaryItem();
			item.name = c.getString(0);
			item.value = c.getString(1);
			item.min = c.getInt(2);
			item.max = c.getInt(3);
			list.add(item);
		}
		c.close();
		return list;
	}

	public ArrayList<FeatureStats> getFeatureStats(String user, String flight) {
		ArrayList<FeatureStats> list = new ArrayList<>();
		// Reaches the stats rows through the min of matching summary rows. If several summary rows
		// share user and flight, each linked stats row comes back; if none match, the list is
		// empty.
		Cursor c = getReadableDatabase().rawQuery("SELECT " + android.text.TextUtils.join(", ", STATS_COLUMNS)
				+ " FROM stats WHERE _id IN (SELECT min FROM summary WHERE name = ? AND value = ?)",
				new String[]{user, flight});
		while (c.moveToNext()) {
			FeatureStats s = new FeatureStats();
			// Cursor indexes follow STATS_COLUMNS; for example, index 7 is continuous_shooting.
			s.bmob = c.getInt(0);
			s.hit = c.getInt(1);
			s.updown = c.getInt(2);
			s.photo = c.getInt(3);
			s.video = c.getInt(4);
			s.gpshelp = c.getInt(5);
			s.nohelp = c.getInt(6);
			s.continuousShooting = c.getInt(7);
			s.clap = c.getInt(8);
			s.hand = c.getInt(9);
			s.speech = c.getInt(10);
			s.triple = c.getInt(11);
			s.bodyFeeling = c.getInt(12);
			s.smoothPlate = c.getInt(13);
			s.share = c.getInt(14);
			s.bmobExtra = c.getInt(15);
			list.add(s);
		}
		c.close();
		return list;
	}

	public ArrayList<TrackRecord> getFlightRecords(String user, String flight) {
		ArrayList<TrackRecord> list = new ArrayList<>();
		// There is no ORDER BY, so rows come in whatever order SQLite returns, not necessarily by
		// timestamp.
		Cursor c = getReadableDatabase().rawQuery("SELECT longitude, latitude, altitude, speed,"
				+ " satellites, timestamp, name, path FROM track WHERE user = ? AND flight = ?",
				new String[]{user, flight});
		while (c.moveToNext()) {
			TrackRecord r = new TrackRecord();
			// REAL columns are read as float, so coordinates lose double precision here.
			r.longitude = c.getFloat(0);
			r.latitude = c.getFloat(1);
			r.altitude = c.getFloat(2);
			r.speed = c.getFloat(3);
			r.satellites = c.getInt(4);
			r.timestamp = c.getLong(5);
			r.name = c.getString(6);
			r.path = c.getString(7);
			list.add(r);
		}
		c.close();
		return list;
	}

	/** The summary row id of the user's first flight, or -1. */
	public long findUserId(String user) {
		// The lowest _id wins, that is, the user's earliest inserted summary row.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT _id FROM summary WHERE name = ? ORDER BY _id LIMIT 1", new String[]{user});
		long id = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		return id;
	}

	public void updateFlightTime(long id, long flightTime) {
		// Changes only the row with that _id, and nothing when no row has it.
		getWritableDatabase().execSQL("UPDATE summary SET flight_time = ? WHERE _id = ?",
				new Object[]{flightTime, id});
	}

	public void clearFlightRecords(String user, String flight) {
		// Removes track samples only; the flight's summary and stats rows stay.
		getWritableDatabase().delete("track", "user = ? AND flight = ?", new String[]{user, flight});
	}

	public void clearUserRecords(String user) {
		getWritableDatabase().delete("track", "user = ?", new String[]{user});
	}

	public void clearUserStats(String user) {
		// Finds the stats rows through summary.min, so it must run before clearUserSummaries. Run
		// afterwards, the subquery finds nothing and the stats rows stay.
		getWritableDatabase().delete("stats", "_id IN (SELECT min FROM summary WHERE name = ?)",
				new String[]{user});
	}

	public void clearUserSummaries(String user) {
		getWritableDatabase().delete("summary", "name = ?", new String[]{user});
	}

	/** Video recorded. */
	public void startFlight(String user, String flight) {
		count(user, flight, "video");
	}

	/** Photo taken in zoom mode. */
	public void finishFlight(String user, String flight) {
		count(user, flight, "photo");
	}

	/** Take-off with GPS help (7 or more satellites). */
	public void pauseFlight(String user, String flight) {
		count(user, flight, "gpshelp");
	}

	/** Take-off without GPS help. */
	public void resumeFlight(String user, String flight) {
		count(user, flight, "nohelp");
	}

	/** Burst photo taken. */
	public void resetFlight(String user, String flight) {
		count(user, flight, "continuous_shooting");
	}

	public void uploadPending(String user, String flight) {
		// Adds one to the share counter of that flight.
		count(user, flight, "share");
	}

	public ArrayList<String> getDownloadList() {
		ArrayList<String> list = new ArrayList<>();
		// Every stored path, in the order SQLite returns them.
		Cursor c = getReadableDatabase().rawQuery("SELECT path FROM download", null);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	private void count(String user, String flight, String column) {
		// Adds 1 to one counter in every stats row linked from a summary row with this name and
		// value. With no such row, nothing changes and no error is raised. The column name is
		// spliced into the SQL text, and only the fixed names passed by the methods above reach
		// it.
		getWritableDatabase().execSQL("UPDATE stats SET " + column + " = " + column
				+ " + 1 WHERE _id IN (SELECT min FROM summary WHERE name = ? AND value = ?)",
				new Object[]{user, flight});
	}
}
