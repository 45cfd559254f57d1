/*
 * Raw response shape that keeps data as a string; toResponseBean copies code, msg, status and data
 * into an untyped ResponseBean and leaves its other fields at their defaults.
 */
package com.sollevel.common.okgo;

import java.io.Serializable;

public class BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -1477609349345966116L;
	public int code;
	public String msg;
	public String status;
	public String data;

	public ResponseBean toResponseBean() {
		ResponseBean bean = new ResponseBean<>();
		bean.code = code;
		bean.msg = msg;
		bean.data = data;
		bean.status = status;
		return bean;
	}

}
