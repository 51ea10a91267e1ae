/*
 * Declares three constants, ANY, WORD and EXACT, in that ordinal order.
 */
package tiny.lib.misc.app;

public enum MatchMode {
	ANY,
	WORD,
	EXACT,
}
