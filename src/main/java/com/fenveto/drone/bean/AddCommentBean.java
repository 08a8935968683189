/*
 * An empty subclass of BaseHttpBean that adds no fields or behavior.
 */
package com.fenveto.drone.bean;

public class AddCommentBean extends BaseHttpBean {
}
