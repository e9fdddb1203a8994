/*
 * Stand-in for the outside HTTP library, which can't be had here: the request methods.
 */
package org.alemon.lib.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
