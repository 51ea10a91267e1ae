package tiny.lib.ui.preference.meta;

/**
 * Title and description of one list row.
 */
final class EntryItem {

	/**
	 * key is shown as the row title and value as its description.
	 */
	String key;
	String value;

	EntryItem(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
