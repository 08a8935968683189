/*
 * Holds factory debug values decoded from a byte packet: three floats and one int.
 */
package com.fenveto.drone.bean;

import com.fenveto.drone.utils.ByteUtils;

public class FacDebugBean {
	public float factoryDebugF1 = 0;
	public float factoryDebugF2 = 0;
	public float factoryDebugF3 = 0;
	public int factoryDebugC4 = 101;

	/**
	 * Runs only when byte 3 is 1, reading 4-byte floats at offsets 4, 8 and 12 and an int from
	 * byte 16, so data needs at least 17 bytes. Any other byte 3 leaves every field unchanged.
	 */
	public void setData(byte[] data) {
		if (data[3] == 1) {
			factoryDebugF1 = ByteUtils.bytesToFloat(ByteUtils.subBytes(data, 4, 4));
			factoryDebugF2 = ByteUtils.bytesToFloat(ByteUtils.subBytes(data, 8, 4));
			factoryDebugF3 = ByteUtils.bytesToFloat(ByteUtils.subBytes(data, 12, 4));
			factoryDebugC4 = ByteUtils.byteToInt(data[16]);
		}
	}
}
