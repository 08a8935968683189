/*
 * Holds a status, a tips text and a list of DataEntity entries. Each entry has an image link, a
 * link, an md5 string and a language tag. getLang turns some language tags into short codes.
 */
package com.fenveto.drone.bean;

import java.util.List;

public class SplashAdBean {

	private int status;
	private List<DataEntity> data;
	private String tips;

	public List<DataEntity> getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}

	public String getTips() {
		return tips;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	/**
	 * Static nested class, so an entry can be created without an enclosing SplashAdBean.
	 */
	public static class DataEntity {
		private String iurl;
		private String url;
		private String md5;
		private String lang;

		public String getIurl() {
			return iurl;
		}

		/**
		 * Ignoring case, maps zh-Hans to zh, zh-Hant-TW to tw, zh-Hant to hk and ja to jp; ger and
		 * any unlisted tag come back unchanged. The result is written back into lang, so a later
		 * call sees the short code: zh-Hans becomes zh, and zh then matches nothing and stays zh.
		 * A null lang throws NullPointerException.
		 */
		public String getLang() {

			if(lang.equalsIgnoreCase("zh-Hans")){
				lang = "zh";
			}else if(lang.equalsIgnoreCase("zh-Hant-TW")){
				lang = "tw";
			}else if(lang.equalsIgnoreCase("zh-Hant")){
				lang = "hk";
			}else if(lang.equalsIgnoreCase("zh-Hans")){
				lang = "zh";
			}else if(lang.equalsIgnoreCase("ger")){
				lang = "ger";
			}else if(lang.equalsIgnoreCase("ja")){
				lang = "jp";
			}

			return lang;
		}

		public String getMd5() {
			return md5;
		}

		public String getUrl() {
			return url;
		}

		public void setIurl(String iurl) {
			this.iurl = iurl;
		}

		public void setLang(String lang) {
			this.lang = lang;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
