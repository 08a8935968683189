/*
 * Holds a user-info reply: a status, a tips text and a DataBean with profile fields. These are an
 * introduction, a level, a nickname, two photo paths, a top value, a sex code and a total time.
 * All fields are private and sit behind plain getters and setters.
 */
package com.fenveto.drone.bean;

public class UserInfoBean {

	private int status;
	private DataBean data;
	private String tips;

	public DataBean getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}

	public String getTips() {
		return tips;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	/**
	 * Static nested class, so a DataBean can be built without an enclosing UserInfoBean.
	 */
	public static class DataBean {
		private String introduce;
		private int level;
		private String nickname;
		private String photopath;
		private int top;
		private String thumb_path;
		private int sex;
		/**
		 * 总时长
		 */
		private long totaltime;

		public String getIntroduce() {
			return introduce;
		}

		public int getLevel() {
			return level;
		}

		public String getNickname() {
			return nickname;
		}

		public String getPhotopath() {
			return photopath;
		}

		public int getSex() {
			return sex;
		}

		/**
		 * The accessor names keep the underscore from the field thumb_path.
		 */
		public String getThumb_path() {
			return thumb_path;
		}

		public int getTop() {
			return top;
		}

		/**
		 * The only long field, so a total time above the int range still fits; the other numeric
		 * fields are int.
		 */
		public long getTotaltime() {
			return totaltime;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setPhotopath(String photopath) {
			this.photopath = photopath;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setThumb_path(String thumb_path) {
			this.thumb_path = thumb_path;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public void setTotaltime(long totaltime) {
			this.totaltime = totaltime;
		}
	}
}
