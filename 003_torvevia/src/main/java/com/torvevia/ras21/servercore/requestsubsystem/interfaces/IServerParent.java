/*
 * Declares the one call every server parent offers: a lookup of a configuration item by key name
 * and locale, which can fail with ServerCoreException.
 */
package com.torvevia.ras21.servercore.requestsubsystem.interfaces;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

/**
 * A StringHolder is passed in alongside the key, so besides the returned ConfigValueSource a
 * second result can travel back to the caller through that holder.
 */
public interface IServerParent
{
    /**
     * This method gets a config item from the parent
     */
    public com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource
                                getServerConfigProperty(
                                                        String i_sKeyName,
                                                        java.util.Locale i_locale,
                                                        com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder o_stringHolderToReceiveValue)
                                    throws ServerCoreException;
}
