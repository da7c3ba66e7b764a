/*
 * Splits comma-separated key|value items into rows of two strings, so "10|a,12|b" gives
 * {{"10","a"},{"12","b"}}.
 */
package com.jalrorio.isport.util;

import java.util.StringTokenizer;

public class StringPairParser {
	/*
	 * 可将类似10|name1,12|name2类型的字符串关联信息映射成一个二维数组，
	 * 在中间传递属性时可起到一个简洁的作用。parsePairs为解析的接口方法，
	 * 用于解析此类字符串
	 */
	public static String[][] parsePairs(String pairs) {
		// Returns null, not an empty array, for null or whitespace-only input.
		if (pairs == null || pairs.trim().length() == 0) {
			return null;
		}
		
		StringTokenizer st = new StringTokenizer(pairs, ",");
		// StringTokenizer skips empty items, so "1|a,,2|b" gives two rows with no gap.
		String[][] res = new String[st.countTokens()][2];
		String pair = null;
		int i = 0, index = 0;
		while (st.hasMoreTokens()) {
			pair = st.nextToken();
			index = pair.indexOf('|');
			// An item with no '|' gives index -1, and substring then throws
			// StringIndexOutOfBoundsException.
			res[i][0] = pair.substring(0, index);
			// Only the first '|' splits, so "1|a|b" gives key "1" and value "a|b".
			res[i++][1] = pair.substring(index + 1);
		}
		return res;
	}
}
