package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.EDlnaProductType;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.EVersionMatching;

/**
 * 通用的远程设备类 实现了远程设备的基本功能和属性集合
 * 
 */
public abstract class BaseRemoteDevice implements IRemoteDevice 
{
    /** 设备Id */
    protected int deviceId;
    
    /** 设备IP */
    protected String ip;
    
    /** 设备名 */
    protected String name;
    
    /** 设备UDN */
    protected String udn;
    
    /** 设备厂商名 */
    protected String manufacturer;
    
    /** 设备版本匹配 */
    protected EVersionMatching versionMatching;
	
	/** 产品类型 */
	protected EDlnaProductType productType;
    
    /**
     * 得到远程设备ID
     * 
     * @return 远程设备ID
     */
    public int getDeviceId()
    {
        // Returns 0 until setDeviceId is called, because the field is a plain int with no
        // initializer.
        return deviceId;
    }

    /**
     * 得到远程设备IP
     * 
     * @return 远程设备IP
     */
    public String getIP()
    {
        return ip;
    }

    /**
     * 得到远程设备厂商名
     * 
     * @return 远程设备厂商名
     */
    public String getManufacturer()
    {
        return manufacturer;
    }

    /**
     * 得到远程设备名
     * 
     * @return 远程设备名
     */
    public String getName()
    {
        return name;
    }

	/**
	 * 得到产品类型
	 * 
	 * @return 产品类型
	 */
	@Override
	public EDlnaProductType getProductType()
	{
		// Like every reference field here, this stays null until its setter runs, so callers must
		// handle null.
		return productType;
	}

    /**
     * 得到远程设备UDN
     * 
     * @return 远程设备UDN
     */
    public String getUDN()
    {
        return udn;
    }

    /**
     * 得到远程设备版本匹配
     * 
     * @return 远程设备版本匹配
     */
    public EVersionMatching getVersionMatching()
    {
        return versionMatching;
    }

    /**
     * 设置设备ID
     * 
     * @param deviceId
     *            设备ID
     */
    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * 设置设备IP
     * 
     * @param ip
     *            设备IP
     */
    public void setIP(String ip)
    {
        // Stored exactly as given, with no null or format check.
        this.ip = ip;
    }

    /**
     * 设置设备厂商名
     * 
     * @param manufacturer
     *            设备厂商名
     */
    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    /**
     * 设置远程设备名
     * 
     * @param name
     *            远程设备名
     */
    public void setName(String name)
    {
        this.name = name;
    }

	/**
	 *设置产品类型
	 * 
	 * @param productType
	 *            产品类型
	 */
	public void setProductType(EDlnaProductType productType)
	{
		this.productType = productType;
	}

    /**
     * 设置远程设备UDN
     * 
     * @param udn
     *            远程设备UDN
     */
    public void setUDN(String udn)
    {
        this.udn = udn;
    }

    /**
     * 设置远程设备版本匹配
     * 
     * @param versionMatching
     *            远程设备版本匹配
     */
    public void setVersionMatching(EVersionMatching versionMatching)
    {
        // Setters do no validation and no synchronisation; each one simply replaces the field, so
        // concurrent writers can overwrite each other.
        this.versionMatching = versionMatching;
    }
    
}
