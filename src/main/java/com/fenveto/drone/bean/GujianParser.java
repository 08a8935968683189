/*
 * Extracts version numbers and bilingual record texts for three sections of a JSON message and
 * exposes them through getters. parse reads the top-level "gujian" value as a string and parses it
 * again. For each of lingdu, lianxin and zhongke it does the same to get a version and a "records"
 * string holding "zh-Hans" and "en" text. Fields persist across calls, and a failure part-way
 * keeps whatever was assigned before it.
 */
package com.fenveto.drone.bean;

import com.fenveto.drone.utils.LogUtils;

import org.json.JSONObject;

public class GujianParser {
	
	private String lingduVersion;
	/**
	 * Record texts start as empty strings while versions start null, so an unparsed record getter
	 * returns "" but an unparsed version getter returns null.
	 */
	private String lingdu_records_CN = "";
	private String lingdu_records_EN = "";
	private String lianxinVersion;
	private String lianxin_records_CN = "";
	private String lianxin_records_EN = "";
	private String zhongkeVersion;
	private String zhongke_records_CN = "";
	private String zhongke_records_EN = "";
	
	public String getLianxinRecords_CN() {
		return lianxin_records_CN;
	}
	
	public String getLianxinRecords_EN() {
		return lianxin_records_EN;
	}
	
	public String getLianxinVersion() {
		return lianxinVersion;
	}
	
	public String getLingduRecords_CN() {
		return lingdu_records_CN;
	}
	
	public String getLingduRecords_EN() {
		return lingdu_records_EN;
	}
	
	public String getLingduVersion() {
		return lingduVersion;
	}
	
	public String getZhongkeRecords_CN() {
		return zhongke_records_CN;
	}
	
	public String getZhongkeRecords_EN() {
		return zhongke_records_EN;
	}
	
	public String getZhongkeVersion() {
		return zhongkeVersion;
	}

	/**
	 * Returns true on success or when "gujian" is empty; logs and returns false if any key is
	 * missing or any nested text is not valid JSON.
	 */
	public boolean parse(String message){

		try {
			JSONObject jsonObject = new JSONObject(message);
			String gujian = jsonObject.getString("gujian");

			if (!"".equals(gujian)) {
				JSONObject jsonObjectGujian = new JSONObject(gujian);
				JSONObject jsonObjectLingdu = 
						new JSONObject(jsonObjectGujian.getString("lingdu"));
				lingduVersion = jsonObjectLingdu.getString("version");
				String records = jsonObjectLingdu.getString("records");
				// Empty records leave the earlier texts untouched, e.g. the "" defaults on a fresh
				// parser.
				if (!"".equals(records)) {
					JSONObject jsonObjectLingduRecords = new JSONObject(records);
					lingdu_records_CN = jsonObjectLingduRecords.getString("zh-Hans");
					lingdu_records_EN = jsonObjectLingduRecords.getString("en");
				}
				JSONObject jsonObjectLianxin = 
						new JSONObject(jsonObjectGujian.getString("lianxin"));
				lianxinVersion = jsonObjectLianxin.getString("version");
				records = jsonObjectLianxin.getString("records");
				if (!"".equals(records)) {
					JSONObject jsonObjectLianxinRecords = new JSONObject(records);
					lianxin_records_CN = jsonObjectLianxinRecords.getString("zh-Hans");
					lianxin_records_EN = jsonObjectLianxinRecords.getString("en");
				}
				JSONObject jsonObjectZhongke =
						new JSONObject(jsonObjectGujian.getString("zhongke"));
				zhongkeVersion = jsonObjectZhongke.getString("version");
				records = jsonObjectZhongke.getString("records");
				if (!"".equals(records)) {
					JSONObject jsonObjectZhongkeRecords = new JSONObject(records);
					zhongke_records_CN = jsonObjectZhongkeRecords.getString("zh-Hans");
					zhongke_records_EN = jsonObjectZhongkeRecords.getString("en");
				}
				
				
			}

		} catch (Exception e) {
            LogUtils.log("GujianParser",e.getMessage());
			return false;
		}
		return true;
	}

}
