/*
 * Previews a regular expression live. Each edit to the pattern or replacement field, each toggle
 * of the plain-text box and each setInputText call runs refresh, which applies the pattern to
 * inputText and shows the source and the result. Drop-down grids insert common regex or
 * replacement fragments at the cursor, and arrow buttons move the cursor by one character. A bad
 * pattern or replacement colours its own field red instead of throwing. init runs in every
 * constructor, before any setter, because the setters use the inflated views.
 */
package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tiny.lib.misc.app.ItemSelectAdapter;
import tiny.lib.misc.utils.StringUtil;
import tiny.lib.ui.widget.DropDownPopup;

import unnamed.Ids;
import unnamed.Layouts;

/**
 * Regular expression editor view.
 */
public class RegexEditor extends LinearLayout implements TextWatcher,
														 View.OnClickListener,
														 AdapterView.OnItemClickListener,
														 CompoundButton.OnCheckedChangeListener {
	/**
	 * pattern and replacement are reread from the edit fields on each refresh; inputText is the
	 * sample text shown in the previews.
	 */
	private	 String				 pattern,
								 replacement,
								 inputText;

	/**
	 * A single span instance is reused so that removeSpan in refresh can find and clear the one
	 * set after a failure.
	 */
	private	 ForegroundColorSpan errorSpan;

	private	 View				 root;

	private	 EditText			 patternEdit,
								 replacementEdit;

	private	 ItemSelectAdapter	 regexAdapter,
								 replacementAdapter;

	private	 Button				 patternLeftButton,
								 patternRightButton,
								 replacementLeftButton,
								 replacementRightButton,
								 replacementTokensButton,
								 regexTokensButton;

	private	 GridView			 regexTokensGrid,
								 replacementTokensGrid;

	private	 DropDownPopup			 regexPopup,
								 replacementPopup;

	private	 RegexTokenList			 regexTokenList;

	private	 ReplacementTokenList	 replacementTokenList;

	private	 TextView				 resultPreview,
								 sourcePreview;

	private	 ViewGroup			 resultLayout;

	private	 CheckBox			 plainTextCheckBox;

	private	 SpannedProvider		 spannedProvider;

	public RegexEditor(Context context) {
		super(context);
		init();
	}

	public RegexEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RegexEditor(Context context,
					   AttributeSet attrs,
					   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		errorSpan = new ForegroundColorSpan(Color.RED);
		// With attachToRoot true, inflate returns this view, so the lookups through root search
		// this editor's own children.
		root = LayoutInflater.from(getContext())
							 .inflate(Layouts.regexEditor,
									  this,
									  true);

		regexTokenList = new RegexTokenList(this);
		replacementTokenList = new ReplacementTokenList(this);

		// Each adapter wraps one token list; onItemClick reads the chosen token back through
		// getItem as a CharSequence.
		regexAdapter = new ItemSelectAdapter(getContext(),
											 regexTokenList.regexTokens,
											 1, new SimpleTextRenderer(this));
		replacementAdapter = new ItemSelectAdapter(getContext(),
												   replacementTokenList.replacementTokens,
												   1,
												   new SimpleTextRenderer(this));

		// Both grids report clicks to this editor, and onItemClick tells them apart by which grid
		// is the parent.
		regexTokensGrid = new GridView(getContext());
		regexTokensGrid.setNumColumns(6);
		regexTokensGrid.setAdapter(regexAdapter);
		regexTokensGrid.setOnItemClickListener(this);

		replacementTokensGrid = new GridView(getContext());
		replacementTokensGrid.setNumColumns(6);
		replacementTokensGrid.setAdapter(replacementAdapter);
		replacementTokensGrid.setOnItemClickListener(this);

		regexPopup = DropDownPopup.create(regexTokensGrid);
		replacementPopup = DropDownPopup.create(replacementTokensGrid);

		patternEdit = (EditText) root.findViewById(Ids.patternEdit);
		replacementEdit = (EditText) root.findViewById(Ids.replacementEdit);

		patternLeftButton = (Button) root.findViewById(Ids.patternLeftButton);
		patternRightButton = (Button) root.findViewById(Ids.patternRightButton);
		regexTokensButton = (Button) root.findViewById(Ids.regexTokensButton);
		replacementLeftButton = (Button) root.findViewById(Ids.replacementLeftButton);
		replacementRightButton = (Button) root.findViewById(Ids.replacementRightButton);
		replacementTokensButton = (Button) root.findViewById(Ids.replacementTokensButton);

		resultPreview = (TextView) root.findViewById(Ids.resultPreview);
		sourcePreview = (TextView) root.findViewById(Ids.sourcePreview);
		resultLayout = (ViewGroup) root.findViewById(Ids.resultLayout);
		plainTextCheckBox = (CheckBox) findViewById(Ids.plainTextCheckBox);

		patternLeftButton.setOnClickListener(this);
		patternRightButton.setOnClickListener(this);
		regexTokensButton.setOnClickListener(this);
		replacementLeftButton.setOnClickListener(this);
		replacementRightButton.setOnClickListener(this);
		replacementTokensButton.setOnClickListener(this);
		// Listeners are added only after every view is found, because refresh reads the previews
		// and the check box.
		patternEdit.addTextChangedListener(this);
		replacementEdit.addTextChangedListener(this);
		plainTextCheckBox.setOnCheckedChangeListener(this);
	}

	public final String getPattern() {
		return pattern;
	}

	/**
	 * setText fires afterTextChanged, so refresh runs and rereads pattern from the field.
	 */
	public final void setPattern(String newPattern) {
		pattern = newPattern;
		patternEdit.setText(pattern);
	}

	public final void setInputText(String text) {
		inputText = text;
		// The result area is hidden while the input is null or empty, since refresh then has
		// nothing to transform.
		resultLayout.setVisibility(StringUtil.isEmpty(inputText) ?
								   View.GONE : View.VISIBLE);
		refresh();
	}

	public final String getReplacement() {
		return replacement;
	}

	public final void setReplacement(String newReplacement) {
		replacement = newReplacement;
		replacementEdit.setText(replacement);
	}

	public final void setSpannedProvider(SpannedProvider provider) {
		spannedProvider = provider;
	}

	/**
	 * The cursor moves back one character only when the field has text and the cursor is past the
	 * start; exceptions from setSelection are ignored.
	 */
	private static void moveCursorLeft(EditText editText) {
		if (null != editText.getText() &&
			editText.getText().length() > 0) {
			try {
				if (editText.getSelectionStart() > 0) {
					editText.setSelection(editText.getSelectionStart() - 1);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Empty text always gives an empty span, and the plain-text box overrides any formatting.
	 * Otherwise a set provider formats the text in place of HTML parsing.
	 */
	private Spanned toSpanned(String text) {
		if (StringUtil.isEmpty(text)) {
			return new SpannableString("");
		} else if (plainTextCheckBox.isChecked()) {
			return new SpannableString(text);
		} else {
			if (null != spannedProvider) {
				return spannedProvider.getSpanned(text);
			} else {
				return Html.fromHtml(text);
			}
		}
	}

	/**
	 * Example: with text of length 3 and the cursor at 2 it moves to 3; at 3 the check 3 >= 4
	 * fails and it stays.
	 */
	private static void moveCursorRight(EditText editText) {
		if (null != editText.getText() && editText.getText().length() > 0) {
			try {
				if (editText.getText().length()  >= (editText.getSelectionStart() + 1)) {
					editText.setSelection(editText.getSelectionStart() + 1);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Turns pattern, replacement and inputText into the two previews and marks the field at fault
	 * red.
	 */
	private void refresh() {
		pattern = patternEdit.getText() != null ?
				  patternEdit.getText().toString() : "";
		replacement = replacementEdit.getText() != null ?
					  replacementEdit.getText().toString() : "";
		// Earlier error marks are cleared first, so a field that has been corrected loses its red
		// colour.
		patternEdit.getText().removeSpan(errorSpan);
		replacementEdit.getText().removeSpan(errorSpan);

		// The input is shown unchanged when both fields are empty or when there is no input.
		String result = inputText;
		if ((StringUtil.isEmpty(pattern) && StringUtil.isEmpty(replacement)) ||
			StringUtil.isEmpty(inputText)) {
		} else {
			// With no replacement, every match is joined in order: pattern \d on "a1b22" gives
			// "122".
			if (StringUtil.isEmpty(replacement)) {
				try {
					Pattern p = Pattern.compile(pattern);
					Matcher m = p.matcher(inputText);
					StringBuilder collector = new StringBuilder();

					while (m.find()) {
						collector.append(m.group());
					}
					result = collector.toString();
				} catch (Exception e) {
					// A pattern that fails to compile reddens the whole pattern field and leaves
					// the result as the unchanged input.
					patternEdit.getText().setSpan(errorSpan, 0, patternEdit.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
			} else {
				try {
					// The pattern is compiled first so that a bad pattern marks the pattern field
					// and not the replacement field.
					Pattern p = Pattern.compile(pattern);
					Matcher m = p.matcher(inputText);
					m.find();
					try {
						// Example: pattern (\d) with replacement <b>$1</b> on "a1" gives
						// "a<b>1</b>". A reference to a group the pattern lacks throws and marks
						// the replacement field instead.
						result = inputText.replaceAll(pattern, replacement);
					} catch (Exception e) {
						replacementEdit.getText().setSpan(errorSpan, 0, replacementEdit.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					}
				} catch (Exception e) {
					patternEdit.getText().setSpan(errorSpan, 0, patternEdit.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
		}
		// Both previews pass through toSpanned, so HTML tags from the replacement tokens render
		// unless plain text is checked.
		resultPreview.setText(toSpanned(result));
		sourcePreview.setText(toSpanned(inputText));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit in either field, including an inserted token, recomputes the previews.
		refresh();
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by identity against the fields found in init.
		if (regexTokensButton == view) {
			regexPopup.showAsDropDown(regexTokensButton);
		} else if (replacementTokensButton == view) {
			replacementPopup.showAsDropDown(replacementTokensButton);
		} else if (patternLeftButton == view) {
			moveCursorLeft(patternEdit);
		} else if (patternRightButton == view) {
			moveCursorRight(patternEdit);
		} else if (replacementLeftButton == view) {
			moveCursorLeft(replacementEdit);
		} else if (replacementRightButton == view) {
			moveCursorRight(replacementEdit);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (regexTokensGrid == parent) {
			if (null != patternEdit.getText()) {
				// The token is inserted at the cursor, and the text change triggers refresh.
				patternEdit.getText().insert(patternEdit.getSelectionStart(),
											 (CharSequence) regexAdapter.getItem(position));
			} else {
				patternEdit.setText((CharSequence) regexAdapter.getItem(position));
			}
			regexPopup.dismiss();
			// Focus goes back to the field so that editing can continue after the popup closes.
			patternEdit.requestFocus();
		} else if (replacementTokensGrid == parent) {
			if (null != replacementEdit.getText()) {
				replacementEdit.getText().insert(replacementEdit.getSelectionStart(),
												 (CharSequence) replacementAdapter.getItem(position));
			} else {
				replacementEdit.setText((CharSequence) replacementAdapter.getItem(position));
			}
			replacementPopup.dismiss();
			replacementEdit.requestFocus();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Toggling plain text only changes how the previews are rendered, but the whole refresh
		// reruns.
		refresh();
	}
}
