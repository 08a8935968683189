package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * DMR本地音量改变事件数据类
 * 
 */
public class DlnaVolumeInfoEventValue {
	private int deviceId; // 设备Id
    private int instanceId; // 虚拟音量设备实例标识
    private int channel; // 音量数据通道
    private int currentVol; // 当前音量
    
    /**
     * Leaves every field at 0 until the setters run.
     */
    public DlnaVolumeInfoEventValue() {
    }

    /**
     * Values are stored as given; there is no range check on channel or currentVol.
     */
    public DlnaVolumeInfoEventValue(int deviceId, int instanceId, int channel, int currentVol) {
        this.deviceId = deviceId;
        this.instanceId = instanceId;
        this.channel = channel;
        this.currentVol = currentVol;
    }

    /**
     * 获取数据通道
     * @return 数据通道
     */
	public int getChannel() {
		return channel;
	}
	
	/**
	 * 获取当前音量
	 * @return 当前音量
	 */
	public int getCurrentVol() {
		return currentVol;
	}

	/**
	 * 获取设备Id
	 * @return 设备Id
	 */
	public int getDeviceId() {
		return deviceId;
	}
	
	/**
	 * 获取虚拟音量设备实例标识
	 * @return 虚拟音量设备实例标识
	 */
	public int getInstanceId() {
		return instanceId;
	}

	/**
	 * 设置数据通道
	 * @param channel 数据通道
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * 设置当前音量
	 * @param currentVol 当前音量
	 */
	public void setCurrentVol(int currentVol) {
		this.currentVol = currentVol;
	}

	/**
	 * 设置设备Id
	 * @param deviceId 设备Id
	 */
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 设置虚拟音量设备实例标识
	 * @param instanceId 虚拟音量设备实例标识
	 */
	public void setInstanceId(int instanceId) {
		this.instanceId = instanceId;
	}

	@Override
	public String toString() {
		// The label reads "DlnaVolumeInfoEvent", not the class name, so log searches must use that
		// prefix.
		return "DlnaVolumeInfoEvent [deviceId=" + deviceId + ", instanceId="
				+ instanceId + ", channel=" + channel + ", currentVol=" + currentVol + "]";
	}
}
