/*
 * Exposes a processing-result cache as a CORBA servant. lookup, add and approximateKey share one
 * flow: rebuild the internal request from its serialized string with m_locale, pass the key text
 * and binary data through the shared request map's lookupOrAdd, turn the has-message flag into a
 * string or null, then call the wrapped cache. exists and deleteKey forward the key directly and
 * skip the map. Failures leave as PSSAdapterException with the INTERNAL code and a code for each
 * call site. getUsageRate, getHitRate and shutdown forward to the cache, and shutdown logs any
 * error instead of raising it.
 */
package com.torvevia.ras21.servercore.bridge.servant;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingResultCache;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ByteArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.servercore.bridge.common.IProcessingRequestMap;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.BinaryBufferHolder;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingResultCachePOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InternalInfrastructureResult;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InternalInfraRequestHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InternalInfraResultHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestDeserializerFactory;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestSerializerFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ProcessingResultCacheServant extends IProcessingResultCachePOA
{	
	/**
	 * Package-private; the locale is fixed per servant and used for every deserialization and
	 * serialization it does.
	 */
	ProcessingResultCacheServant(Locale i_locale, IProcessingResultCache real, IProcessingRequestMap i_requestMap)
	{
		m_locale = i_locale;
		m_real = real;
        m_requestMap = i_requestMap;
	}
	
/**
 * Returns the cache's hit flag. The infrastructure result is serialized into o_stringInfraRes
 * whether or not the lookup hit, and text and data come back as "" or empty on null.
 */
public boolean lookup(final String i_stringInternalReq,
			          final String i_key,
					  final byte[] i_binReq,
					  final boolean i_bHasMsgFromProcessRequest,
					  final String i_sMsgFromProcessRequest,
					  final String i_userId,					  
					  final BooleanHolder io_hasPssRequestId,
					  final StringHolder io_pssRequestId,
					  final StringHolder o_stringInfraRes,
					  final StringHolder o_stringRes,
					  final BinaryBufferHolder o_binRes)
		throws PSSAdapterException
	{
		boolean res=false;

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Entered lookup() on Java side of Java Bridge");
		}

		try
		{
			IInternalInfrastructureRequest InternalInfrastructureRequest = null;
			try
			{
				IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(i_stringInternalReq, m_locale);
				InternalInfrastructureRequest = InternalInfraRequestHelper.getInternalInfrastructureRequest(deserializer, m_locale);
			}
			catch (SerializationException except)
			{
				if(LOGGER.isEnabledFor(Level.ERROR))
					LOGGER.error("Could not deserialize internal infrastructure request", except);					

				throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5013", except.getMessage());
			}		
            // The cache fills SDK holder types, which differ from the CORBA StringHolder imported
            // above; their contents are copied into the CORBA holders afterwards.
            com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder resHolder = new com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder();
            ByteArrayHolder binHolder = new ByteArrayHolder();
            StringHolder processingRequestString = new StringHolder(i_key);
            BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(i_binReq);
            // May replace the key and data in the holders and sets or reads the request id; the
            // cache receives the holder values.
            m_requestMap.lookupOrAdd(io_hasPssRequestId, io_pssRequestId, processingRequestString, processingRequestBuffer);
            String sRealMsgFromProcessRequest = i_bHasMsgFromProcessRequest ? i_sMsgFromProcessRequest : null;
            // A fresh result object the cache fills during lookup, so the caller always gets a
            // serialized result, even an empty one.
            IInternalInfrastructureResult internalInfrastructureResult = new InternalInfrastructureResult();
            res = m_real.lookup(InternalInfrastructureRequest, processingRequestString.value, processingRequestBuffer.value, sRealMsgFromProcessRequest, i_userId, internalInfrastructureResult, resHolder, binHolder);
			try
			{
                IServerSerializer serializer = RequestSerializerFactory.newSerializer(m_locale);
                InternalInfraResultHelper.fillInInternalInfraResultSerializer(internalInfrastructureResult, serializer);
                o_stringInfraRes.value = serializer.getSerializedString();
			}	
			catch (SerializationException except)
			{
				if(LOGGER.isEnabledFor(Level.ERROR))
					LOGGER.error("Could not serialize internal infrastructure result", except);					

				// Becomes a PSSException, not a PSSAdapterException, so it reaches the Throwable
				// handler and the caller sees R21ADAPTJ5037 with a fixed message.
				throw PSSExceptionHelper.toPSSException(except, m_locale);
			}		
			o_stringRes.value = resHolder.get();
			if (o_stringRes.value == null)
			{
				o_stringRes.value = "";
			}

			o_binRes.value = binHolder.get();
			if (o_binRes.value == null)
			{
				o_binRes.value = new byte[]{};
			}
		}
		catch (PSSAdapterException except)
		{
			throw except;
		}
		catch (Throwable except)
		{
			final String sMessage = "Caught exception when performing lookup.";
			if(LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);

			// The caller gets only the fixed text; the real cause is only logged.
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5037", sMessage);
		}
		finally
		{
			// Runs on every exit, including the ones that throw, so each entry log line has a
			// leave line.
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Leaving lookup() on Java side of Java Bridge");
			}
		}		  		

		return res;
	}

	/**
	 * Stores a result under the request's key. Both the internal request and the internal result
	 * arrive serialized and are decoded first (R21ADAPTJ5015 and R21ADAPTJ5016). Only the key and
	 * request data go through the request map; the result text and data are passed through
	 * unchanged.
	 */
	public void add(final String i_stringInternalReq,
			        final String i_key,
			        final byte[] i_binReq,
				    final boolean i_bHasMsgFromProcessRequest,
					final String i_sMsgFromProcessRequest,
					final String i_userId,					
				    final String i_stringInternalRes,
				    final String i_stringRes,
				    final byte[] i_binRes,
					final String i_stringResForFutureRequests,
					final byte[] i_binResForFutureRequests,
				    final BooleanHolder io_hasPssRequestId,
					final StringHolder io_pssRequestId)
      throws PSSAdapterException
	{		
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Entered add() on Java side of Java Bridge");
		}

		try
		{
			IInternalInfrastructureRequest InternalInfrastructureRequest = null;
			try
			{
				IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(i_stringInternalReq, m_locale);
				InternalInfrastructureRequest = InternalInfraRequestHelper.getInternalInfrastructureRequest(deserializer, m_locale);				
			}
			catch (SerializationException except)
			{
				if(LOGGER.isEnabledFor(Level.ERROR))
					LOGGER.error("Could not deserialize internal infrastructure request", except);					

				throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5015", except.getMessage());
			}

			IInternalInfrastructureResult InternalInfrastructureResult = null;
			try
			{
				IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(i_stringInternalRes, m_locale);
				InternalInfrastructureResult = InternalInfraResultHelper.getInternalInfrastructureResult(deserializer, m_locale);
			}
			catch (SerializationException except)
			{
				if(LOGGER.isEnabledFor(Level.ERROR))
					LOGGER.error("Could not deserialize internal infrastructure result", except);					

				throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5016", except.getMessage());
			}		            
            StringHolder processingRequestString = new StringHolder(i_key);
            BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(i_binReq);
            // Must run before add so the entry is stored under the same key and data a later
            // lookup on this map would produce.
            m_requestMap.lookupOrAdd(io_hasPssRequestId, io_pssRequestId, processingRequestString, processingRequestBuffer);
            final String sRealMsgFromProcessRequest = i_bHasMsgFromProcessRequest ? i_sMsgFromProcessRequest : null;
            m_real.add(InternalInfrastructureRequest, processingRequestString.value, processingRequestBuffer.value, sRealMsgFromProcessRequest,
		    		i_userId, InternalInfrastructureResult,	
				    i_stringRes, i_binRes, i_stringResForFutureRequests, i_binResForFutureRequests);
		}
		catch (PSSAdapterException except)
		{
			throw except;
		}
		catch (PSSException except)
		{
			final String sMessage = "Caught exception when performing add.";
			if(LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);					

			// Keeps the cache's root cause and message but always sends the INTERNAL code,
			// whatever code the cache set.
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, except.getRootCause(), except.getMessage());
		}				
		catch (Throwable except)
		{
			final String sMessage = "Caught exception when performing add.";
			if(LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);					

			// Failures other than PSSException reach the caller only as the fixed message with
			// R21ADAPTJ5039.
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5039", sMessage);
		}
		finally
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Leaving add() on Java side of Java Bridge");
			}
		}
	}

