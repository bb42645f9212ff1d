package com.chen.smart.dto;

/**
 * The outcome of a server answer: whether it succeeded and its message.
 */
public class JsonRespDto {
	private boolean IsSuccess;
	private String Message;

	public JsonRespDto(boolean isSuccess, String message) {
		this.IsSuccess = isSuccess;
		this.Message = message;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getMessage() {
		return Message;
	}
}
