package fi.alrezo.cs.keltsi.jenardf;

import java.util.Comparator;

/**
 * Orders Keltsi resources by label, ignoring case; nulls come last.
 */
public class ResourceComparator implements Comparator {
	public int compare(Object left, Object right) {
		if (left == null || right == null)
			return left == null ? (right == null ? 0 : 1) : -1;
		return ((KeltsiResource)left).getLabel().compareToIgnoreCase(((KeltsiResource)right).getLabel());
	}
}
