/*
 * Stand-in for the outside HTTP library, which can't be had here: a failed request.
 */
package org.alemon.lib.http.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
