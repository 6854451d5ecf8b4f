/*
 * Exposes a generic cache-key provider as a CORBA servant. getKey first passes the request text
 * and binary data through the shared IProcessingRequestMap, which may swap both for stored values
 * and reads or sets the PSS request-id holders. It then asks the provider for a key using whatever
 * values the holders hold after that call. The locale string arrives with each call and is
 * converted per call.
 */
package com.torvevia.ras21.servercore.bridge.servant;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IGenericCacheKeyProvider;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.servercore.bridge.common.IProcessingRequestMap;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.BinaryBufferHolder;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IGenericCacheKeyProviderPOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.common.util.LocaleHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GenericCacheKeyProviderServant extends IGenericCacheKeyProviderPOA
{
    private static Logger LOGGER = Logger.getLogger(GenericCacheKeyProviderServant.class);
    
    public GenericCacheKeyProviderServant(IGenericCacheKeyProvider i_realCache, IProcessingRequestMap i_requestMap)
    {
        m_genericCache = i_realCache;
        m_requestMap = i_requestMap;
    }
    
    /**
     * Returns the provider's key, or "" when the provider returns null; the io_ holders carry the
     * request id in both directions.
     */
    public String getKey(String i_sProcessingRequestText, byte[] i_processingRequestData, String i_sLocale, BooleanHolder io_hasPssRequestId, StringHolder io_pssRequestId) throws PSSAdapterException
    {
        Locale locale = LocaleHelper.getLocale(i_sLocale);        
        
        try
        {
            StringHolder processingRequestString = new StringHolder(i_sProcessingRequestText);
            BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(i_processingRequestData);
            // The holders are built from the inputs and may be rewritten here, so the provider
            // must read holder values, not the parameters.
            m_requestMap.lookupOrAdd(io_hasPssRequestId, io_pssRequestId, processingRequestString, processingRequestBuffer);
            String s = m_genericCache.getKey(processingRequestString.value, processingRequestBuffer.value, locale);
            if (s != null)
            {
                return s;
            }
            return "";
        }
        catch (PSSException e)
        {
            final String sMessage = "Error retrieving key.";
            if (LOGGER.isEnabledFor(Level.ERROR))
            	LOGGER.error(sMessage, e);
            
            // Sends the INTERNAL code with a fixed message; the cause is only logged.
            throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5035", sMessage);
        }
    }
    
    /**
     * The provider that computes keys; each call is forwarded to it.
     */
    private final IGenericCacheKeyProvider m_genericCache;
    /**
     * Shared request map that gives requests and their ids to the key provider and cache servants.
     */
    private final IProcessingRequestMap m_requestMap;
}
