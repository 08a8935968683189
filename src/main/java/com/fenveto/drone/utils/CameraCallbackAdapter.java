/*
 * Implements CameraHelper.Backend and declares no members of its own.
 */
package com.fenveto.drone.utils;

public class CameraCallbackAdapter implements CameraHelper.Backend {
}
