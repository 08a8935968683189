/*
 * Keeps one shared set of device descriptor strings, such as hardware and software versions, MAC,
 * serial number and memory sizes, decoded from a byte packet. setBaseInfo walks ten
 * length-prefixed strings in a fixed order and assigns the fields only after every one has been
 * read, so a short or malformed packet leaves the previous values in place. resetBaseInfo nulls
 * the fields it names, and setBaseInfo logs toString after a successful decode.
 */
package com.fenveto.drone.bean;

import com.fenveto.drone.utils.LogUtils;

public class FlightBaseInfoModel {
    public static FlightBaseInfoModel getInstance() {
        return instance;
    }

    /**
     * Created when the class loads; getInstance hands out this same object, so every caller reads
     * and writes one shared set of fields.
     */
    public static FlightBaseInfoModel instance = new FlightBaseInfoModel();

    public String HWVersion;
    public String SWVersion;
    //WIFI的MAC
    public String MAC;
    //序列号
    public String Serialnumber;
    //制造商
    public String Manufacturer;
    //生产日期
    public String ManufacturerDate;
    //产品名称
    public String ProductName;
    //product model (型号)
    public String ProductModel;
    public String ROM;
    //内存
    public String RAM;

    public void resetBaseInfo(){
        HWVersion = null;
        SWVersion = null;
        //WIFI的MAC
        MAC = null;
        //序列号
        Serialnumber = null;
        //生产日期
        ManufacturerDate = null;
        //产品名称
        ProductName = null;
        //product model (型号)
        ProductModel = null;
        ROM = null;
        //内存
        RAM = null;
    }

    // Each field is a string preceded by a one-byte length, read in order from startIndex
    public void setBaseInfo(byte [] data,int startIndex){

        int index = startIndex;
        String[] values = new String[10];
        for (int i = 0; i < values.length; i++) {
            // A null array or an index past the end means a length byte is absent, so the method
            // returns without touching any field.
            if (data == null || index < 0 || index >= data.length) {
                LogUtils.log("FlightBaseInfoModel", "incomplete base info data");
                return;
            }
            // Masking turns the signed byte into 0..255, so a length byte of 0xC8 reads as 200,
            // not -56.
            int length = data[index] & 0xFF;
            // With 10 bytes, index 7 and length 3, only 2 bytes remain after the length byte, so
            // decoding stops here.
            if (length > data.length - index - 1) {
                LogUtils.log("FlightBaseInfoModel", "incomplete base info data");
                return;
            }
            values[i] = new String(data, index + 1, length);
            // Skips the length byte plus the string: a 5-byte string at index 0 puts the next
            // length byte at 6.
            index += length + 1;
        }
        HWVersion = values[0];
        SWVersion = values[1];
        MAC = values[2];
        Serialnumber = values[3];
        Manufacturer = values[4];
        ManufacturerDate = values[5];
        ProductName = values[6];
        ProductModel = values[7];
        ROM = values[8];
        RAM = values[9];
        LogUtils.log("FlightBaseInfoModel",toString());

    }

    @Override
    public String toString() {
        return "FlightBaseInfoModel{" +
                "HWVersion='" + HWVersion + '\'' +
                ", SWVersion='" + SWVersion + '\'' +
                ", MAC='" + MAC + '\'' +
                ", Serialnumber='" + Serialnumber + '\'' +
                ", Manufacturer='" + Manufacturer + '\'' +
                ", ManufacturerDate='" + ManufacturerDate + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", ProductModel='" + ProductModel + '\'' +
                ", ROM='" + ROM + '\'' +
                ", RAM='" + RAM + '\'' +
                '}';
    }
}
