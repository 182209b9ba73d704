/* Stand-in for xUtils 2, which no registry reachable here serves: only the members that the app calls. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
