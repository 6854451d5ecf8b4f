/*
 * Keeps named properties of five kinds (boolean, string, integer, date and nested bag) in five
 * separate sorted maps, one per kind, so the same name can hold a different value in each kind
 * without clashing. Each add method checks its name, and for object values the value too. On null
 * it logs an error and throws an INTERNAL PSSException with the localized "InternalError" text;
 * otherwise it puts the value into that kind's map, replacing any earlier value under the same
 * name. Each get method checks the name and the holder, fills the holder when the name exists and
 * returns whether it did. getPropertyNames lists every stored name paired with its kind.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.DateHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInfoObjectPropertyBag;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class InfoObjectPropertyBag implements IInfoObjectPropertyBag
{
	//-----------------------------------------------------------------------

	////////////////
	// ValueType //
	////////////////

	public static class ValueType
	{
		public static final int MIN_VALUE = 0;
		public static final int BOOLEAN_VALUE = MIN_VALUE;
		public static final int STRING_VALUE = 1;
		public static final int INTEGER_VALUE = 2;
		public static final int DATE_VALUE = 3;
		public static final int PROPERTY_BAG_VALUE = 4;
		public static final int MAX_VALUE = PROPERTY_BAG_VALUE;

		public static final ValueType BOOLEAN = new ValueType(BOOLEAN_VALUE);
		public static final ValueType STRING = new ValueType(STRING_VALUE);
		public static final ValueType INTEGER = new ValueType(INTEGER_VALUE);
		public static final ValueType DATE = new ValueType(DATE_VALUE);
		public static final ValueType PROPERTY_BAG = new ValueType(PROPERTY_BAG_VALUE);

		/**
		 * Maps a code back to its shared constant, for example 3 gives DATE. Any code outside
		 * 0..4, such as -1 or 5, gives null, so callers must check the result.
		 */
		public static ValueType get(int i_nValue)
		{
			ValueType retValueType;

			switch(i_nValue)
			{
				case BOOLEAN_VALUE:
					retValueType = BOOLEAN;
					break;

				case STRING_VALUE:
					retValueType = STRING;
					break;

				case INTEGER_VALUE:
					retValueType = INTEGER;
					break;

				case DATE_VALUE:
					retValueType = DATE;
					break;

				case PROPERTY_BAG_VALUE:
					retValueType = PROPERTY_BAG;
					break;

				default:
					retValueType = null;
					break;
			}

			return retValueType;
		}

		/**
		 * Public and final, so the code can be read directly but not changed after construction.
		 */
		public final int nValue;

		private ValueType(int i_nValue)
		{
			nValue = i_nValue;
		}
	}

	//-----------------------------------------------------------------------

	//////////////////
	// NameTypePair //
	//////////////////

	public static class NameTypePair
	{
		public NameTypePair(String i_sPropertyName, ValueType i_valueType)
		{
			m_sPropertyName = i_sPropertyName;
			m_valueType = i_valueType;
		}

		public String getPropertyName()
		{
			return m_sPropertyName;
		}

		public ValueType getValueType()
		{
			return m_valueType;
		}

		private final String m_sPropertyName;
		private final ValueType m_valueType;
	}

	/**
	 * Builds a new list on each call, grouped by kind in a fixed order: booleans, strings,
	 * integers, dates, then bags. Within a group, names come in ascending String order from the
	 * TreeMap. For example, booleans "b" and "a" plus string "a" give (a,BOOLEAN), (b,BOOLEAN),
	 * (a,STRING). An empty bag yields an empty list.
	 */
	public ArrayList getPropertyNames(Locale i_locale) throws PSSException
	{
		ArrayList retPropertyNames = new ArrayList();

		_addProperties(m_mapBooleanBag, ValueType.BOOLEAN, i_locale, retPropertyNames);
		_addProperties(m_mapStringBag, ValueType.STRING, i_locale, retPropertyNames);
		_addProperties(m_mapIntegerBag, ValueType.INTEGER, i_locale, retPropertyNames);
		_addProperties(m_mapDateBag, ValueType.DATE, i_locale, retPropertyNames);
		_addProperties(m_mapPropertyBagBag, ValueType.PROPERTY_BAG, i_locale, retPropertyNames);

		return retPropertyNames;
	}

	//-----------------------------------------------------------------------

	////////////////////////////////
	// IInfoObjectPropertyBag API //
	////////////////////////////////

	public void addBoolean(String i_sPropertyName, boolean i_bPropertyValue, Locale i_locale) throws PSSException
	{
		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			// Each check in this class uses its own rci code, numbered upward through the file, so
			// a logged message points to the exact method and argument that failed.
			String rci = "RCIRASJ5019";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			// The English detail with the rci goes only to the log. The caller gets the text
			// localized for i_locale, with the rci passed separately.
			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			// The locale is used only here, to pick the language of the error text. It plays no
			// part in storing or looking up values.
			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// The primitive is autoboxed to a Boolean, so this map never holds null. No value check is
		// needed, unlike addString or addDate.
		m_mapBooleanBag.put(i_sPropertyName, i_bPropertyValue);
	}

	/**
	 * The name must not be null, because TreeMap compares keys and would fail on one. If the name
	 * is absent, the method returns false and the holder keeps whatever it held before. The caller
	 * should therefore use the return value, not the holder alone, to tell whether a value exists.
	 */
	public boolean getBoolean(String i_sPropertyName, Locale i_locale, BooleanHolder o_bPropertyValue) throws PSSException
	{
		boolean bRetHasValue = false;

		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5020";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// Make sure o_bPropertyValue is not null

		if(null == o_bPropertyValue)
		{
			String rci = "RCIRASJ5021";
			String sMessage = "o_bPropertyValue is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// containsKey comes before get so that a missing name and a stored null can be told apart.
		// None of the add methods store null, so the null branch covers only an entry that breaks
		// that rule.
		if(m_mapBooleanBag.containsKey(i_sPropertyName))
		{
			Boolean propertyValue = (Boolean)(m_mapBooleanBag.get(i_sPropertyName));

			if(null == propertyValue)
			{
				String rci = "RCIRASJ5022";
				// The call asserts through the logger and does not throw here itself. If it
				// returns, bRetHasValue stays false and the caller sees the property as absent.
				LOGGER.assertTrue(false, "Boolean property " + i_sPropertyName + " is null (rci=" + rci + ")");
			}
			else
			{
				o_bPropertyValue.set(propertyValue);
				bRetHasValue = true;
			}
		}

		return bRetHasValue;
	}

	/**
	 * Strings need two checks: the name for the TreeMap key, and the value so that getString can
	 * treat a stored null as a broken entry.
	 */
	public void addString(String i_sPropertyName, String i_sPropertyValue, Locale i_locale) throws PSSException
	{
		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5023";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// Make sure i_sPropertyValue is not null

		if(null == i_sPropertyValue)
		{
			String rci = "RCIRASJ5024";
			String sMessage = "i_sPropertyValue is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// A second add with the same name overwrites the first. Nothing warns about the replaced
		// value.
		m_mapStringBag.put(i_sPropertyName, i_sPropertyValue);
	}

	/**
	 * Same rules as getBoolean: an unknown name returns false and leaves o_sPropertyValue
	 * unchanged, while a null name or holder throws.
	 */
	public boolean getString(String i_sPropertyName, Locale i_locale, StringHolder o_sPropertyValue) throws PSSException
	{
		boolean bRetHasValue = false;

		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5025";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// Make sure o_sPropertyValue is not null

		if(null == o_sPropertyValue)
		{
			String rci = "RCIRASJ5026";
			String sMessage = "o_sPropertyValue is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		if(m_mapStringBag.containsKey(i_sPropertyName))
		{
			String sPropertyValue = (String)(m_mapStringBag.get(i_sPropertyName));

			if(null == sPropertyValue)
			{
				String rci = "RCIRASJ5027";
				LOGGER.assertTrue(false, "String property " + i_sPropertyName + " is null (rci=" + rci + ")");
			}
			else
			{
				o_sPropertyValue.set(sPropertyValue);
				bRetHasValue = true;
			}
		}

		return bRetHasValue;
	}

	/**
	 * Only the name is checked, since an int cannot be null. Any int value, including 0 and
	 * negatives, is stored as given.
	 */
	public void addInteger(String i_sPropertyName, int i_nPropertyValue, Locale i_locale) throws PSSException
	{
		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5028";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// The value is boxed explicitly into an Integer before storing, so getInteger can cast the
		// entry straight back to Integer.
		m_mapIntegerBag.put(i_sPropertyName, new Integer(i_nPropertyValue));
	}

	/**
	 * Same flow as getBoolean: an unknown name returns false and leaves o_nPropertyValue
	 * unchanged, while a null name or holder throws.
	 */
	public boolean getInteger(String i_sPropertyName, Locale i_locale, IntHolder o_nPropertyValue) throws PSSException
	{
		boolean bRetHasValue = false;

		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5029";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// Make sure o_nPropertyValue is not null

		if(null == o_nPropertyValue)
		{
			String rci = "RCIRASJ5030";
			String sMessage = "o_nPropertyValue is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		if(m_mapIntegerBag.containsKey(i_sPropertyName))
		{
			// The cast holds because addInteger is the only method shown that writes to
			// m_mapIntegerBag, and it always stores an Integer.
			Integer propertyValue = (Integer)(m_mapIntegerBag.get(i_sPropertyName));

			if(null == propertyValue)
			{
				String rci = "RCIRASJ5031";
				LOGGER.assertTrue(false, "Integer property " + i_sPropertyName + " is null (rci=" + rci + ")");
			}
			else
			{
				o_nPropertyValue.set(propertyValue);
				bRetHasValue = true;
			}
		}

		return bRetHasValue;
	}

	/**
	 * The map keeps the caller's own Date object, not a copy. Changes the caller later makes to
	 * that Date show up in what getDate returns.
	 */
	public void addDate(String i_sPropertyName, Date i_propertyValue, Locale i_locale) throws PSSException
	{
		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5032";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// Make sure i_propertyValue is not null

		if(null == i_propertyValue)
		{
			String rci = "RCIRASJ5033";
			String sMessage = "i_propertyValue is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// As with strings, the name replaces any earlier date under it within this map only. A
		// boolean or string with the same name stays as it is.
		m_mapDateBag.put(i_sPropertyName, i_propertyValue);
	}

	/**
	 * On success the holder receives the stored Date reference itself, the same object given to
	 * addDate.
	 */
	public boolean getDate(String i_sPropertyName, Locale i_locale, DateHolder o_propertyValue) throws PSSException
	{
		boolean bRetHasValue = false;

		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5034";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// Make sure o_propertyValue is not null

		if(null == o_propertyValue)
		{
			String rci = "RCIRASJ5035";
			String sMessage = "o_propertyValue is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		if(m_mapDateBag.containsKey(i_sPropertyName))
		{
			Date propertyValue = (Date)(m_mapDateBag.get(i_sPropertyName));

			if(null == propertyValue)
			{
				String rci = "RCIRASJ5036";
				LOGGER.assertTrue(false, "Date property " + i_sPropertyName + " is null (rci=" + rci + ")");
			}
			else
			{
				o_propertyValue.set(propertyValue);
				bRetHasValue = true;
			}
		}

		return bRetHasValue;
	}

	/**
	 * Nests one bag inside another. The reference is stored as given, so the inner bag can still
	 * be filled after it has been added.
	 */
	public void addPropertyBag(String i_sPropertyName, IInfoObjectPropertyBag i_propertyValue, Locale i_locale) throws PSSException
	{
		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5037";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// Make sure i_propertyValue is not null

		if(null == i_propertyValue)
		{
			String rci = "RCIRASJ5038";
			String sMessage = "i_propertyValue is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// The map holds any IInfoObjectPropertyBag, not only this class, so getPropertyBag returns
		// values typed by the interface.
		m_mapPropertyBagBag.put(i_sPropertyName, i_propertyValue);
	}

	/**
	 * On success the holder receives the same nested bag object that was added. getPropertyNames
	 * lists it only as one PROPERTY_BAG entry and does not descend into its contents.
	 */
	public boolean getPropertyBag(String i_sPropertyName, Locale i_locale, IInfoObjectPropertyBag.Holder o_propertyValue) throws PSSException
	{
		boolean bRetHasValue = false;

		// Make sure i_sPropertyName is not null

		if(null == i_sPropertyName)
		{
			String rci = "RCIRASJ5039";
			String sMessage = "i_sPropertyName is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		// Make sure o_propertyValue is not null

		if(null == o_propertyValue)
		{
			String rci = "RCIRASJ5040";
			String sMessage = "o_propertyValue is null (rci=" + rci + ")";

			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(sMessage);
			}

			String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
			throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, localizedMessage);
		}

		if(m_mapPropertyBagBag.containsKey(i_sPropertyName))
		{
			// The cast holds because addPropertyBag is the only method shown that writes to
			// m_mapPropertyBagBag, and its parameter is typed IInfoObjectPropertyBag.
			IInfoObjectPropertyBag propertyValue = (IInfoObjectPropertyBag)(m_mapPropertyBagBag.get(i_sPropertyName));

			if(null == propertyValue)
			{
				String rci = "RCIRASJ5041";
				LOGGER.assertTrue(false, "Property bag property " + i_sPropertyName + " is null (rci=" + rci + ")");
			}
			else
			{
				o_propertyValue.set(propertyValue);
				bRetHasValue = true;
			}
		}

		return bRetHasValue;
	}

	//-----------------------------------------------------------------------

	////////////////////////////////////////////////////////
	// InfoObjectPropertyBag private implementation stuff //
	////////////////////////////////////////////////////////

	private static final ILogger LOGGER = LoggerManager.getLogger("com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.InfoObjectPropertyBag");

	/**
	 * Appends one NameTypePair for each key of i_propertyMap to io_propertyNames and never clears
	 * the list. That is why getPropertyNames can collect all five kinds into the one list it
	 * passes in each time.
	 */
	private static void _addProperties(Map i_propertyMap, ValueType i_valueType, Locale i_locale, ArrayList io_propertyNames) throws PSSException
	{
        // A TreeMap's key set iterates in ascending key order, which gives the sorted order inside
        // each kind's group.
        Set keySet = i_propertyMap.keySet();
		Iterator keyIter = keySet.iterator();

		while(keyIter.hasNext())
		{
			// The cast to String holds because every add method uses a non-null String name as the
			// key.
			String sPropertyName = (String)(keyIter.next());
			NameTypePair ntPair = new NameTypePair(sPropertyName, i_valueType);
			io_propertyNames.add(ntPair);
		}
	}

	/**
	 * One map for each kind, each keyed by property name. TreeMap keeps the names sorted with
	 * case-sensitive String ordering, so "B" sorts before "a". Each map is created once with the
	 * bag and lives as long as it does.
	 */
	private final Map m_mapBooleanBag = new TreeMap();
	private final Map m_mapStringBag = new TreeMap();
	private final Map m_mapIntegerBag = new TreeMap();
	private final Map m_mapDateBag = new TreeMap();
	private final Map m_mapPropertyBagBag = new TreeMap();

	//-----------------------------------------------------------------------
}
