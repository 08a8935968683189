/*
 * Groups three public string fields, each starting as an empty string.
 */
package com.fenveto.drone.utils;

public class StringTriple {
	public String simpleSpell="";
	public String wholeSpell="";
	public String thirdText="";
}
