/*
 * Generic response envelope; Code and code are separate fields, and data holds the typed payload.
 */
package com.sollevel.common.okgo;

import java.io.Serializable;

public class ResponseBean<T> implements Serializable {

	public int Code;
	public int uid;
	public String status;
	public int state;
	public int code;
	public String msg;
	public T data;

}
