/*
 * Pairs a MyZeroGroupModel with an int index; both fields are public.
 */
package com.fenveto.drone.bean;

public class EventModel {
    public MyZeroGroupModel model;
    public int modelIndex;
}
