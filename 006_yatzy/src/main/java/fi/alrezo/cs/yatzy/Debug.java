/*
 * Console logging helper: println echoes to standard output when sm_enabled is set and keeps the
 * last LINES texts in sm_lines; check prints and throws an Error on a false condition.
 */
package fi.alrezo.cs.yatzy;

public class Debug {
	public static final int LINES = 5;
	public static String sm_lines[] = new String[LINES];

	public static int sm_linePtr = 0;
	public static boolean sm_enabled = true;

	public static void println(String text) {
		if (!sm_enabled) {
			return;
		}
		try {
			// Pre-increment: the first text lands at index 1, and the sixth wraps round to index 1
			// again.
			sm_lines[++sm_linePtr % sm_lines.length] = text;
			System.out.println(text);
		} catch (Throwable t) {
			// don't do anything
		}
	}

	/**
	 * An empty array produces "()".
	 */
	public static String toString(int table[]) {
		String buffer = table.length == 0 ? "()" : "(";
		for (int i = 0; i < table.length; i++) {
			buffer += table[i];
			if (i + 1 < table.length) {
				buffer += ", ";
			} else {
				buffer += ")";
			}
		}
		return buffer;
	}

	public static void check(boolean check, String errorMsg) throws Error {
		if (!check) {
			println(errorMsg);
			throw new Error(errorMsg);
		}
	}
}
