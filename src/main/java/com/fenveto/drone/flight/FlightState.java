/*
 * Holds two static ints, status and mode, that any code in the process can read and overwrite.
 */
package com.fenveto.drone.flight;

public class FlightState {

    public static int status;
    public static int mode;
}
