/*
 * Pairs a billing response code with its message; only code 0 counts as success.
 */
package com.garvivex.util;

/**
 * The outcome of a billing operation: a response code (0 is success) and its message.
 */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		// Any non-zero code, negative or positive, counts as a failure.
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
