/*
 * Response type carrying an OssParameBean in data plus a url string, both public and both printed
 * by toString.
 */
package com.fenveto.drone.bean;

public class ReleasePassBean extends BaseHttpBean{
	public OssParameBean data;
	public String url;
	@Override
	public String toString() {
		return "ReleasePassBean{" +
				"data=" + data +
				", url='" + url + '\'' +
				'}';
	}
}
