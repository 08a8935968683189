/*
 * Orders strings in descending order. If either value is null, the pair compares as equal.
 */
package com.fenveto.drone.utils;

import java.util.Comparator;

public class ReverseStringComparator implements Comparator
{
	public int compareReverse(String o1, String o2)
	{
		if (o1 == null || o2 == null)
		{
			return 0;
		} else
		{
			return o2.compareTo(o1);
		}
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		// A non-String argument throws ClassCastException.
		return compareReverse((String) o1, (String) o2);
	}
}
