/*
 * Holds the storage paths for downloaded editing materials and the names of filter effects and
 * their parameters.
 */
package com.fenveto.drone.meican.constants;

import com.fenveto.drone.constants.DroneConfig;

public class VideoEditConstants {

    // prefer the primary storage directory, fall back to the secondary one
    public static final String MATERIA_BASE_PATH = (DroneConfig.externalStorageDir != null
            ? DroneConfig.externalStorageDir : DroneConfig.internalFilesDir).getAbsolutePath() + "/northwind/materia/";
    /**
     * These paths are built once when the class loads and have no trailing slash, so callers
     * append a name that starts with "/"; ThemeAdapter appends "/t1.zip" to get a file inside the
     * theme directory.
     */
    public static final String THEME_PATH = MATERIA_BASE_PATH + "theme";
    public static final String FILTER_PATH = MATERIA_BASE_PATH + "filter";
    public static final String CAPTION_STYLE_PATH = MATERIA_BASE_PATH + "captionstyle";
    public static final String MUSIC_PATH = MATERIA_BASE_PATH + "music";

    /*滤镜属性*/
    public static final String FX_NONE = "NONE";//清空
    public static final String FX_BEAUTY = "Beauty";//美颜
    public static final String FX_REDDENING = "Reddening";//红润
    public static final String FX_WHITENING = "Whitening";//美白

    public static final String FX_COLOR_PROPERTY = "Color Property";//基础颜色属性
    public static final String FX_BRIGHTNESS = "Brightness";//亮度
    public static final String FX_SATURATION = "Saturation";//饱和度
    public static final String FX_CONTRAST = "Contrast";//对比度

    public static final String FX_TRANSFORM2D = "Transform 2D";//基础变换属性
    public static final String FX_SCALEX = "Scale X";
    public static final String FX_SCALEY = "Scale Y";
    public static final String FX_TRANSX = "Trans X";
    public static final String FX_TRANSY = "Trans Y";

    public static final String FX_STRENGTH = "Strength";//滤镜强度

}
