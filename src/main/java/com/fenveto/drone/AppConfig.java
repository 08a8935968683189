package com.fenveto.drone;

/**
 * 应用级配置：请求头 "v" 中带上的图传帧率
 */
public class AppConfig {

    public static int frameRate = 30;
}
