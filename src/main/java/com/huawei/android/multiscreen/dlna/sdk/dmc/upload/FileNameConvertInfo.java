/*
 * Holds the UPnP class and protocolInfo strings for a file extension; createMetaDataOfLocalFile
 * takes the instance returned by MetaDataUtil.fileNameConvertToMimeType and writes both values
 * into the DIDL-Lite upnp:class element and the protocolInfo attribute of res.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.upload;

public class FileNameConvertInfo
{
    private String mimeClass;

    private String mimeProtocol;
    
    private String extension;
    
    public String getExtension()
    {
        return extension;
    }

    public String getMimeClass()
    {
        return mimeClass;
    }

    public String getMimeProtocol()
    {
        return mimeProtocol;
    }

    public void setExtension(String extension)
    {
        this.extension = extension;
    }

    public void setMimeClass(String mimeClass)
    {
        this.mimeClass = mimeClass;
    }

    public void setMimeProtocol(String mimeProtocol)
    {
        this.mimeProtocol = mimeProtocol;
    }
}