/**
 * The key is used as given, with no request-map step; a cache error becomes R21ADAPTJ5078 with a
 * fixed message.
 */
public boolean exists(String key) throws PSSAdapterException
{
	try
	{
		return m_real.exists(key);
	}
	catch (PSSException except)
	{
		final String sMessage = "Caught exception in exists()";
		if(LOGGER.isEnabledFor(Level.ERROR))
			LOGGER.error(sMessage, except);					

		throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5078", sMessage);
	}	
}

/**
 * Removes the entry for the key as given; a cache error becomes R21ADAPTJ5079, with the cause only
 * logged.
 */
public void deleteKey(String key) throws PSSAdapterException
{
	try
	{
		m_real.deleteKey(key);
	}
	catch (PSSException except)
	{
		final String sMessage = "Caught exception in deleteKey()";
		if(LOGGER.isEnabledFor(Level.ERROR))
			LOGGER.error(sMessage, except);

		throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5079", sMessage);
	}	
}

/**
 * Returns the cache's approximate key, or "" when it returns null or is never reached. The key is
 * built from i_stringReq after the request-map step.
 */
public String approximateKey(final String i_stringInternalReq,
                   			 final String i_stringReq,
                   			 final byte[] i_binReq,				   
                   			 final boolean i_bHasMsgFromProcessRequest,
                   			 final String i_sMsgFromProcessRequest,
                   			 final BooleanHolder io_hasPssRequestId,
                   			 final StringHolder io_pssRequestId)
		throws  PSSAdapterException
	{
        String sRet = "";
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Entered approximateKey() on Java side of Java Bridge");
		}

		try
		{
			IInternalInfrastructureRequest InternalInfrastructureRequest = null;
			try
			{
				IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(i_stringInternalReq, m_locale);
				InternalInfrastructureRequest = InternalInfraRequestHelper.getInternalInfrastructureRequest(deserializer, m_locale);				
			}
			catch (SerializationException except)
			{
				if(LOGGER.isEnabledFor(Level.ERROR))
					LOGGER.error("Could not deserialize internal infrastructure request", except);					

				throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5017", except.getMessage());
			}

            StringHolder processingRequestString = new StringHolder(i_stringReq);
            BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(i_binReq);
            m_requestMap.lookupOrAdd(io_hasPssRequestId, io_pssRequestId, processingRequestString, processingRequestBuffer);
            final String sRealMsgFromProcessRequest = i_bHasMsgFromProcessRequest ? i_sMsgFromProcessRequest : null;
            try
            {
                String s = m_real.approximateKey(InternalInfrastructureRequest, processingRequestString.value, processingRequestBuffer.value, sRealMsgFromProcessRequest);
                if (null != s)
                {
                    sRet = s;
                }
            }
            catch (PSSException e)
            {
                final String sMessage = "Caught PSSException when performing lookupOrAdd.";
        		if(LOGGER.isEnabledFor(Level.ERROR))
        			LOGGER.error(sMessage, e);
        		String localizedMessage = ServerCoreResourceBundle.getString("InternalError", m_locale);
        		// This wrapped PSSException is not a PSSAdapterException, so the outer Throwable
        		// handler catches it and the caller receives R21ADAPTJ5041; the R21ADAPTJ5040
        		// exception appears only in the log.
        		throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, "R21ADAPTJ5040", sMessage, e);
            }
            
		}
		catch (PSSAdapterException except)
		{
			throw except;
		}
		catch (Throwable except)
		{
			final String sMessage = "Caught exception when performing lookupOrAdd.";
			if(LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);					

			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5041", sMessage);
		}
		finally
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Leaving approximateKey() on Java side of Java Bridge");
			}
		}

        return sRet;
	}

	/**
	 * Forwarded with no mapping or defaulting; the value's range is whatever the cache reports.
	 */
	public double getUsageRate()
	{		
		return m_real.getUsageRate();				
	}

	public double getHitRate()
	{		
		return m_real.getHitRate();				
	}
	
	/**
	 * Any Throwable from the cache is logged and swallowed, so a shutdown never fails toward the
	 * caller.
	 */
	public void shutdown()
	{
		try
		{
			m_real.shutdown();
		}
		catch (Throwable except)
		{
			if(LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error("Caught exception in shutdown()", except);				
		}
	}

	private final Locale m_locale;
	private final IProcessingResultCache m_real;
    /**
     * Shared with the other servants built on the same map, so an id set here can be resolved in a
     * later call.
     */
    private final IProcessingRequestMap m_requestMap;
    private static Logger LOGGER = Logger.getLogger(ProcessingResultCacheServant.class);
};
