package com.torvevia.ras21.processingsubsystem.sdk.v4_0.common;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Tab-separated request trace written to the REQTRACE logger at info level, only while enabled.
 */
public final class RequestTrace {

	private static final Logger LOGGER = Logger.getLogger("REQTRACE");

	private static boolean enabled = false;
	private static final char SEP = '\t';
	private static final char STAR = '*';
	/**
	 * Base for logged times: epoch milliseconds of midnight on that day in the JVM default time
	 * zone. Earlier times log as negative numbers.
	 */
	private static final long BASE_TIMESTAMP = new GregorianCalendar(2008, Calendar.FEBRUARY, 01).getTime().getTime();
	private static String friendlyHostName = "";

	private RequestTrace() {

	}

	public static void setEnabled(boolean enabled) {
		RequestTrace.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setFriendlyHostName(String friendlyHostName) {
		RequestTrace.friendlyHostName = friendlyHostName;
	}

	public static void trace(String reqUser, long reqID, int otherID, String comment) {

		if (!isEnabled()) {
			return;
		}

		// Boxing to Integer selects the Object overload, which does the formatting. Checking first
		// skips the boxing while tracing is off.
		trace(reqUser, reqID, (Integer) otherID, comment, (Date) null, (Date) null);
	}

	public static void trace(String reqUser, long reqID, int otherID, String comment, Date currentTime) {

		if (!isEnabled()) {
			return;
		}

		trace(reqUser, reqID, (Integer) otherID, comment, currentTime, (Date) null);
	}

	public static void trace(String reqUser, long reqID, int otherID, String comment, Date currentTime, Date reqStartTime) {

		if (!isEnabled()) {
			return;
		}

		// The (Integer) cast is required: without it this call resolves to this same overload and
		// recurses without end.
		trace(reqUser, reqID, (Integer) otherID, comment, currentTime, reqStartTime);
	}

	public static void trace(String reqUser, long reqID, Object otherID, String comment, Date currentTime, Date reqStartTime) {

		if (!isEnabled()) {
			return;
		}

		StringBuilder logMessage = new StringBuilder(128);

		// Field 1 falls back to the current clock when currentTime is null, while field 7 prints
		// STAR in that case.
		logMessage.append(((null != currentTime) ? currentTime : new Date()).getTime() - BASE_TIMESTAMP).append(SEP); // 1 - Time in milliseconds since 2008-02-01.
		logMessage.append(reqUser).append(SEP); // 2 - Request user name.
		// Zero or negative ids print as STAR.
		logMessage.append((reqID > 0) ? Long.toString(reqID) : Character.toString(STAR)).append(SEP); // 3 - Request id.
		logMessage.append(otherID).append(SEP); // 4 - Other id.
		logMessage.append(comment).append(SEP); // 5 - The message.
		logMessage.append(friendlyHostName).append(SEP); // 6 - The friendly host name of the cluster node.

		if (currentTime != null) // 7 - Current time relative to the base timestamp, or STAR.
		{
			logMessage.append(currentTime.getTime() - BASE_TIMESTAMP).append(SEP);
		} else {
			logMessage.append(STAR).append(SEP);
		}

		if (reqStartTime != null) // 8 - Request start time relative to the base timestamp, or STAR.
		{
			logMessage.append(reqStartTime.getTime() - BASE_TIMESTAMP).append(SEP);
		} else {
			logMessage.append(STAR).append(SEP);
		}

		// Fields 9 to 11 are always STAR, so every line has eleven tab-separated fields.
		logMessage.append(STAR).append(SEP); // 9 - Empty field.
		logMessage.append(STAR).append(SEP); // 10 - Empty field.
		logMessage.append(STAR); // 11 - Empty field.

		// Written only when tracing is enabled and the REQTRACE logger allows info level.
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info(logMessage);
		}
	}
}
