/*
 * Rebuilds user-specific information from a deserializer into a new UserSpecificInformation,
 * returned through the IUserSpecificInformation interface. It first requires the object name USI.
 * It then reads the preferred viewing locale and the security hash only when their keys exist,
 * leaving them null otherwise, and reads the secondary user name and password unconditionally.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IUserSpecificInformation;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.UserSpecificInformation;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Deserialization of user specific information
 */
public class UserSpecificInformationHelper
{

    private static final Logger LOGGER = Logger.getLogger(UserSpecificInformationHelper.class);
    
    private static final String USINFO_CLASSID	        	= "USI";
    private static final String USINFO_PVL	            	= "L";
    private static final String USINFO_SEC_USERNAME			= "N";
    private static final String USINFO_SEC_PASSWORD         = "P";
    private static final String USINFO_SL_SEC_HASH          = "H";
    

    /////////////////////////////////////////////////////////////////////////////////////

    /**
     * Deserializes a UserSpecificInformation object
     * 
     * @param i_deserializer The deserializer to use to initialize the UserSpecificInformation 
     *                       object fields
     * @param i_locale       The locale used for the deserialization
     * @throws SerializationException If a problem deserializing was encountered
     */
    public static IUserSpecificInformation getUserSpecificInformation(
        final IServerDeserializer   i_deserializer,
        final Locale 			    i_locale) throws SerializationException
    {
        // A fresh object per call, so results of separate calls share no state.
        final UserSpecificInformation userSpecificInformation = new UserSpecificInformation();
        
        String sObjectName = i_deserializer.getObjectName(i_locale);
        
        // Any other object name is logged and thrown as a SerializationException carrying
        // USINFO_CLASSID, so no partially filled object is returned.
        if ( !sObjectName.equals( USINFO_CLASSID ) )
        {
            String sMessage = "Wrong object name: " + sObjectName; 
            
            if(LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error(sMessage);
            }

            throw new SerializationException("RCIRASJ3597",
                    USINFO_CLASSID, i_locale, sMessage);
        }
        
        // Start with optional parameter: preferred viewing locale (Integer)
        //
        // Use null to specify there is no preferred viewing locale
        userSpecificInformation.setPreferredViewingLocale(null);
        // Only a present L key replaces the null, and its value is read with getInteger, so it is
        // an integer code rather than a Locale object.
        if ( i_deserializer.propertyExists(USINFO_PVL) )
        {
            userSpecificInformation.setPreferredViewingLocale(
                i_deserializer.getInteger(USINFO_PVL, i_locale));
        }
        
        // No propertyExists check guards N and P, unlike L and H, so a valid serialization is
        // expected to contain both keys.
        userSpecificInformation.setSecondaryUserName(
            i_deserializer.getString(USINFO_SEC_USERNAME, i_locale ));

        userSpecificInformation.setSecondaryPassword(
            i_deserializer.getString(USINFO_SEC_PASSWORD, i_locale ));
        
        //set optional SLUS hash
        userSpecificInformation.setSlUserSecurityHash(null);
        // The hash follows the same optional pattern as L: null unless H is present.
        if ( i_deserializer.propertyExists( USINFO_SL_SEC_HASH ) )
        {
            userSpecificInformation.setSlUserSecurityHash(
                i_deserializer.getString( USINFO_SL_SEC_HASH, i_locale ) );
        }
        
        return userSpecificInformation;
    }
}
