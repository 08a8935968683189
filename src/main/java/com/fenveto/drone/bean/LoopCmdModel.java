/*
 * Pairs a command buffer with an id and a repeat count; the buffer is kept by reference, and times
 * stays 4 unless the three-argument constructor sets it.
 */
package com.fenveto.drone.bean;

/**
 * 持续发送命令
 */

public class LoopCmdModel {
  public LoopCmdModel(byte[] cmdBuf, int cmdId) {
    this.cmdByte = cmdBuf;
    this.order=cmdId;
  }

  public LoopCmdModel(byte[] sendBuf, int cmdId, int cycle) {
    this.order=cmdId;
    this.cmdByte = sendBuf;
    this.times =cycle;
  }
  public int times=4;
  public int order;
  public byte[] cmdByte;

}
