/*
 * Two process-wide switches, mock mode and debug mode, both off by default.
 */
package com.fenveto.drone.config;

public class AppFlags {

    public static boolean isMockMode = false;
    public static boolean isDebugMode = false;
}
