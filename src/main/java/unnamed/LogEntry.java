/*
 * Holds one log line: a numeric level, the creation time in milliseconds and the message, rendered
 * as text once and then cached.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LogEntry {
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	
	
	private int level;
	private long timeMillis;
	private String message;
	private String cachedString;
	
	LogEntry(int level, String message) {
		this.message = message;
		this.timeMillis = System.currentTimeMillis();
		this.level = level;
	}
	
	@Override
	public final String toString() {	
		// Built on the first call only. Levels 0, 10, 20, 30, 40 and 50 map to A, E, W, I, V and
		// D, and any other level maps to U. Level 20 with message x therefore prints as W/
		// followed by the MM-dd HH:mm:ss.SSS time, a colon and x.
		if (cachedString == null) {
			String levelChar = "U";
			
			switch (level) {
				case 0:
					levelChar = "A";
					break;
					
				case 10:
					levelChar = "E";
					break;
					
				case 20:
					levelChar = "W";
					break;
					
				case 30:
					levelChar = "I";
					break;
					
				case 40:
					levelChar = "V";
					break;
					
				case 50:
					levelChar = "D";
					break;
			}
			
			cachedString = levelChar + "/ " + timestampFormat.format(new Date(timeMillis)) + ": " + message;
		} 
		
		return cachedString;
	}
}
