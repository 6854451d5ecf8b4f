package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringPropertyBag;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Helper class used to contain the helper methods used to serialize/deserialize
 * a StringPropety Bag.  
 *
 */
public class StringPropertyBagHelper 
{
	
    private static final Logger LOGGER = Logger.getLogger(StringPropertyBagHelper.class);
    
	/**
     * If the property bag exists, the nested StringPropertyBag is deserialized and returned.
     * If no nested bag exists, null is returned
     * 
     * @param sPropertyBagKey The string used in the outer serialization to contain
     *                        the nested StringPropertyBag.
     * @param locale        The locale used for the deserialization
     * @param io_outerDeserializer  The deserializer used to do the unserializing
     *
     * @return a StringPropertyBag containing the property names and values deserialized
     *         from the specified deserializer, or null if no property bag exists
     */
    public static StringPropertyBag getNestedStringPropertyBag(
        String                    sPropertyBagKey, 
        final Locale              locale,
        IServerDeserializer io_outerDeserializer ) throws SerializationException
    {
        // Null means the key is absent. A bag that is present but empty comes back as an empty
        // bag, so callers can tell the two cases apart.
        StringPropertyBag retBag = null;
        if(io_outerDeserializer.propertyExists(sPropertyBagKey))
        {
            IServerDeserializer nestedDeserializer = 
                io_outerDeserializer.getNestedDeserializer(sPropertyBagKey, locale);
            retBag = getStringPropertyBag(nestedDeserializer, locale);    
        }
        else
        {
            // A missing bag is only logged at info level and is not treated as an error.
            if(LOGGER.isInfoEnabled())
            {
                LOGGER.info("Could not find property " + sPropertyBagKey);
            }
        }
    
        return retBag;
    }
    
    
    /**
     * Sets the nested StringPropertyBag into the provided outer serializer using the
     * specified property key for that nested property bag.
     * 
     * A null stringPropertyBag is serialized as an empty bag.
     * 
     * @param sPropertyBagKey   String key for the property bag in the outer serializer
     * @param stringPropertyBag A string property bag to be serialized
     * @param io_outerSerializer Out serializer that will contain the nested bag
     */
    public static void setNestedStringPropertyBag(
            final String sPropertyBagKey,  
            final StringPropertyBag stringPropertyBag,
            IServerSerializer io_outerSerializer)
    {
        StringPropertyBag bagToSerialize = stringPropertyBag;
        // A null bag becomes an empty one, so the key always appears in the output. Reading it
        // back yields an empty bag, not null.
        if(null == stringPropertyBag)
        {
            if(LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("StringPropertyBag is null for property " + sPropertyBagKey);
            }
            
            bagToSerialize = new StringPropertyBag();
        }
    
        // The nested serializer gets no object name here, and getStringPropertyBag does not check
        // for one.
        IServerSerializer nestedSerializer = io_outerSerializer.getNestedSerializer(sPropertyBagKey);
        StringPropertyBagHelper.fillInPropertyBagSerializer(bagToSerialize, nestedSerializer);    
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    
    
    /**
     * Gets the StringPropertyBag contained in the provided serialization. 
     * 
     * @param deserializer The deserializer used to deserialize the property bag
     * @param locale       The locale of the deserialization
     * 
     * @throws SerializationException If any problems were encountered during
     *                                deserialization of the StringPropertyBag
    */
    public static StringPropertyBag getStringPropertyBag(
            final IServerDeserializer deserializer, 
            final Locale              locale)
            throws SerializationException
    {
        //get the list of possible properties
        StringPropertyBag stringPropBag = new StringPropertyBag();
        
        // Every entry of the nested deserializer is taken as one property. An empty serialization
        // yields an empty bag.
        String[] propNames = deserializer.getPropertyNames(locale);
        int numProps = propNames.length;
        
        //for each property name, get the corresponding value.
        for(int propIndex = 0; propIndex < numProps; propIndex++)
        {
            //get the name, then get the property value
            String propName = propNames[propIndex];
            // Each looked-up name must exist. One missing entry fails the whole bag with a
            // SerializationException instead of being skipped.
            if(false == deserializer.propertyExists(propName))
            {
                String sMessage = "Could not get property value for: " + propName; 
                
                if(LOGGER.isEnabledFor(Level.ERROR))
                {
                    LOGGER.error(sMessage);
                }
                
                throw new SerializationException("RCIRASJ3588",
                        propName, locale, sMessage);
            }
            String propValue = deserializer.getString(propName, locale);
            stringPropBag.setProperty(propName, propValue);
        }
         
        return stringPropBag;
    }
    
    //////////////////////////////////////////////////////////////////////////////////////    
    
    /**
     * Writes the specified StringPropertyBag into the given serialization. This method does
     * not set an object name.
     * 
     * @param i_propertyBag The string property bag to be serialized
     * @param io_serializer The serializer used to contain the serialization of the
     *                      property bag
     */
    public static void fillInPropertyBagSerializer(final StringPropertyBag i_propertyBag, IServerSerializer io_serializer)
    {
    	// Both arguments are required. Callers that may hold a null bag go through
    	// setNestedStringPropertyBag, which substitutes an empty one.
    	if( null == i_propertyBag )
    	{
    		throw new IllegalArgumentException();
    	}
    	
    	if( null == io_serializer )
    	{
    		throw new IllegalArgumentException();
    	}
    	
        //get the name of each property, and add it to the serialization
        String[] sarrPropertyNames = i_propertyBag.getPropertyNames();
        // Each property becomes one string entry keyed by its own name. An empty bag writes
        // nothing.
        for(int propIndex = 0; propIndex < sarrPropertyNames.length; propIndex++)
        {
            String sPropertyName        = sarrPropertyNames[propIndex];
            String sPropertyValue       = i_propertyBag.getPropertyValue(sPropertyName);
            
            //add that to the property bag
            io_serializer.setString(sPropertyName, sPropertyValue);
        }
    }
}
