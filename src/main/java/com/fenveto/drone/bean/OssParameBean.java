/*
 * Holds nine public string fields that callers set and read directly, with no accessors; toString
 * joins all nine into one line, each value in single quotes, so a null prints as 'null'.
 */
package com.fenveto.drone.bean;

public class OssParameBean {
	public String kid;
	public String ksecret;
	public String ktoken;
	public String expire;
	public String bname;
	public String oname;
	public String epoint;
	public String callback;
	public String fname; 
	@Override
	public String toString() {
		return "OssParameBean{" +
				"kid='" + kid + '\'' +
				", ksecret='" + ksecret + '\'' +
				", ktoken='" + ktoken + '\'' +
				", expire='" + expire + '\'' +
				", bname='" + bname + '\'' +
				", oname='" + oname + '\'' +
				", epoint='" + epoint + '\'' +
				", callback='" + callback + '\'' +
				", fname='" + fname + '\'' +
				'}';
	}
}
