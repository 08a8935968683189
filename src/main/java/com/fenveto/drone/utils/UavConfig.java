/*
 * Typed getters and setters over SpHelper for device identity, settings and video parameters, each
 * bound to one preference key in the app context. Each getter passes a typed default that both
 * selects the SharedPreferences accessor and is returned when the key is absent, so a key must be
 * written with the same type its getter reads. Some methods share a key, and setRockerMode filters
 * its input.
 */
package com.fenveto.drone.utils;

public class UavConfig {

    public static void setUavSn(String val) {
        // SpHelper reads the value's class, so passing null throws; "uavSN" is shared with
        // setUavSnCopy, so either setter changes what both serial getters return.
        SpHelper.put(UiUtils.getAppContext(), "uavSN", val);
    }

    public static String getUavSn() {
        // The "" default both selects getString and is what an unset serial reads as.
        return (String) SpHelper.get(UiUtils.getAppContext(), "uavSN", "");
    }

    public static void setUavSnCopy(String val) {
        // Same key as setUavSn.
        SpHelper.put(UiUtils.getAppContext(), "uavSN", val);
    }

    public static String getUavSnCopy() {
        // Same key and default as getUavSn, so both return the same value.
        return (String) SpHelper.get(UiUtils.getAppContext(), "uavSN", "");
    }

    public static void setUavHesperSn(String val) {
        SpHelper.put(UiUtils.getAppContext(), "uavHesperSN", val);
    }

