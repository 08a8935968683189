/*
 * Response type whose data holds a list of tips; each tip is a string id and a name, all in public
 * fields.
 */
package com.fenveto.drone.bean;

import java.util.List;

public class TipsBean extends BaseHttpBean{
	public TipInfo data;

	public static class TipInfo {
		public List<TipsData> t_list;

	}

	public static class TipsData{
		public String t_id;
		public String t_name;
	}
}
