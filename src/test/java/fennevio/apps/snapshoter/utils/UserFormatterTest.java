/*
 * Runs a fixed calendar and counter through UserFormatter patterns and compares the text produced.
 * It covers every token in the formats list expanded in order, the counter padded to a width, text
 * around tokens copied as is, and a null pattern giving nothing.
 */
package fennevio.apps.snapshoter.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The file-name pattern: every token from the date and the counter, literal text kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class UserFormatterTest {
	private static final Calendar DATE = new Calendar.Builder().setDate(2009, Calendar.MARCH, 7).setTimeOfDay(4, 5, 6).build();

	@Test
	public void everyTokenExpands() {
		StringBuilder pattern = new StringBuilder();
		// Tokens are joined with '|' in list order, so adding, removing or reordering a token in
		// UserFormatter.formats changes the expected string.
		for (FormatToken t : UserFormatter.formats)
			pattern.append(t.token).append('|');
		assertEquals("09|2009|3|03|Mar|March|7|07|7|07|Sat|Saturday|4|04|5|05|6|06|42|42|042|",
				new UserFormatter(pattern.toString()).format(DATE, 42).toString());
	}

	@Test
	public void counterAndLiteralText() {
		UserFormatter f = new UserFormatter("shot_%count3");
		assertEquals("shot_001", f.format(DATE, 1).toString());
		assertEquals("dir/shot_1234", f.formatInto(new StringBuilder("dir/"), DATE, 1234).toString());
		// A '%' that does not start a token stays literal, even when it comes directly before
		// '%count1', which still expands to 42.
		assertEquals("a%b%42c%", new UserFormatter("a%b%%count1c%").format(DATE, 42).toString());
		// '%count' without a width digit is copied unchanged, while the '%sec2' right after it
		// expands to 06.
		assertEquals("%count06.png", new UserFormatter("%count%sec2.png").format(DATE, 42).toString());
		assertEquals("", new UserFormatter(null).format(DATE, 1).toString());
	}
}
