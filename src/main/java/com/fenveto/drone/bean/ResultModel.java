/*
 * Carries a success flag together with either a data payload or a result code.
 */
package com.fenveto.drone.bean;

/**
 * 判断是否成功
 */
public class ResultModel {
	
	public  Object data;
	public  boolean result ;
	public  String resultCode ;


	public ResultModel() {

	}

	/**
	 * The code-only form always marks the result as failed and leaves data null.
	 */
	public ResultModel(String code){
		this.result = false;
		this.resultCode = code;
	}
	
	/**
	 * resultCode stays null in this form.
	 */
	public ResultModel(boolean result, Object data) {
		this.result = result;
		this.data = data;
	}
	
	
}
