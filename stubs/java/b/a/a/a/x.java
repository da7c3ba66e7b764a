// Stand-in for an obfuscated string-utility library (b.a.a.a.x, StringUtils-like helpers):
// h(s) is s trimmed, or "" for null; d(s) tells that s holds more than white space; c(s) that it
// does not (null, empty or only white space).
package b.a.a.a;

public final class x {

	private x() {
	}

	public static String h(String s) {
		return s == null ? "" : s.trim();
	}

	public static boolean d(String s) {
		return !c(s);
	}

	public static boolean c(String s) {
		if (s == null) {
			return true;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

}
