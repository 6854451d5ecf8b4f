package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IUserSpecificInformation;

/**
 * Container for miscellaneous user specific context information.
 */
public class UserSpecificInformation
implements IUserSpecificInformation {
    
    /**
     * Gets the preferred Viewing Locale.
     * 
     * @return the preferred Viewing Locale
     */
    public Integer getPreferredViewingLocale() {
        // Starts at 0, but can be null because the setter accepts null.
        return m_preferredViewingLocale;
    }
    
    /**
     * Sets the preferred viewing locale.
     * @param i_preferredViewingLocale The preferred viewing locale.
     */
    public void setPreferredViewingLocale
    (Integer i_preferredViewingLocale) {
        // No null check: null is stored as given and prints as "null" in toString.
        m_preferredViewingLocale = i_preferredViewingLocale;
    }
    
    
    /**
     * Gets the secondary password.
     * @return The password.
     */
    public String getSecondaryPassword() {
        // Starts as an empty string and is never null unless the setter was given null.
        return m_secondaryPassword;
    }
    
    
    /**
     * Sets the secondary password.
     * @param i_secondaryPassword The Password.
     */
    public void setSecondaryPassword(String i_secondaryPassword) {
        m_secondaryPassword = i_secondaryPassword;
    }
    
    
    /**
     * Gets the secondary user name.
     * @return The secondary user name.
     */
    public String getSecondaryUserName() {
        return m_secondaryUserName;
    }
    
    
    /**
     * Sets the secondary user name.
     * @param i_secondaryUserName The secondary user name.
     */
    public void setSecondaryUserName(String i_secondaryUserName) {
        m_secondaryUserName = i_secondaryUserName;
    }
    
    
    /**
     * Gets the slUserSecurityHash.
     * @return the string representation of slUserSecurityHash.
     */
    public String getSlUserSecurityHash() {
        return m_slUserSecurityHash;
    }
    
    
    /**
     * Sets the slUserSecurityHash.
     * @param i_slUserSecurityHash the string representation of 
     * slUserSecurityHash.
     */
    public void setSlUserSecurityHash(String i_slUserSecurityHash) {
        m_slUserSecurityHash = i_slUserSecurityHash;
    }
    
    /**
     * {@inheritDoc}
     * Returns a debug string representation of this object.
     * 
     * @return a string representation of this object.
     */
    @Override
    public String toString() {
        // This delegates to the static form so that every IUserSpecificInformation implementation
        // produces the same text.
        return UserSpecificInformation.toString(this);
    }
    
    /**
     * Returns a debug string representation of the given object.
     * @param userSpecificInformation The IUserSpecificInformation object, for
     * which the debug string should be returned.
     * 
     * @return a string representation of the given object.
     */
    public static String toString(IUserSpecificInformation userSpecificInformation) {
        StringBuilder resultString = new StringBuilder();
        resultString.append("UserSpecificInformation ( ");
        resultString.append("pvl=<");
        // Each getter result except the secondary password, which is masked, is appended as it
        // stands. A null field appears as "null", and empty strings show as "<>".
        resultString.append(userSpecificInformation.getPreferredViewingLocale());
        resultString.append("> ");
        resultString.append("secondaryUserName=<");
        resultString.append(userSpecificInformation.getSecondaryUserName());
        resultString.append("> ");
        resultString.append("secondaryPassword=<");
        resultString.append("****");
        resultString.append("> ");
        resultString.append("slUserSecurityHash=<");
        resultString.append(userSpecificInformation.getSlUserSecurityHash());
        resultString.append("> ");
        resultString.append(")");
        
        return resultString.toString();
    }
    
    
    
    
    /**
     * ID of the preferred viewing locale. Default value 0
     */
    private Integer m_preferredViewingLocale = 0;
    
    /**
     * Secondary user name.
     */
    private String m_secondaryUserName = "";
    
    /**
     * Secondary user password.
     */
    private String m_secondaryPassword = "";
    
    /**
     * Security hash of the user.
     */
    private String m_slUserSecurityHash = "";


    
}
