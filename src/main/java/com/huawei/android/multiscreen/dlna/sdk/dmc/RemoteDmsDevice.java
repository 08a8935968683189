package com.huawei.android.multiscreen.dlna.sdk.dmc;

/**
 * The class of DMS device.<br>
 */
public class RemoteDmsDevice extends BaseRemoteDevice implements IRemoteDmsDevice {
	/** Support EPG */
	private boolean canSupportEpg = false;
	/** Support TUNER */
	private boolean canSupportTUNER = false;
	private MediaManager mediaManager;
	private TVManager tvManager;

	public RemoteDmsDevice() {
		// Both managers get the id the base class holds at construction time. setDeviceId passes
		// later ids on to the same manager objects, so they stay in step.
		mediaManager = new MediaManager(getDeviceId());
		tvManager = new TVManager(getDeviceId());
	}

	/**
	 * Get EPG indication whether the device can support EPG.
	 * 
	 * @return can support EPG
	 */
	@Override
	public boolean canSupportEPG() {
		return canSupportEpg;
	}

	/**
	 * Get TUNER indication whether the device can support TUNER.
	 * 
	 * @return can support TUNER
	 */
	@Override
	public boolean canSupportTUNER() {
		return canSupportTUNER;
	}

	/**
	 * Get Upload indication whether the device can support Upload.
	 */
	@Override
	public boolean canUpload() {
		// Always false, whatever the device advertises.
		return false;
	}

	/**
	 * Set EPG indication whether the device can support EPG. If has EPG
	 * capbility.<br>
	 * @param canSupportEPG
	 *            If has EPG capbility
	 */
	public void setIsSupportEPG(boolean canSupportEPG) {
		this.canSupportEpg = canSupportEPG;
	}

	/**
	 * Set TUNER indication whether the device can support TUNER. If has TUNER
	 * capbility.<br>
	 * @param canSupportTUNER
	 *            If has TUNER capbility
	 */
	public void setIsSupportTUNER(boolean canSupportTUNER) {
		this.canSupportTUNER = canSupportTUNER;
	}

	/**
	 * Set device deviceId.<br>
	 * Also updates the media and TV managers.
	 * 
	 * @param deviceId
	 *            deviceId      
	 */
	@Override
	public void setDeviceId(int deviceId) {
		super.setDeviceId(deviceId);
		mediaManager.setDeviceId(deviceId);
		tvManager.setDeviceId(deviceId);
	}

	@Override
	public IMediaManager getMediaManager() {
		return mediaManager;
	}

	@Override
	public ITVManager getTVManager() {
		return tvManager;
	}

	@Override
	public String toString() {
		// Lists the same fields in the same order as RemoteDmrDevice, so log lines from both types
		// line up.
		return "RemoteDmsDevice [name=" + name + ", productType=" + productType
				+ ", deviceId=" + deviceId + ", udn=" + udn + "]";
	}
}
