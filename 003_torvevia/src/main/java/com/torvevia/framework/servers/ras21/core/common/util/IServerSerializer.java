package com.torvevia.framework.servers.ras21.core.common.util;

import java.util.Date;

/**
 * Write side of a serialization package: setters fill in a named object of typed properties, and
 * getSerializedString returns the whole package as one string. Date, String and String[] values
 * may not be null, though array entries may be null. WireOb3Deserializer.getStringArray rejects
 * null entries when it reads an array.
 */
public interface IServerSerializer
{
   /**
    * Get the serialized version of this object.
    * @return The serialized version of this object as a string.
    */
   String getSerializedString();

   /**
    * Set the name of the object described in the serialization packaged.
    * @param i_sName The name of the object.
    */
   void setObjectName (String i_sName);   
   
   /**
    * Set the specified property in the serialization package.
    * @param i_sName The name of the property to set.
    * @param i_bValue The value of the property to set.
    */
   void setBoolean (String i_sName, boolean i_bValue);

   /**
    * Set the specified property in the serialization package.
    * @param i_sName The name of the property to set.
    * @param i_nValue The value of the property to set.
    */
   void setInteger (String i_sName, int i_nValue);
   
   /**
    * Set the specified property in the serialization package.
    * @param i_sName The name of the property to set.
    * @param i_lValue The value of the property to set.
    */
   void setLong (String i_sName, long i_lValue);

   /**
    * Set the specified property in the serialization package.
    * @param i_sName The name of the property to set.
    * @param i_dValue The value of the property to set.
    */
   void setDouble (String i_sName, double i_dValue);
   
   /**
    * Set the specified property in the serialization package.
    * @param i_sName The name of the property to set.
    * @param i_date The value of the property to set.  May not be null.
    */
   void setDate (String i_sName, Date i_date);
   
   /**
    * Set the specified property in the serialization package.
    * @param i_sName The name of the property to set.
    * @param i_sValue The value of the property to set.  May not be null.
    */
   void setString (String i_sName, String i_sValue);

   /**
    * Set the specified property in the serialization package.
    * @param i_sName The name of the property to set.
    * @param i_sarrValues The value of the property to set.  May not be null, but
    * its entries may be null.
    */
   void setStringArray (String i_sName, String[] i_sarrValues);
   
   /**
    * Get the specified nested serialization package.
    * @param i_sName The name of the property to set.
    */
   IServerSerializer getNestedSerializer (String i_sName);
}
