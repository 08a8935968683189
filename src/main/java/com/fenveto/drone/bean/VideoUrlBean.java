/*
 * Response type whose Data holds a single url and a ResolutionUrl with three quality links:
 * smooth, sd and hd. All of these are private behind getters and setters. The accessors for the
 * url field are named getVurl and setVurl.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class VideoUrlBean extends BaseHttpBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	@Override
	public String toString() {
		return "VideoUrlBean{" +
				"data=" + data +
				'}';
	}

	/**
	 * Inner non-static class, so building one directly needs an enclosing VideoUrlBean instance.
	 */
	public class Data implements Serializable {
		private ResolutionUrl v_urls;
		private String url;

		public ResolutionUrl getV_urls() {
			return v_urls;
		}

		public String getVurl() {
			return url;
		}

		public void setV_urls(ResolutionUrl v_urls) {
			this.v_urls = v_urls;
		}

		public void setVurl(String url) {
			this.url = url;
		}

		/**
		 * Prints url before v_urls, and the nested ResolutionUrl prints through its own toString.
		 */
		@Override
		public String toString() {
			return "Data{" +
					"url='" + url + '\'' +
					", v_urls=" + v_urls +
					'}';
		}
	}

	/**
	 * Also an inner non-static class; the three links are independent strings, and any of them may
	 * be null.
	 */
	public class ResolutionUrl implements Serializable {
		/**
		 * smooth : 视频流畅URL
		 * sd : 视频标清URL
		 * hd : 视频高清URL
		 */
		private String smooth;
		private String sd;
		private String hd;

		public String getHd() {
			return hd;
		}

		public String getSd() {
			return sd;
		}

		public String getSmooth() {
			return smooth;
		}

		public void setHd(String hd) {
			this.hd = hd;
		}

		public void setSd(String sd) {
			this.sd = sd;
		}

		public void setSmooth(String smooth) {
			this.smooth = smooth;
		}

		@Override
		public String toString() {
			return "ResolutionUrl{" +
					"smooth='" + smooth + '\'' +
					", sd='" + sd + '\'' +
					", hd='" + hd + '\'' +
					'}';
		}
	}

}
