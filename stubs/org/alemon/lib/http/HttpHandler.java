/*
 * Stand-in for the outside HTTP library, which can't be had here: the handle of a running
 * request; remove() cancels it, and no callback follows.
 */
package org.alemon.lib.http;

public class HttpHandler<T> {

	private volatile boolean cancelled;

	public void remove() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
