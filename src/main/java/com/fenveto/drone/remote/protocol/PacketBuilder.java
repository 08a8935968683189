/*
 * Builds command frames for the remote-control link as FrameWriter buffers. Each frame is a start
 * byte, then a LEN byte equal to the whole frame length including the checksum, then a type byte,
 * an optional payload and a trailing checksum from appendChecksum. The FrameWriter size must equal
 * LEN so that the checksum lands right after the payload. Two start values, 0x0C and 0x1C, are
 * used, each with its own set of type codes.
 */
package com.fenveto.drone.remote.protocol;

import com.fenveto.drone.utils.ByteConverter;

public class PacketBuilder {
    /**
     * Created lazily and then reused, so every caller of getCachedPacket shares one buffer, and
     * changing it affects later sends.
     */
    private FrameWriter cachedPacket;

    public FrameWriter getCachedPacket() {
        if (cachedPacket == null) {
            cachedPacket = new FrameWriter(4);
            cachedPacket.writeByte((byte) 0x0C);         //STX
            cachedPacket.writeByte((byte) 0x04);         //LEN
            cachedPacket.writeByte((byte) 0x01);         //Type
            // The checksum here is 0x0C + 0x04 + 0x01 = 0x11.
            cachedPacket.appendChecksum();
        }
        return cachedPacket;
    }

    //设置遥控模式
    public FrameWriter buildSetModePacket(int mode) {
        FrameWriter writer = new FrameWriter(5);
        writer.writeByte((byte) 0x1C);       //STX
        writer.writeByte((byte) 0x05);       //LEN
        writer.writeByte((byte) 0x01);       //Type
        writer.writeByte((byte) mode);
        // With mode 2 the checksum is 0x1C + 0x05 + 0x01 + 0x02 = 0x24.
        writer.appendChecksum();
        return writer;
    }

    public FrameWriter buildSetDroneWifiPacket(String ssid, String pwd) {
        byte[] ssidBytes = ssid.getBytes();
        byte[] pwdBytes = pwd.getBytes();
        // The 5 counts STX, LEN, type, the SSID length byte and the checksum, and the extra 1 is
        // the password length byte. For example, SSID "ab" and password "1234" give 5 + 2 + 1 + 4
        // = 12. getBytes uses the platform default charset, so lengths are in bytes, not
        // characters.
        int len = 5 + ssidBytes.length + 1 + pwdBytes.length;

        FrameWriter writer = new FrameWriter(len);
        writer.writeByte((byte) 0x0c);          //STX
        writer.writeByte((byte) len);              //LEN
        writer.writeByte((byte) 0x02);          //TYPE
        writer.writeByte((byte) ssidBytes.length);   //字符长度
        writer.writeBytes(ssidBytes);          //字符值
        writer.writeByte((byte) pwdBytes.length);
        writer.writeBytes(pwdBytes);
        writer.appendChecksum();
        return writer;
    }

    //设置port端口
    public FrameWriter buildSetPortPacket(short port) {
        byte[] portBytes = ByteConverter.shortToBytes(port);
        FrameWriter writer = new FrameWriter(6);
        writer.writeByte((byte) 0x0c);         //STX
        writer.writeByte((byte) 0x06);                //LEN
        writer.writeByte((byte)  0x05);       //Type
        // writeBytes accepts at most two bytes here, leaving the last slot for the checksum.
        writer.writeBytes(portBytes);
        writer.appendChecksum();
        return writer;
    }

    public FrameWriter buildUpgradePacket(byte[] size, byte[] data) {
        // This array only supplies the total length: the size and data bytes plus STX, LEN, type
        // and checksum. For example, 4 size bytes and 100 data bytes give 108. LEN is cast to a
        // byte, so only its low eight bits are sent.
        byte[] bytes = new byte[size.length + 4 + data.length];
        FrameWriter writer = new FrameWriter(bytes.length);
        writer.writeByte((byte) 0x0c);
        writer.writeByte((byte) bytes.length);
        writer.writeByte((byte) 0x11);
        writer.writeBytes(size);
        writer.writeBytes(data);
        writer.appendChecksum();
        return writer;
    }

    public FrameWriter buildGetWifiListPacket() {
        FrameWriter writer = new FrameWriter(4);
        writer.writeByte((byte) 0x0C);         //STX
        writer.writeByte((byte) 0x04);                //LEN
        writer.writeByte((byte)  0x04);       // Type
        writer.appendChecksum();
        return writer;
    }


    public FrameWriter buildSetRcWifiPacket(String ssid, String pwd) {
        byte[] ssidBytes = ssid.getBytes();
        byte[] pwdBytes = pwd.getBytes();
        // Same layout and length rule as buildSetDroneWifiPacket, differing only in the type byte.
        int len = 5 + ssidBytes.length + 1 + pwdBytes.length;

        FrameWriter writer = new FrameWriter(len);
        writer.writeByte((byte) 0x0C);                 //STX
        writer.writeByte((byte) len);                  //LEN
        writer.writeByte((byte) 0x03);           //Type
        writer.writeByte((byte) ssidBytes.length);     //字符长度
        writer.writeBytes(ssidBytes);            //字符值
        writer.writeByte((byte) pwdBytes.length);
        writer.writeBytes(pwdBytes);
        writer.appendChecksum();
        return writer;
    }


    //获取硬件信息
    public FrameWriter buildGetVersionPacket() {
        FrameWriter writer = new FrameWriter(4);
        writer.writeByte((byte) 0x0C);
        writer.writeByte((byte) 0x04);
        writer.writeByte((byte) 0x10);         //Type
        writer.appendChecksum();
        return writer;
    }

    //发送 获取电量情况指令
    public FrameWriter buildGetBatteryPacket() {
        FrameWriter writer = new FrameWriter(5);
        writer.writeByte((byte) 0x1C);      //STX
        writer.writeByte((byte) 0x05);      //LEN
        writer.writeByte((byte) 0x03);      //Type
        writer.writeByte((byte) 0xFF);     // 0xFF  读取
        writer.appendChecksum();
        return writer;
    }

    //发送 获取速度设置指令
    public FrameWriter buildGetSpeedPacket() {
        FrameWriter writer = new FrameWriter(5);
        writer.writeByte((byte) 0x1C);      //STX
        writer.writeByte((byte) 0x05);      //LEN
        writer.writeByte((byte) 0x08);     //Type
        writer.writeByte((byte) 0xFF);     //0xFF  读取
        writer.appendChecksum();
        return writer;
    }

    //发送 请求操作模式 指令
    public FrameWriter buildGetOperateModePacket() {
        FrameWriter writer = new FrameWriter(5);
        writer.writeByte((byte) 0x1C);    //STX
        writer.writeByte((byte) 0x05);    //LEN
        writer.writeByte((byte) 0x02);    //Type 02  操作模式
        writer.writeByte((byte) 0xFF);    //0xFF  读取
        writer.appendChecksum();
        return writer;
    }

    /**
     * Read request with the same shape as the other 0x1C queries, using type 0x09.
     */
    public FrameWriter buildQueryPacketType9() {
        FrameWriter writer = new FrameWriter(5);
        writer.writeByte((byte) 0x1C);      //STX
        writer.writeByte((byte) 0x05);      //LEN
        writer.writeByte((byte) 0x09);    //Type
        writer.writeByte((byte) 0xFF);    //读取
        writer.appendChecksum();
        return writer;
    }
}
