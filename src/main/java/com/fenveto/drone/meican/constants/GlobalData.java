/*
 * Integer codes for the two edit view modes, caption and sticker.
 */
package com.fenveto.drone.meican.constants;

public class GlobalData {
    //字幕编辑模式
    public static final int VIEW_MODE_CAPTION = 1;
    //贴图编辑模式
    public static final int VIEW_MODE_STICEER = 2;
}
