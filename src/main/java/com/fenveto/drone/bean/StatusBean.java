/*
 * Holds a status code with both a getter and a setter, and a session id that has only a getter.
 */
package com.fenveto.drone.bean;

public class StatusBean {

	private int status;
	private String sessid;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public String getSessid() {
		return sessid;
	}
}
