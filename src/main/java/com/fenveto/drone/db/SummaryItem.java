/*
 * Public-field holder for a name, a value string and integer min and max.
 */
package com.fenveto.drone.db;

public class SummaryItem {
	public String name, value;
	public int min, max;
}
