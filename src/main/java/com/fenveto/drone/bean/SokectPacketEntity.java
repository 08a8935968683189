/*
 * Wraps one received byte block; the constructor keeps the array it is given, and callers fill the
 * other public fields.
 */
package com.fenveto.drone.bean;

public class SokectPacketEntity {

	  public  byte[] blockdata;
	  public int head;
	  public int commondID;
	  public int parseflag=0;
	  public String ip;
	  public int port;


		public SokectPacketEntity(byte[] data){
				blockdata = data;
		}


}
