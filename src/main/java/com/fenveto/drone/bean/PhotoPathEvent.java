/*
 * Pairs a list of strings with an int count; the constructor stores the list reference it is
 * given, not a copy.
 */
package com.fenveto.drone.bean;

import java.util.List;

public class PhotoPathEvent {
	public List<String> list;
	public int count; 
	
	public PhotoPathEvent(List<String> list, int count){
		this.list = list;
		this.count = count;
	}


}