    public static String getUavHesperSn() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "uavHesperSN", "");
    }

    public static void setUavMarkSn(String val) {
        SpHelper.put(UiUtils.getAppContext(), "uavMarkSN", val);
    }

    public static String getUavMarkSn() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "uavMarkSN", "");
    }

    public static void setHwVersion(String val) {
        SpHelper.put(UiUtils.getAppContext(), "hWVersion", val);
    }

    public static String getHwVersion() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "hWVersion", "");
    }

    public static void setSwVersion(String val) {
        SpHelper.put(UiUtils.getAppContext(), "sWVersion", val);
    }

    public static String getSwVersion() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "sWVersion", "");
    }

    public static void setManufacturer(String val) {
        SpHelper.put(UiUtils.getAppContext(), "manufacturer", val);
    }

    public static String getManufacturer() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "manufacturer", "");
    }

    public static void setManufacturerDate(String val) {
        SpHelper.put(UiUtils.getAppContext(), "manufacturerDate", val);
    }

    public static String getManufacturerDate() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "manufacturerDate", "");
    }

    public static void setProductModel(String val) {
        SpHelper.put(UiUtils.getAppContext(), "productModel", val);
    }

    public static String getProductModel() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "productModel", "");
    }

    public static void setProductName(String val) {
        SpHelper.put(UiUtils.getAppContext(), "productName", val);
    }

    public static String getProductName() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "productName", "");
    }

    public static void setRom(String val) {
        SpHelper.put(UiUtils.getAppContext(), "rom", val);
    }

    public static String getRom() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "rom", "");
    }

    public static void setRam(String val) {
        SpHelper.put(UiUtils.getAppContext(), "ram", val);
    }

    public static String getRam() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "ram", "");
    }

    public static void setSplashUrl(String val) {
        SpHelper.put(UiUtils.getAppContext(), "splash_url", val);
    }

    public static String getSplashUrl() {
        return (String) SpHelper.get(UiUtils.getAppContext(), "splash_url", "");
    }

    /**
     * Autoboxed to Integer and stored with putInt; getOperateMode returns 3 until this is called.
     */
    public static void setOperateMode(int val) {
        SpHelper.put(UiUtils.getAppContext(), "spOperateMode", val);
    }

    public static void setFtpUpdateCn(String val) {
        SpHelper.put(UiUtils.getAppContext(), "FTPUpdateCN", val);
    }

    /**
     * The key spelling "spIsFlyOritentionFan" is used by both this setter and isFlyOrientationFan;
     * renaming one without the other splits them.
     */
    public static void setFlyOrientationFan(boolean val) {
        SpHelper.put(UiUtils.getAppContext(), "spIsFlyOritentionFan", val);
    }

    public static int getOperateMode() {
        // The cast unboxes the Integer that SpHelper returns; if the key held another type, getInt
        // throws ClassCastException.
        return (int) SpHelper.get(UiUtils.getAppContext(), "spOperateMode", 3);
    }

    public static void setRockerMode(int val) {
        // Only 1 and 2 are stored; any other value is dropped without notice, so getRockerMode
        // keeps the previous value, or 1 if none was saved.
        if (val == 1 || val == 2) {
            SpHelper.put(UiUtils.getAppContext(), "spRockerMode", val);
        }
    }

    public static void setFtpUpdateJp(String val) {
        SpHelper.put(UiUtils.getAppContext(), "FTPUpdateJP", val);
    }

    public static void setGestureValues(boolean val) {
        SpHelper.put(UiUtils.getAppContext(), "gesture_values", val);
    }

    public static void setHeight(int val) {
        SpHelper.put(UiUtils.getAppContext(), "setHeight", val);
    }

    public static void setFtpUpdateKo(String val) {
        SpHelper.put(UiUtils.getAppContext(), "FTPUpdateKO", val);
    }

    public static boolean isFlyOrientationFan() {
        // Reads false until set.
        return (boolean) SpHelper.get(UiUtils.getAppContext(), "spIsFlyOritentionFan", false);
    }

    public static void setBackHeight(int val) {
        SpHelper.put(UiUtils.getAppContext(), "setBackHeight", val);
    }


    public static void setFtpUpdateFr(String val) {
        SpHelper.put(UiUtils.getAppContext(), "FTPUpdateFR", val);
    }

    public static boolean getGestureValues() {
        // Defaults to true, so gestures read as enabled before any write.
        return (boolean) SpHelper.get(UiUtils.getAppContext(), "gesture_values", true);
    }

    public static int getRockerMode() {
        return (int) SpHelper.get(UiUtils.getAppContext(), "spRockerMode", 1);
    }

    public static void setDistance(int val) {
        SpHelper.put(UiUtils.getAppContext(), "setDistance", val);
    }

    public static void setFtpUpdateTw(String val) {
        SpHelper.put(UiUtils.getAppContext(), "FTPUpdateTW", val);
    }

    public static void setSpeed(int val) {
        SpHelper.put(UiUtils.getAppContext(), "setSpeed", val);
    }

    public static void setFtpUpdateHk(String val) {
        SpHelper.put(UiUtils.getAppContext(), "FTPUpdateHK", val);
    }

    public static int getHeight() {
        // Defaults to 120 until setHeight stores a value.
        return (int) SpHelper.get(UiUtils.getAppContext(), "setHeight", 120);
    }

    public static void setNavLight(int val) {
        SpHelper.put(UiUtils.getAppContext(), "setNavLight", val);
    }


    public static void setFtpUpdateEn(String val) {
        SpHelper.put(UiUtils.getAppContext(), "FTPUpdateEN", val);
    }

    public static int getBackHeight() {
        // Defaults to 20 until setBackHeight stores a value.
        return (int) SpHelper.get(UiUtils.getAppContext(), "setBackHeight", 20);
    }

    public static void setProtection(int val) {
        SpHelper.put(UiUtils.getAppContext(), "setProtection", val);
    }


    public static int getDistance() {
        // Defaults to 20 until setDistance stores a value.
        return (int) SpHelper.get(UiUtils.getAppContext(), "setDistance", 20);
    }

    public static void setMarkBack(int val) {
        // The key "setMarkBacke" is shared with getMarkBack, so both must change together.
        SpHelper.put(UiUtils.getAppContext(), "setMarkBacke", val);
    }

    public static int getSpeed() {
        // Speed, nav light, protection and mark-back all default to 0.
        return (int) SpHelper.get(UiUtils.getAppContext(), "setSpeed", 0);
    }

    public static int getNavLight() {
        return (int) SpHelper.get(UiUtils.getAppContext(), "setNavLight", 0);
    }

    public static int getProtection() {
        return (int) SpHelper.get(UiUtils.getAppContext(), "setProtection", 0);
    }


    public static int getMarkBack() {
        return (int) SpHelper.get(UiUtils.getAppContext(), "setMarkBacke", 0);
    }


    /** The video resolution the resolution screen stores: 1 low, 2 high. */
    public static int getResolution() {
        // This class only reads "video_value"; it has no setter here, so the value comes from
        // whatever code writes that key.
        return (int) SpHelper.get(UiUtils.getAppContext(), "video_value", 1);
    }

    public static int getFrameRate() {
        return (int) SpHelper.get(UiUtils.getAppContext(), "videoFrameRate", 30);
    }

    public static int getBitrateMode() {
        return (int) SpHelper.get(UiUtils.getAppContext(), "videoBitrateMode", 0);
    }

    /** In kbit/s. */
    public static int getBitrate() {
        // Defaults to 4000 kbit/s.
        return (int) SpHelper.get(UiUtils.getAppContext(), "videoBitrate", 4000);
    }

    /** 0 is H.264. */
    public static int getEncodeType() {
        return (int) SpHelper.get(UiUtils.getAppContext(), "videoEncodeType", 0);
    }

    public static long getServerOtaVersion() {
        // The default must be the Long 0L: a plain 0 would box to Integer, select getInt, and then
        // fail the cast to long.
        return (long) SpHelper.get(UiUtils.getAppContext(), "serverOTAVersion", 0L);
    }


}
