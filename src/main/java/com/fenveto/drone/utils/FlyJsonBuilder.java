/*
 * Builds a JSON payload step by step. The root holds email, device info and an array stored under
 * "fly1", and each array entry is one flyObject. Calls must run in this order: initFlyArray; then,
 * per flight, newFlyObject, the put methods and addFlyObject; then putFlyArray and toJsonString.
 * flyObject and flyArray stay null until their init methods run.
 */
package com.fenveto.drone.utils;

import com.fenveto.drone.db.FeatureStats;
import com.fenveto.drone.db.TrackRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyJsonBuilder
{
	private String defaultValue = "";
	private JSONObject rootObject = new JSONObject();
	private JSONObject flyObject;
	private JSONArray flyArray;

	public void initFlyArray()
	{
		try
		{
			flyArray = new JSONArray();
		} catch (Exception e)
		{
			LogUtils.logMessage(e.getMessage());
		}
	}

	public void putEmail(String email)
	{
		try
		{
			rootObject.put("email", email);
		} catch (Exception e)
		{
			LogUtils.logMessage(e.getMessage());
		}
	}

	public void putDeviceInfo(String model, String appversion, String resolution)
	{
		try
		{
			rootObject.put("models", model);
			rootObject.put("appversion", appversion);
			rootObject.put("resolution", resolution);
			rootObject.put("appos", "1");
		} catch (JSONException e)
		{
			LogUtils.logMessage(e.getMessage());
		}
	}

	public void putFeatureStats(ArrayList<FeatureStats> statsArray)
	{
		try
		{
			// An empty list returns without touching flyObject, and only the first element is
			// read. A null list throws a NullPointerException that escapes, because only
			// JSONException is caught.
			if (statsArray.size() == 0)
			{
				return;
			}

			JSONObject statsObject = new JSONObject();
			FeatureStats stats = statsArray.get(0);

			flyObject.put("bmob", stats.bmob);
			flyObject.put("hit", stats.hit);
			flyObject.put("updown", stats.updown);
			flyObject.put("photo", stats.photo);
			flyObject.put("video", stats.video);
			flyObject.put("gpshelp", stats.gpshelp);
			flyObject.put("nohelp", stats.nohelp);
			flyObject.put("continuous_shooting", stats.continuousShooting);
			flyObject.put("clap", stats.clap);
			flyObject.put("hand", stats.hand);
			flyObject.put("speech", stats.speech);
			flyObject.put("triple", stats.triple);
			flyObject.put("body_feeling", stats.bodyFeeling);
			flyObject.put("smooth_plate", stats.smoothPlate);
			flyObject.put("share", stats.share);
			flyObject.put("bmob", stats.bmobExtra);

		} catch (JSONException e)
		{
			LogUtils.logMessage(e.getMessage());
		}
	}

	public void putFlightRecords(ArrayList<TrackRecord> trackRecords, String fly)
	{
		try
		{
			JSONArray dataArray = new JSONArray();
			// Each record becomes one object in an array stored under "flytime" in the current
			// flyObject, and every entry repeats the fly argument.
			int dataSize = trackRecords.size();

			for (int i = 0; i < dataSize; i++)
			{
				TrackRecord r = trackRecords.get(i);

				JSONObject dataObject = new JSONObject();
				dataObject.put("flydate", r.path);
				dataObject.put("flytime", r.timestamp);
				dataObject.put("flylat", r.latitude);
				dataObject.put("flylon", r.longitude);
				dataObject.put("flyid", fly);
				dataObject.put("otype", r.satellites);

				// These keys are overwritten on every pass, so the root keeps only the last
				// record's altitude and speed.
				rootObject.put("plat", r.altitude);
				rootObject.put("plong", r.speed);

				dataArray.put(dataObject);
			}

			flyObject.put("flytime", dataArray);

		} catch (JSONException e)
		{
			LogUtils.logMessage(e.getMessage());
		}
	}

	public void putFlyArray()
	{
		try
		{
			rootObject.put("fly1", flyArray);
		} catch (Exception e)
		{
			LogUtils.logMessage(e.getMessage());
		}
	}

	public void putFlyId(String flyId)
	{
		try
		{
			flyObject.put("flyid", flyId);
		} catch (JSONException e)
		{
			LogUtils.logMessage(e.getMessage());
		}
	}

	public void addFlyObject()
	{
		// The same flyObject reference is appended, so later puts on it still show in the array
		// until newFlyObject replaces it.
		flyArray.put(flyObject);
	}

	public void newFlyObject()
	{
		flyObject = new JSONObject();
	}

	public String toJsonString()
	{
		return rootObject.toString();
	}

	public void resetRoot()
	{
		// Only the root is replaced; flyArray and flyObject remain, so putFlyArray must run again
		// before serializing.
		rootObject = null;
		rootObject = new JSONObject();
	}
}
