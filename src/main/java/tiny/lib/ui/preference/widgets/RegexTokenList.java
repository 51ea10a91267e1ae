/*
 * Builds the fixed, ordered list of regex fragments that RegexEditor shows in its six-column token
 * grid, where a click inserts the chosen string at the pattern cursor. The strings are Java
 * literals, so "\\d" inserts backslash and d. Pairs such as "[]", "{}", "()" and "\\p{}" insert
 * both delimiters together, leaving the user to type the content between them.
 */
package tiny.lib.ui.preference.widgets;

import java.util.ArrayList;
import java.util.List;

final class RegexTokenList {
	
	final RegexEditor editor;
	
	public RegexTokenList(RegexEditor editor) {
		this.editor = editor;

		// The order of adding is the order of the grid cells, six to a row.
		regexTokens = new ArrayList();
		regexTokens.add("\\");
		regexTokens.add(".");
		regexTokens.add("\\d");
		regexTokens.add("\\D");
		regexTokens.add("\\s");
		regexTokens.add("\\S");
		regexTokens.add("\\w");
		regexTokens.add("\\W");
		regexTokens.add("\\p{}");
		regexTokens.add("\\P{}");
		regexTokens.add("$");
		regexTokens.add("+");
		regexTokens.add("-");
		regexTokens.add("?");
		regexTokens.add("*");
		regexTokens.add("^");
		regexTokens.add("&");
		regexTokens.add("&&");
		regexTokens.add("|");
		regexTokens.add(",");
		regexTokens.add("[]");
		regexTokens.add("{}");
		regexTokens.add("{,}");
		regexTokens.add("()");
		regexTokens.add("\\a");
		regexTokens.add("\\e");
		regexTokens.add("\\f");
		regexTokens.add("\\n");
		regexTokens.add("\\r");
		regexTokens.add("\\t");
		regexTokens.add("\\c");
		regexTokens.add("\\u");
		regexTokens.add("\\x");
		regexTokens.add("\\Q");
		regexTokens.add("\\E");
		regexTokens.add("\\A");
		regexTokens.add("\\b");
		regexTokens.add("\\B");
		regexTokens.add("\\G");
		regexTokens.add("\\z");
		regexTokens.add("\\Z");
	}

	List	 regexTokens;
}
