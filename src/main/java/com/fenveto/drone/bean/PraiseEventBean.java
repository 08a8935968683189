/*
 * Serializable holder for one like event. The like state, the like count and the item id are
 * public fields that also have getters and setters. The user id is private, so it can only be
 * reached through getUid and setUid.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

/**
 * 美拍点赞的实体类
 */
public class PraiseEventBean implements Serializable {
	/**
	 * 点赞状态
	 */
	public int praiseState;
	/**
	 * 点赞的数量
	 */
	public int praiseNum;
	/**
	 * 美拍ID
	 */
	public String meiPaiId;
	/**
	 * 点赞用户id
	 */
	private String uid;

	public String getMeiPaiId() {
		return meiPaiId;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public int getPraiseState() {
		return praiseState;
	}

	public String getUid() {
		return uid;
	}

	public void setMeiPaiId(String meiPaiId) {
		this.meiPaiId = meiPaiId;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setPraiseState(int praiseState) {
		this.praiseState = praiseState;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Prints uid first, then state, count and id. The int fields print bare, the string fields in
	 * single quotes, and a null string shows as 'null'.
	 */
	@Override
	public String toString() {
		return "PraiseEventBean{" +
				"uid='" + uid + '\'' +
				", praiseState=" + praiseState +
				", praiseNum=" + praiseNum +
				", meiPaiId='" + meiPaiId + '\'' +
				'}';
	}
}
