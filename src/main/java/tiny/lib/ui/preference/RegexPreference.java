/*
 * Edits a regular expression pattern and its replacement in a RegexEditor dialog and stores the
 * pair as one string preference. The pair is written into an Android Parcel, pattern first and
 * then replacement. The Parcel is marshalled to bytes and turned into text with ByteStringCodec.
 * onSetInitialValue reverses those steps in the same order. inputText and regexListener are handed
 * to the editor each time the dialog binds.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import tiny.lib.misc.utils.ByteStringCodec;
import tiny.lib.ui.preference.widgets.RegexEditor;
import tiny.lib.ui.preference.widgets.SpannedProvider;

import unnamed.Ids;
import unnamed.Layouts;
import unnamed.Strings;

public class RegexPreference extends DialogPreference
{
	private String pattern;
	private String replacement;
	private String defaultValue;
	private String value;
	private String inputText;
	private RegexEditor regexEditor;
	private SpannedProvider  regexListener;

	public RegexPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public RegexPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize()
	{
		setDialogLayoutResource(Layouts.regexDialog);
		setDialogTitle(Strings.regexTitle);
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);

		regexEditor = (RegexEditor) view.findViewById(Ids.regexEditor);
		regexEditor.setPattern(pattern);
		regexEditor.setReplacement(replacement);
		regexEditor.setInputText(inputText);
		regexEditor.setSpannedProvider(regexListener);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		if (positiveResult)
		{
			pattern = regexEditor.getPattern();
			replacement = regexEditor.getReplacement();
			String value = packRegex(pattern, replacement); 
			// The packed string, not the two separate parts, goes to the change listener and to
			// storage. It is null if packing failed.
			if (callChangeListener(value) == true)
			{
				if (isPersistent()) {
					persistString(value);
				}
				notifyChanged();
			}			
		}
		super.onDialogClosed(positiveResult);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		return ta.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		if (restoreValue)
		{
			try {
				value = getPersistedString(this.defaultValue);
			} catch (Exception e) {
				value = this.defaultValue;
			}
		} else {
			value = (String) defaultValue;
		}
		
		// value holds a marshalled parcel with pattern and replacement
		try
		{
			byte[] data = ByteStringCodec.decode(value);
			Parcel parcel = Parcel.obtain();
			// unmarshall leaves the read position at the end of the data, so the position is reset
			// to 0 before the two reads.
			parcel.unmarshall(data, 0, data.length);
			parcel.setDataPosition(0);
			pattern = parcel.readString();
			replacement = parcel.readString();
			parcel.recycle();
		}
		catch (Exception e)
		{
			// Any failure, including a null or undecodable value, leaves both the pattern and the
			// replacement empty.
			pattern = "";
			replacement = ""; 
		}

		super.onSetInitialValue(restoreValue, defaultValue);
	}

	private static String packRegex(String pattern, String replacement)
	{
		try 
		{
			Parcel parcel = Parcel.obtain();
			parcel.writeString(pattern);
			parcel.writeString(replacement);
			parcel.setDataPosition(0);
			byte[] data = parcel.marshall();
			parcel.recycle();
			return ByteStringCodec.encode(data);
		} 
		catch (Exception e) 
		{
			return null;
		}
	}
}
