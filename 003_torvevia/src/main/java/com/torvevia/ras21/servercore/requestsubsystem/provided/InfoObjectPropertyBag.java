/*
 * Stores named properties in five separate sorted maps, one per value type: boolean, string,
 * integer, date and nested property bag. Each add method checks its arguments, then puts the value
 * into the map for its type, replacing any earlier value of that type under the same name. Each
 * get method checks its arguments, copies a found value into the caller's holder and returns true,
 * or returns false and leaves the holder untouched. A failed check logs at ERROR level and throws
 * a PSSException carrying an INTERNAL code, a distinct rci code and a message localized for the
 * caller's locale. Names are kept per type, so one name can hold both a boolean and a string at
 * once, and getPropertyNames then lists it once for each type.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.DateHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInfoObjectPropertyBag;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The five maps are plain TreeMaps with no lock around them, so an instance shared between threads
 * gets no coordination from this class; each map's key order is natural String order, which is
 * case-sensitive.
 */
public class InfoObjectPropertyBag
    implements
        IInfoObjectPropertyBag
{
    // PUBLIC INTERFACE

    public void addBoolean( final String i_sPropertyName,
                            final boolean i_bPropertyValue,
                            final Locale i_locale )
            throws PSSException
    {
        // With natural ordering a TreeMap throws NullPointerException on a null key, so this check
        // turns that case into a PSSException with a traceable rci code instead.
        if ( null == i_sPropertyName )
        {
            // Every check in the class uses its own rci code, which appears both in the log line
            // and in the thrown exception, so a report can be traced to the exact failing check.
            final String rci = "RCIRASJ5019";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            // Only the log call is guarded by the level check; the exception below is thrown
            // whether or not ERROR logging is enabled.
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            // The same localized text is passed as both the message argument and the last argument
            // of the exception.
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // The boolean is autoboxed, and put silently replaces any earlier boolean stored under
        // this name.
        m_mapBooleanBag.put( i_sPropertyName, i_bPropertyValue );
    }

    /**
     * Returns whether a boolean is stored under the name; the value itself comes back through the
     * holder, which is written only when the result is true.
     */
    public boolean getBoolean( final String i_sPropertyName,
                               final Locale i_locale,
                               final BooleanHolder o_bPropertyValue )
            throws PSSException
    {
        // Stays false unless a stored value is found and copied, so an absent name yields false
        // with the holder unchanged.
        boolean bRetHasValue = false;

        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5020";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // The holder is checked even when the name might be absent, so a null holder always throws
        // rather than only when a value exists.
        if ( null == o_bPropertyValue )
        {
            final String rci = "RCIRASJ5021";
            final String sMessage = "o_bPropertyValue is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // A name stored only in another type's map is not found here; for example, after
        // addString("flag", "yes") this returns false.
        if ( m_mapBooleanBag.containsKey( i_sPropertyName ) )
        {
            Boolean propertyValue = m_mapBooleanBag.get( i_sPropertyName );
            // addBoolean stores boxed primitives, so this branch can only trigger if the map was
            // filled some other way; it logs through assertLog and falls through to return false
            // without throwing.
            if ( null == propertyValue )
            {
                final String rci = "RCIRASJ5022";
                LOGGER.assertLog( false,
                                  "Boolean property " + i_sPropertyName + " is null (rci=" + rci + ")" );
            }
            else
            {
                // Copies the stored value into the caller's holder, then marks the lookup as
                // successful.
                o_bPropertyValue.set( propertyValue );
                bRetHasValue = true;
            }
        }

        return bRetHasValue;
    }
    
    /**
     * Unlike addBoolean, this rejects a null value as well as a null name, so every entry in the
     * string map holds a non-null string.
     */
    public void addString( final String i_sPropertyName,
                           final String i_sPropertyValue,
                           final Locale i_locale )
            throws PSSException
    {
        // Name check, mirroring the one in addBoolean but with its own rci code.
        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5023";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // Null values are rejected before the put, which is what lets getString treat a null
        // stored value as a broken invariant.
        if ( null == i_sPropertyValue )
        {
            final String rci = "RCIRASJ5024";
            final String sMessage = "i_sPropertyValue is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }
        
        // Replaces any earlier string under this name; the boolean, integer, date and bag maps are
        // unaffected.
        m_mapStringBag.put( i_sPropertyName, i_sPropertyValue );
    }
    
    /**
     * Example: after addString("title", "Q3"), getString("title", ...) sets the holder to "Q3" and
     * returns true, while getString("Title", ...) returns false because key matching is
     * case-sensitive.
     */
    public boolean getString( final String i_sPropertyName,
                              final Locale i_locale,
                              final StringHolder o_sPropertyValue )
            throws PSSException
    {
        // Default result for an absent name.
        boolean bRetHasValue = false;

        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5025";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // A null holder is rejected up front with its own rci code.
        if ( null == o_sPropertyValue )
        {
            final String rci = "RCIRASJ5026";
            final String sMessage = "o_sPropertyValue is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // Looks up only the string map; same-named entries of other types are ignored.
        if ( m_mapStringBag.containsKey( i_sPropertyName ) )
        {
            String sPropertyValue = m_mapStringBag.get( i_sPropertyName );
            // addString never stores null, so reaching this branch means the invariant was broken;
            // it logs and returns false.
            if ( null == sPropertyValue )
            {
                final String rci = "RCIRASJ5027";
                LOGGER.assertLog( false,
                                  "String property " + i_sPropertyName + " is null (rci=" + rci + ")" );
            }
            else
            {
                o_sPropertyValue.set( sPropertyValue );
                bRetHasValue = true;
            }
        }

        return bRetHasValue;
    }

    /**
     * The int cannot be null, so only the name is validated.
     */
    public void addInteger( final String i_sPropertyName,
                            final int i_nPropertyValue,
                            final Locale i_locale )
            throws PSSException
    {
        // Name check with its own rci code.
        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5028";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // Boxes explicitly with new Integer, creating a fresh object on every call, and replaces
        // any earlier integer under the name.
        m_mapIntegerBag.put( i_sPropertyName, new Integer( i_nPropertyValue ) );
    }

    /**
     * Same lookup pattern as getBoolean, against the integer map.
     */
    public boolean getInteger( final String i_sPropertyName,
                               final Locale i_locale,
                               final IntHolder o_nPropertyValue )
            throws PSSException
    {
        boolean bRetHasValue = false;

        // Name check with its own rci code.
        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5029";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // Holder check with its own rci code.
        if ( null == o_nPropertyValue )
        {
            final String rci = "RCIRASJ5030";
            final String sMessage = "o_nPropertyValue is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // A missing name returns false with the holder unchanged.
        if ( m_mapIntegerBag.containsKey( i_sPropertyName ) )
        {
            Integer propertyValue = m_mapIntegerBag.get( i_sPropertyName );
            // Cannot occur through addInteger, which always stores a boxed int; this branch logs
            // and returns false.
            if ( null == propertyValue )
            {
                final String rci = "RCIRASJ5031";
                LOGGER.assertLog( false,
                                  "Integer property " + i_sPropertyName + " is null (rci=" + rci + ")" );
            }
            else
            {
                o_nPropertyValue.set( propertyValue );
                bRetHasValue = true;
            }
        }

        return bRetHasValue;
    }
    
    /**
     * Both name and value are checked, so the date map holds only non-null entries.
     */
    public void addDate( final String i_sPropertyName,
                         final Date i_propertyValue,
                         final Locale i_locale )
            throws PSSException
    {
        // Name check with its own rci code.
        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5032";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // A null date is rejected rather than stored.
        if ( null == i_propertyValue )
        {
            final String rci = "RCIRASJ5033";
            final String sMessage = "i_propertyValue is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // Stores the caller's Date reference itself; because Date is mutable, later changes the
        // caller makes to that object show up in later getDate results.
        m_mapDateBag.put( i_sPropertyName, i_propertyValue );
    }

    /**
     * Same lookup pattern as the other getters, against the date map.
     */
    public boolean getDate( final String i_sPropertyName,
                            final Locale i_locale,
                            final DateHolder o_propertyValue )
            throws PSSException
    {
        boolean bRetHasValue = false;

        // Name check with its own rci code.
        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5034";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // Holder check with its own rci code.
        if ( null == o_propertyValue )
        {
            final String rci = "RCIRASJ5035";
            final String sMessage = "o_propertyValue is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // A missing name returns false with the holder unchanged.
        if ( m_mapDateBag.containsKey( i_sPropertyName ) )
        {
            Date propertyValue = m_mapDateBag.get( i_sPropertyName );
            if ( null == propertyValue )
            {
                final String rci = "RCIRASJ5036";
                LOGGER.assertLog( false,
                                  "Date property " + i_sPropertyName + " is null (rci=" + rci + ")" );
            }
            else
            {
                // Hands the stored Date reference to the holder, so the caller and this bag then
                // share one object.
                o_propertyValue.set( propertyValue );
                bRetHasValue = true;
            }
        }

        return bRetHasValue;
    }

    /**
     * Nests another bag under a name, so bags can form a tree; the reference is stored as given,
     * so later adds on the child are visible through this parent.
     */
    public void addPropertyBag( final String i_sPropertyName,
                                final IInfoObjectPropertyBag i_propertyValue,
                                final Locale i_locale )
            throws PSSException
    {
        // Name check with its own rci code.
        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5037";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // A null child bag is rejected, so the bag map holds only non-null entries.
        if ( null == i_propertyValue )
        {
            final String rci = "RCIRASJ5038";
            final String sMessage = "i_propertyValue is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // Replaces any earlier child bag stored under this name.
        m_mapPropertyBagBag.put( i_sPropertyName, i_propertyValue );
    }

    /**
     * Returns a stored child bag through the holder; the unqualified Holder type is the one this
     * signature resolves to, not one of the imported holder classes.
     */
    public boolean getPropertyBag( final String i_sPropertyName,
                                   final Locale i_locale,
                                   final Holder o_propertyValue )
            throws PSSException
    {
        boolean bRetHasValue = false;

        // Name check with its own rci code.
        if ( null == i_sPropertyName )
        {
            final String rci = "RCIRASJ5039";
            final String sMessage = "i_sPropertyName is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // Holder check with its own rci code.
        if ( null == o_propertyValue )
        {
            final String rci = "RCIRASJ5040";
            final String sMessage = "o_propertyValue is null (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor( Level.ERROR ) )
            {
                LOGGER.error( sMessage );
            }
            final String localizedMessage = ServerCoreResourceBundle.getString( "InternalError",
                                                                               i_locale );
            throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                    localizedMessage,
                                    rci,
                                    localizedMessage );
        }

        // A missing name returns false with the holder unchanged.
        if ( m_mapPropertyBagBag.containsKey( i_sPropertyName ) )
        {
            IInfoObjectPropertyBag propertyValue = m_mapPropertyBagBag.get( i_sPropertyName );
            // addPropertyBag rejects null, so this branch only logs and returns false.
            if ( null == propertyValue )
            {
                final String rci = "RCIRASJ5041";
                LOGGER.assertLog( false,
                                  "Property bag property " + i_sPropertyName + " is null (rci=" + rci + ")" );
            }
            else
            {
                // Passes out the stored child bag reference itself, so changes made through it
                // affect the bag kept here.
                o_propertyValue.set( propertyValue );
                bRetHasValue = true;
            }
        }

        return bRetHasValue;
    }

    /**
     * Lists every stored name paired with its type: all booleans first, then strings, integers,
     * dates and bags, each group sorted by name. Example: booleans "b" and "a" plus string "a"
     * give (a, BOOLEAN), (b, BOOLEAN), (a, STRING). An empty bag yields an empty list.
     */
    public List<NameTypePair> getPropertyNames( final Locale i_locale )
    {
        // A new list is built on each call, so changes the caller makes to it do not touch the
        // maps.
        ArrayList<NameTypePair> retPropertyNames = new ArrayList<NameTypePair>(  );
        
        // The call order fixes the group order in the result; changing it reorders the output for
        // every caller.
        _addProperties( m_mapBooleanBag, ValueType.BOOLEAN, i_locale, retPropertyNames );
        _addProperties( m_mapStringBag,  ValueType.STRING,  i_locale, retPropertyNames );
        _addProperties( m_mapIntegerBag, ValueType.INTEGER, i_locale, retPropertyNames );
        _addProperties( m_mapDateBag,    ValueType.DATE,    i_locale, retPropertyNames );
        _addProperties( m_mapPropertyBagBag, ValueType.PROPERTY_BAG, i_locale, retPropertyNames );
        
        // Returned without de-duplication, so a name stored under two types appears twice.
        return retPropertyNames;
    }

    // ALMOST PRIVATE PLUMBING

    private static final Logger LOGGER = Logger.getLogger( InfoObjectPropertyBag.class.getName() );

   /**
    * Appends one pair per key, in the map's iteration order (ascending for the TreeMaps used
    * here); values are ignored and the locale is not used in the body.
    */
   private static void _addProperties( final Map<String, ?> i_propertyMap,
                                       final ValueType i_valueType,
                                       final Locale i_locale,
                                       final ArrayList<NameTypePair> io_propertyNames )
    {
        // keySet is a live view of the map, so adding to the same map while this loop runs is not
        // supported.
        Set<String> keySet = i_propertyMap.keySet();
        Iterator<String> keyIter = keySet.iterator();
        while ( keyIter.hasNext() )
        {
            String sPropertyName = keyIter.next();
            // Each pair takes the type passed in by the caller, not one worked out from the stored
            // value.
            NameTypePair ntPair = new NameTypePair( sPropertyName, i_valueType );
            io_propertyNames.add( ntPair );
        }
    }

    // PRIVATE DATA MEMBERS
   
    private final Map<String, Boolean> m_mapBooleanBag = new TreeMap<String, Boolean>();
    /**
     * Like the boolean map, keyed by property name in natural String order; addString keeps every
     * value non-null.
     */
    private final Map<String, String> m_mapStringBag = new TreeMap<String, String>();
    /**
     * Holds boxed ints created by addInteger; each name maps to at most one integer.
     */
    private final Map<String, Integer> m_mapIntegerBag = new TreeMap<String, Integer>();
    /**
     * Holds the Date objects handed to addDate, kept by reference.
     */
    private final Map<String, Date> m_mapDateBag = new TreeMap<String, Date>();
    /**
     * Holds nested bags by reference, which lets bags form a tree of names.
     */
    private final Map<String, IInfoObjectPropertyBag> m_mapPropertyBagBag = new TreeMap< String, IInfoObjectPropertyBag>();
}
