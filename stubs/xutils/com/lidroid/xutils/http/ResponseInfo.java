/* Stand-in for xUtils 2, which no registry reachable here serves: only the members that the app calls. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	/**
	 * Keeps only the result, unlike xUtils, which also holds the response status.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
