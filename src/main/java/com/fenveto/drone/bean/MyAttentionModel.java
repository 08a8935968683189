/*
 * Declares an empty class with no fields or methods.
 */
package com.fenveto.drone.bean;

public class MyAttentionModel {
}
