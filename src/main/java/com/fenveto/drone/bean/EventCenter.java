/*
 * Event object carrying an int code and an optional typed payload, posted on an EventBus as
 * CameraSettingModelImpl does with code 41.
 */
package com.fenveto.drone.bean;

public class EventCenter<T> {
    private T data;
    private int eventCode = -1;

    /**
     * Leaves data null; both constructors overwrite the -1 default code.
     */
    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public T getData(){
        return data;
    }
    public int getEventCode() {
        return eventCode;
    }
}
