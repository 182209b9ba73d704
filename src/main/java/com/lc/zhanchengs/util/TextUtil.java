/*
 * Single static check; text of spaces only, such as " ", counts as non-empty.
 */
package com.lc.zhanchengs.util;

/**
 * 文本工具
 */
public class TextUtil {

	/**
	 * 是否为空：null与""都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
