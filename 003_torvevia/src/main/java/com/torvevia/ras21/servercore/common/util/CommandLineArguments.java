package com.torvevia.ras21.servercore.common.util;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.crystaldecisions.celib.properties.CaseInsensComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Utility to save and retrieve command-line arguments
 */
public class CommandLineArguments
{
	/**
	 * Adds one or more command-line arguments to this container.
	 * <p>
	 * Argument names begin with the '-' character, which is dropped.
	 * An argument name may be followed by a value (an entry without a
	 * leading '-'); otherwise its value is an empty string.
	 * A value that does not follow an argument name is an error.
	 * <p>
	 * This method is thread-safe.
	 *
	 * @param i_sarrArgs             Command-line arguments to add.
	 *                               Must not be <code>null</code>,
	 *                               and must not contain <code>null</code>
	 *                               or empty entries.
	 * @param i_locale               Used when creating error messages.
	 */
	public void addArguments(String i_sarrArgs[], Locale i_locale)
		throws ServerCoreException
	{
		if (null == i_sarrArgs)
		{
			String rci = "RCIRASJ4021";
			String logMessage = "i_sarrArgs is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
			String localizedMessage = ServerCoreResourceBundle.getString(
				ServerCoreResourceBundle.InternalError, i_locale);
			throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL,
				localizedMessage, rci, logMessage);
		}

		// Parsed entries go into a local map first, so a bad entry throws before anything reaches
		// m_mapArgs, and the lock is held only for the merge. This map is case-insensitive, so of
		// "-A" and "-a" the value given last is kept.
		Map<String, String> newMapArgs = new TreeMap<String, String>(
			new CaseInsensComparator());
		// Holds a name still waiting for its value, or null when no name is pending.
		String sPrevArg = null;
		int nArgIndex = 0;
		while (nArgIndex < i_sarrArgs.length)
		{
			String sArg = i_sarrArgs[nArgIndex];
			// The empty check also keeps charAt(0) below from failing.
			if ((null == sArg) || (0 == sArg.length()))
			{
				String rci = "RCIRASJ4022";
				String logMessage = "i_sarrArgs has a null or empty entry (rci=" + rci + ")";
				LOGGER.assertLog(false, logMessage);
				String localizedMessage = ServerCoreResourceBundle.getString(
					ServerCoreResourceBundle.InternalError, i_locale);
				throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL,
					localizedMessage, rci, logMessage);
			}
			// For example, {"-port", "6400", "-trace"} gives port=6400 and trace="". A lone "-"
			// gives an empty name.
			if ('-' == sArg.charAt(0))
			{
				// Two names in a row: the earlier one gets an empty value.
				if (null != sPrevArg)
				{
					// Previous argument is not followed by
					// a value, so it gets an empty value.
					newMapArgs.put(sPrevArg, "");
				}
				sPrevArg = sArg.substring(1);
			}
			else
			{
				// A value with no pending name is rejected, such as a first entry "foo" or a
				// second value after "-port 6400 7000".
				if (null == sPrevArg)
				{
					String rci = "RCIRASJ4020";
					String logMessage = "Illegal argument name [" + sArg + "] (rci=" + rci + ")";
					LOGGER.assertLog(false, logMessage);
					String localizedMessage = ServerCoreResourceBundle.getString(
						ServerCoreResourceBundle.InternalError, i_locale);
					throw new ServerCoreException(ServerCoreException.ErrorCode.INTERNAL,
						localizedMessage, rci, logMessage);
				}
				newMapArgs.put(sPrevArg, sArg);
				// Clearing the pending name makes each name take at most one value.
				sPrevArg = null;
			}
			++nArgIndex;
		}

		// A name in the last position still has to be stored, with an empty value.
		if (null != sPrevArg)
		{
			// Previous argument is not followed by
			// a value, so it gets an empty value.
			newMapArgs.put(sPrevArg, "");
		}

		// The merge replaces values for names already present (matched case-insensitively) and
		// keeps all other existing arguments.
		synchronized(m_mutex)
		{
			m_mapArgs.putAll(newMapArgs);
		}
	}

	/**
	 * Removes existing command-line arguments.
	 * <p>
	 * This method is thread-safe.
	 */
	public void clear()
	{
		synchronized(m_mutex)
		{
			m_mapArgs.clear();
		}
	}

	/**
	 * Returns all the command-line arguments.
	 * <p>
	 * This method is thread-safe.
	 *
	 * @return                       Array containing command-line arguments.
	 *                               May be empty, but never <code>null</code>.
	 */
	public String[] getArguments(Locale i_locale)
		throws ServerCoreException
	{
		// The list is filled under the lock, so the returned array is a snapshot that later
		// changes do not affect.
		ArrayList<String> argumentList = new ArrayList<String>();
		synchronized(m_mutex)
		{
			Set<Map.Entry<String, String>> entrySet = m_mapArgs.entrySet();
			Iterator<Map.Entry<String, String>> mapIter = entrySet.iterator();
			while (mapIter.hasNext())
			{
				Map.Entry<String, String> mapEntry = mapIter.next();
				String sKey = mapEntry.getKey();
				String sValue = mapEntry.getValue();
				// Output is ordered by the map's case-insensitive comparator, not by the order in
				// which arguments were added.
				argumentList.add("-" + sKey);
				// An empty value gives the name alone, so passing the result back to addArguments
				// reproduces the same entries.
				if (0 != sValue.length())
				{
					argumentList.add(sValue);
				}
			}
		}

		String sarrRetArgs[] = argumentList.toArray(new String[0]);
		return sarrRetArgs;
	}

	/**
	 * Returns the value associated with a particular command-line argument.
	 *
	 * @param i_sArgName             Name of the command-line argument whose
	 *                               value is to be retrieved.
	 *                               Case-insensitive.
	 *                               Must not be <code>null</code>.
	 * @return                       The value associated with the
	 *                               command-line argument.
	 *                               If an empty value is associated with
	 *                               the argument, an empty string is returned.
	 *                               <code>null</code> is returned if the
	 *                               argument is not present.
	 */
	public String getArgumentValue(String i_sArgName)
	{
		String sRet;
		synchronized(m_mutex)
		{
			// The lookup uses the map's case-insensitive comparator, so "Port" finds a value
			// stored as "port".
			sRet = m_mapArgs.get(i_sArgName);
		}
		return sRet;
	}

	// Data
	/**
	 * Logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(CommandLineArguments.class);

	/**
	 * Mutex protecting rest of members.
	 */
	private final Object m_mutex = new Object();

	/**
	 * Arguments.
	 * <p>
	 * Key is argument name (without leading '-'), and is case-insensitive.
	 * Value is argument value (possibly an empty string), and is case-sensitive.
	 * May be empty, but never <code>null</code>.
	 */
	private final Map<String, String> m_mapArgs = new TreeMap<String, String>(
		new CaseInsensComparator());
}
