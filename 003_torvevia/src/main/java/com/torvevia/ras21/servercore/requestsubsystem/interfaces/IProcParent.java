package com.torvevia.ras21.servercore.requestsubsystem.interfaces;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;

public interface IProcParent extends com.torvevia.ras21.servercore.requestsubsystem.interfaces.IServerParent
{
    /**
     * Registers a proc child with its initialization status; the child is typed as Object, so no
     * type is enforced here.
     */
    public void setProcChild(
                        String i_sInitStatus,
                        Object i_procChild,
                        java.util.Locale i_locale)
                    throws ServerCoreException;



    public com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentFileCache getDocumentFileCache(java.util.Locale i_locale)
        throws ServerCoreException
    ;

}
