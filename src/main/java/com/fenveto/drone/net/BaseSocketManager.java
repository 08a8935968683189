package com.fenveto.drone.net;

/**
 * The name the managers use for the UDP connection to the drone and the remote controller.
 */
public abstract class BaseSocketManager extends UdpConnection {
}
