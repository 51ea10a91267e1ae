/*
 * Supplies the replacement grid's fragments: "$" and group references $1 to $6 for replaceAll,
 * plus HTML tags that the previews render through Html.fromHtml.
 */
package tiny.lib.ui.preference.widgets;

import java.util.ArrayList;
import java.util.List;

final class ReplacementTokenList {
	
	final RegexEditor editor;
	
	public ReplacementTokenList(RegexEditor editor) {
		this.editor = editor;
		replacementTokens = new ArrayList();
		replacementTokens.add("$");
		replacementTokens.add("$1");
		replacementTokens.add("$2");
		replacementTokens.add("$3");
		replacementTokens.add("$4");
		replacementTokens.add("$5");
		replacementTokens.add("$6");
		replacementTokens.add("<br/>");
		replacementTokens.add("<b>");
		replacementTokens.add("</b>");
		replacementTokens.add("<u>");
		replacementTokens.add("</u>");
		replacementTokens.add("<p>");
		replacementTokens.add("</p>");
	}

	List	 replacementTokens;
	
}
