/*
 * Adds nothing to BaseHttpBean; it only names a response type.
 */
package com.fenveto.drone.bean;

public class CollectBean extends BaseHttpBean {
}
