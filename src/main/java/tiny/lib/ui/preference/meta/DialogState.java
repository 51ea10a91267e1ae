/*
 * One query: whether the implementer's dialog is currently shown.
 */
package tiny.lib.ui.preference.meta;

interface DialogState {
	boolean isDialogShowing();
}
