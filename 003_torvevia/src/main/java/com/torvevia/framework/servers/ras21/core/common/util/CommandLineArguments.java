package com.torvevia.framework.servers.ras21.core.common.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.crystaldecisions.celib.properties.CaseInsensComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds named command-line arguments parsed from "-name value" pairs. Names match
 * case-insensitively through CaseInsensComparator, and every read or write of m_mapArgs happens
 * under m_mutex.
 */
public class CommandLineArguments
{ 
   /////////////////////////////////////////////////////////////////
   //
   // Public methods
   //
   /////////////////////////////////////////////////////////////////

   /**
    * Add command-line arguments in the specified string array.
    * 
    * @param i_sarrArgs The command-line argument array.  Each argument name is
    * an element starting with a dash, optionally followed by a separate element
    * holding its value:
    * 
    *    -arg value  
    *    -arg
    *  
    *    In the first case, "arg" is the name of the argument, and "value" is the
    *    value of the argument.  In the second case, "arg" is the name of the
    *    argument, and it is stored with an empty value.
    *    
    * @param  i_locale The current locale, in case of an error.
    * @throws ServerCoreException if i_sarrArgs is not formatted as 
    * described.
    */
   public void addArguments (String[] i_sarrArgs, Locale i_locale) throws ServerCoreException
   {
      // A null array is reported as an internal error through the assertion logger and then
      // thrown, so the stored arguments stay unchanged.
      if (null == i_sarrArgs)
      {
         String rci = "RCIRASJ4021";
         String logMessage = "i_sarrArgs is null (rci=" + rci + ")";
         
         LOGGER.assertTrue (false, "i_sarrArgs is null (rci=" + rci + ")");
         
         String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
         throw new ServerCoreException (ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
      }
      
      // Parsing goes into a local map first, so a malformed array throws before anything reaches
      // m_mapArgs and a failed call adds nothing. This local map is case-sensitive, so "-A 1 -a 2"
      // keeps both names here. They then collapse into one stored entry, which takes the value of
      // whichever sorts last.
      Map newMapArgs = new TreeMap();
      // Holds a name still waiting for its value, or null when no name is pending.
      String sPrevArg = null;
      
      for (int nArgIndex = 0; nArgIndex < i_sarrArgs.length; nArgIndex++)
      {
         String sArg = i_sarrArgs[nArgIndex];
         // Null and empty entries are rejected outright, because the first character is read next.
         if (null == sArg || 0 == sArg.length())
         {
            String rci = "RCIRASJ4022";
            String logMessage = "i_sarrArgs has a null or empty entry (rci=" + rci + ")";
            
            LOGGER.assertTrue (false, "i_sarrArgs has a null or empty entry (rci=" + rci + ")");
            
            String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
            throw new ServerCoreException (ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
         }
         
         // A leading dash always marks a name, so no value can start with '-'. For example,
         // {"-offset", "-5"} stores offset="" and a name "5" with an empty value.
         if ('-' == sArg.charAt (0))
         {
            // this argument is the name of an argument.  If another argument name is
            // already outstanding (ie, there was a previous argument name with no
            // associated argument value), push it into the map; otherwise create a
            // pending entry.
            if (null != sPrevArg)
            {
               // The previous name got no value, so it is stored with "", which later reads as a
               // flag.
               newMapArgs.put (sPrevArg, "");
            }
            
            // A lone "-" gives the empty-string name.
            sPrevArg = sArg.substring (1);
         }
         else
         {
            // this argument is a value, so it must have a preceding argument name in
            // order to be valid.
            if (null == sPrevArg)
            {
               String rci = "RCIRASJ4020";
               String logMessage = "Illegal argument name [" + sArg + "] (rci=" + rci + ")";
               
               LOGGER.assertTrue (false, logMessage);
               
               String localizedMessage = ServerCoreResourceBundle.getString ("InternalError", i_locale);
               throw new ServerCoreException (ServerCoreException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
            }
            
            // A repeated name keeps its last value. For example, {"-x", "1", "-x", "2"} gives
            // x="2".
            newMapArgs.put (sPrevArg, sArg);
            sPrevArg = null;
         }
      }
            
      // A trailing name without a value is still kept. For example, {"-a", "1", "-b"} gives b="".
      if (null != sPrevArg)
      {
         newMapArgs.put (sPrevArg, "");
      }
      
      synchronized (m_mutex)
      {
         // Merges into the stored arguments. Names seen in this call replace existing ones
         // regardless of case, and names not seen are kept.
         m_mapArgs.putAll (newMapArgs);
      }
   }
   
   /**
    * Clear all command-line arguments currently stored.
    */
   public void clear()
   {
      synchronized (m_mutex)
      {
         m_mapArgs.clear();
      }
   }
   
   /**
    * Get the list of command-line arguments.
    * 
    * @param i_locale The current locale, in case of an error.
    * @return An array of values as described for {@link #addArguments},
    * ordered by argument name, ignoring case.
    * @throws ServerCoreException if the array cannot be returned. 
    */
   public String[] getArguments (Locale i_locale) throws ServerCoreException
   {
      ArrayList argumentList = new ArrayList();
      synchronized (m_mutex)
      {
         Set entrySet = m_mapArgs.entrySet();
         Iterator mapIter = entrySet.iterator();
         while (mapIter.hasNext())
         {
            Map.Entry mapEntry = (Map.Entry) mapIter.next();

            String sKey   = (String) mapEntry.getKey();
            String sValue = (String) mapEntry.getValue();

            // The dash is put back in front of each name, so the output has the same form that
            // addArguments accepts.
            argumentList.add ("-" + sKey);
            // An empty value emits the name alone. For example, {a="1", b=""} gives {"-a", "1",
            // "-b"}, which feeds back through addArguments to the same map.
            if (0 != sValue.length())
            {
               argumentList.add (sValue);
            }
         }
      }
      
      // The array is built after the lock is released, from a snapshot taken while it was held.
      return (String[]) argumentList.toArray (new String[0]);
   }
   
   /**
    * Get the value of the specified argument.
    * 
    * @param i_sArgName The name of the argument to return (i.e., without
    * preceding dash).
    * @return The value of the argument if it exists, the empty string if it
    * exists with no associated value, or null if it does not exist.
    */
   public String getArgumentValue (String i_sArgName)
   {
      String sRet;
      synchronized (m_mutex)
      {
         // Lookup ignores case. The result is null when the name is absent and "" when the name
         // was given without a value.
         sRet = (String) m_mapArgs.get (i_sArgName);
      }
      return sRet;
   }
      
   /////////////////////////////////////////////////////////////////
   //
   // Private methods and variables
   //
   /////////////////////////////////////////////////////////////////
   
   private static final ILogger LOGGER = LoggerManager.getLogger (CommandLineArguments.class);
   
   /**
    * Synchronization lock.
    */
   private final Object m_mutex = new Object();

   /**
    * The command-line arguments, represented as a mapping from a command-line
    * argument name to its non-null value (or the empty string if it has no
    * value).  The map keys are case-insensitive and maintained
    * in ascending sorted order.
    */
   private final Map m_mapArgs = new TreeMap (new CaseInsensComparator());
}
