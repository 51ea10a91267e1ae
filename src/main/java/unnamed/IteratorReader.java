/*
 * Streams the strings of an iterator as one text with nothing between them; null items count as
 * empty, and one read never spans two items.
 */
package unnamed;

import java.io.Reader;
import java.util.Iterator;

/**
 * Reads the items of an iterator of strings as one text, in order.
 */
public final class IteratorReader extends Reader {
	private final Iterator<String> items;
	private String current = "";
	private int pos;

	public IteratorReader(Iterator<String> items) {
		this.items = items;
	}

	@Override
	public int read(char[] buf, int off, int len) {
		if (len == 0) {
			return 0;
		}
		// Skips empty items, so -1 comes only once the iterator is exhausted.
		while (pos >= current.length()) {
			if (!items.hasNext()) {
				return -1;
			}
			String next = items.next();
			current = next != null ? next : "";
			pos = 0;
		}
		int n = Math.min(len, current.length() - pos);
		current.getChars(pos, pos + n, buf, off);
		pos += n;
		return n;
	}

	@Override
	public void close() {
	}
}
