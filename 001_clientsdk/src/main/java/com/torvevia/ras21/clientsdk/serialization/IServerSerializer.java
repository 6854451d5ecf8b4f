package com.torvevia.ras21.clientsdk.serialization;

/**
 * Writes named values, and nested objects, into one string.
 */
public interface IServerSerializer
{
    void setObjectName( String i_sObjectName );

    void setBoolean( String i_sName, boolean i_bValue );

    void setInteger( String i_sName, int i_nValue );

    void setString( String i_sName, String i_sValue );

    /**
     * Writes the object into a nested serializer under the given name.
     */
    void setObject( String i_sName, IServerSerializable i_value );

    String getSerializedString();
}
