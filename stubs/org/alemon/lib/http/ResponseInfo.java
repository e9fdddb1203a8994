/*
 * Stand-in for the outside HTTP library, which can't be had here: a request's result.
 */
package org.alemon.lib.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
