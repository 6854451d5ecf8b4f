/*
 * Adapts CORBA bridge calls onto an in-process IProcessingSubsystem: each operation turns its
 * locale string into a Locale, deserializes string-encoded arguments, calls the real subsystem,
 * then copies or serializes the results into CORBA holders. Failures from the real subsystem and
 * from serialization are logged and rethrown as PSSAdapterException with the INTERNAL code and a
 * separate error id for each site. processRequestStatic, interpretProcessing and
 * getFinalAuditEvents pass request text and binary through the shared request map, and
 * requestIsFinished removes the entry; the cache servants get the same map. The factory methods
 * wrap the subsystem's document processors, result cache and cache key provider in servants
 * activated in this servant's POA. shutdown sets the real subsystem to null, so it has to be the
 * last call the servant serves.
 */
package com.torvevia.ras21.servercore.bridge.servant;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ByteArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvents;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProcessorProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInfoObjectPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProcessingSubsystemHost;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IUserSpecificInformation;
import com.torvevia.ras21.servercore.bridge.ORBManager;
import com.torvevia.ras21.servercore.bridge.common.IProcessingRequestMap;
import com.torvevia.ras21.servercore.bridge.common.ProcessingRequestMap;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.BinaryBufferHolder;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentProcessor;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentProcessorHelper;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentProcessorPOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IGenericCacheKeyProvider;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IGenericCacheKeyProviderHelper;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IGenericCacheKeyProviderPOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingResultCache;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingResultCacheHelper;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingResultCachePOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystemPOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.bridge.proxy.ProcessingSubsystemHostProxy;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.common.util.LocaleHelper;
import com.torvevia.ras21.servercore.requestsubsystem.provided.AuditEvents;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigPropertyInfos;
import com.torvevia.ras21.servercore.requestsubsystem.provided.ConfigValidationNode;
import com.torvevia.ras21.servercore.requestsubsystem.provided.DocumentProcessorProperties;
import com.torvevia.ras21.servercore.requestsubsystem.provided.InterpretedProcessingRequest;
import com.torvevia.ras21.servercore.requestsubsystem.requests.ConfigValueSourceHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.DocumentIdentifierHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.DocumentProcessorPropertiesHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InternalInfraRequestHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InternalInfraResultHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InterpretedProcessingRequestHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestDeserializerFactory;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestSerializerFactory;
import com.torvevia.ras21.servercore.requestsubsystem.requests.UserSpecificInformationHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.INTERNAL;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UserException;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Extends the generated POA skeleton, so the ORB dispatches each bridge operation to the public
 * methods below, and _default_POA is the adapter that new child servants are activated in.
 */
public class ProcessingSubsystemServant extends IProcessingSubsystemPOA
{
	// ----------------------------------------------------------------------------
	// Constructor(s)
	// ----------------------------------------------------------------------------
	public ProcessingSubsystemServant( Locale serverLocale, IProcessingSubsystem realPSS, ORBManager orbManager)
	{
		// Server locale, used for most serialization of results, as opposed to the per-call locale
		// strings that callers pass.
		m_locale = serverLocale;
		m_realPSS = realPSS;
		// Document processor ids start at 1, so the first newDocumentProcessor call registers id 1
		// and leaves m_id at 2.
		m_id = 1;
		this.orbManager = orbManager;
	}
	
	
	// ----------------------------------------------------------------------------
	// IProcessingSubsystem funcs
	// ----------------------------------------------------------------------------
    public String getLibTypeDescription( boolean i_bIsProc, boolean i_bIsCache, String i_sLocale )
		throws PSSAdapterException
	{
    	// LocaleHelper converts the caller's locale string; the subsystem only ever sees the
    	// converted Locale.
    	Locale locale = LocaleHelper.getLocale(i_sLocale);
    	
        try
		{
        	return m_realPSS.getLibTypeDescription( i_bIsProc, i_bIsCache, locale );
		}
		catch( PSSException except )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when getting library type description.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);
			
			// The original exception is only logged; the remote caller gets the INTERNAL code,
			// this fixed message and an error id that tells a PSSException apart from any other
			// throwable.
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5045", sMessage);
		}
		catch( Throwable except)
		{
			// Log the exception
			final String sMessage = "Caught an exception when getting library type description.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5046", sMessage);
		}
    }
    
    
	public void getDocumentProcessorProperties(String i_sLocale, StringHolder o_props)
		throws PSSAdapterException
	{
		Locale locale = LocaleHelper.getLocale(i_sLocale);
		// Empty properties object that the real subsystem fills in; it is then serialized into
		// o_props.
		IDocumentProcessorProperties docProcessorProps = new DocumentProcessorProperties();
		try
		{			
			m_realPSS.getDocumentProcessorProperties(locale,docProcessorProps);	
			try
			{
			   // Serialized with the server locale m_locale, not the caller's locale that was used
			   // for the query.
			   IServerSerializer serializer = RequestSerializerFactory.newSerializer(m_locale);
			   DocumentProcessorPropertiesHelper.fillInDocumentProcessorPropertiesSerializer(docProcessorProps,serializer);
			   o_props.value = serializer.getSerializedString();
			}
			catch (SerializationException except)
			{
			   if (LOGGER.isEnabledFor(Level.ERROR))
				   LOGGER.error("Could not serialize internal infrastructure result",
					 except);
			   
			   // This adapter exception leaves the inner block and reaches the outer
			   // PSSAdapterException clause, which rethrows it unchanged, so the Throwable clause
			   // does not rewrap it under a different error id.
			   throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,
					 "R21ADAPTJ5019", except.getMessage());
			}
		}
		catch( PSSException except )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when serializing internal infrastructure result.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);
			
			// The order of the catch clauses matters: the PSSAdapterException clause must come
			// before the Throwable clause, or serialization failures would be relabelled.
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5047", sMessage);
		}
		catch( PSSAdapterException except )
		{
			// If already wrapped PSS Adapter Exception simply rethrow it
			throw except;
		}
		catch( Throwable except)
		{
			// Log the exception
			final String sMessage = "Caught an exception when serializing internal infrastructure result.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5048", sMessage);
		}
	}

	public void getAuditingInfo(String i_sLocale,
		                        BooleanHolder o_bRequiresAuditing,
		                        IntHolder o_eDefaultFailureId)
 	throws PSSAdapterException
	{
		Locale locale = LocaleHelper.getLocale(i_sLocale);

		try
		{
			// The SDK has its own holder types, separate from the CORBA holders with the same
			// simple names, so the real subsystem fills these and the values are copied across
			// afterwards.
			com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder requiresAuditingHolder = new com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder();
			com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntHolder defaultFailureAuditIdHolder = new com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntHolder();
			m_realPSS.getAuditingInfo(locale,requiresAuditingHolder, defaultFailureAuditIdHolder);
			// The values are copied only after the call returns normally; on an exception the
			// CORBA out holders are left as the caller set them.
			o_bRequiresAuditing.value = requiresAuditingHolder.get();
			o_eDefaultFailureId.value = defaultFailureAuditIdHolder.get();
			}
		catch( PSSException except )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when getting auditing info.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5049", sMessage);
		}
		catch( Throwable except)
		{
			// Log the exception
			final String sMessage = "Caught an exception when getting auditing info.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5050", sMessage);
		}
	}

	public void getInfoStoreQueryStrings(String i_sLocale, StringHolder o_sGenericQuery)
		throws PSSAdapterException
	{
		Locale locale = LocaleHelper.getLocale(i_sLocale);

		try
		{
			// SDK holder filled by the subsystem and copied into the CORBA holder on success.
			com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder genericQueryHolder = new com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder();
			m_realPSS.getInfoStoreQueryStrings(locale,genericQueryHolder);
			o_sGenericQuery.value = genericQueryHolder.get();
		}
		catch( PSSException except )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when getting infoStore query strings.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);

			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5051", sMessage);
		}
		catch( Throwable except)
		{
			// Log the exception
			final String sMessage = "Caught an exception when getting infoStore query strings.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);

			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5052", sMessage);
		}
	}

	public void initialize( com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystemHost pssHost, String locale )
		throws PSSAdapterException
	{
		// The CORBA host reference is wrapped in a proxy so the real subsystem works against the
		// SDK host interface; the proxy is also kept in m_pssHostProxy.
		m_pssHostProxy = new ProcessingSubsystemHostProxy( pssHost );
		// The Locale is built directly from the string as a language code, without LocaleHelper; a
		// value such as en_US therefore becomes a language-only Locale and does not get a country.
		Locale loc = new Locale(locale);
		
		try
		{	
            // Only PSSException is caught here; any other throwable reaches the ORB without being
            // wrapped.
            m_realPSS.initialize( m_pssHostProxy, loc );
        }
		catch( PSSException e )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when initializing processing subsystem servant.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, e);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5053", sMessage);
		}
    }

	public void configurationHasChanged()	throws PSSAdapterException
	{
		try
		{	
            // Pure pass-through; a PSSException becomes error 5054, and any other throwable
            // becomes 5029, which carries the exception's own message.
            m_realPSS.configurationHasChanged();
        }
		catch( PSSException except )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when checking if configuration has changed.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5054", sMessage);
		}
		catch( Throwable except )
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error("Caught throwable", except);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5029",except.getMessage());
		}
    }

	public void getConfigPropertyInfos (boolean i_bCachingProperties,
		                                boolean i_bProcessingProperties,
		                                String  i_sLocale,
		                                StringHolder o_propertyInfos)
	throws PSSAdapterException
	{
		Locale locale = LocaleHelper.getLocale(i_sLocale);

		// Filled by the real subsystem according to the two flags, then serialized with the
		// caller's locale, which differs from getDocumentProcessorProperties.
		ConfigPropertyInfos configPropertyInfos = new ConfigPropertyInfos();
		try
		{
		    m_realPSS.getConfigPropertyInfos(i_bCachingProperties,
		   								     i_bProcessingProperties,
				                             locale,
				                             configPropertyInfos);
			IServerSerializer infoSerializer = RequestSerializerFactory.newSerializer(locale);
			configPropertyInfos.fillInSerializer(infoSerializer);
			o_propertyInfos.value = infoSerializer.getSerializedString();

		}
		catch (SerializationException except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error("Could not serialize config property infos", except);
			// SerializationException is caught first, so serialization failures get their own id
			// before the broader PSSException and Throwable clauses.
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5020",except.getMessage());
		}
		catch( PSSException except )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when serializing config property infos.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);

			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5055", sMessage);
		}
		catch( Throwable except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error("Caught throwable", except);
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5030",except.getMessage());
		}
	}

	public void validateConfigProperty(String i_sPropertyKey,
			                           String i_valueSource,
				                       String i_sLocale,
				                       StringHolder io_validationNode)
	throws PSSAdapterException
	{
		// The outer try exists so that every adapter exception from the four steps below is
		// rethrown as is, while any other throwable becomes error 5028.
		try
		{
			Locale locale = LocaleHelper.getLocale(i_sLocale);
			ConfigValueSource valueSource;
			try
			{
	            // The value source is decoded with the server locale; the validation node below
	            // uses the caller's locale.
	            IServerDeserializer deserializer =
	            	RequestDeserializerFactory.newDeserializer(i_valueSource,m_locale);

	            valueSource=ConfigValueSourceHelper.getConfigValueSource(deserializer,m_locale);
			}
			catch (SerializationException except)
			{
				if (LOGGER.isEnabledFor(Level.ERROR))
					LOGGER.error("Could not deserialize config value source", except);
				throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5027",except.getMessage());
			}

			// io_validationNode is both input and output: its incoming string is decoded into this
			// node, the subsystem adds its verdict, and the node is re-encoded into the same
			// holder.
			ConfigValidationNode validationNode = new ConfigValidationNode();
			try
			{
				IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(io_validationNode.value,locale);
				validationNode.initialize(deserializer,locale);
			}
			catch (SerializationException except)
			{
			   if (LOGGER.isEnabledFor(Level.ERROR))
				   LOGGER.error("Could not deserialize config validation node",
					 except);
			   throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5021",except.getMessage());
			}

			try
			{
				// This step needs both decoded inputs; if either decode fails, the subsystem is
				// never called.
				m_realPSS.validateConfigProperty(i_sPropertyKey,
					                             valueSource,
					                             locale,
					                             validationNode);
			}
			catch( PSSException except )
			{
				// Log the exception
				final String sMessage = "Caught a PSSException when validating config property.";
				if (LOGGER.isEnabledFor(Level.ERROR))
					LOGGER.error(sMessage, except);
				
				throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5056", sMessage);
			}
			try
			{
			   IServerSerializer nodeSerializer = RequestSerializerFactory.newSerializer(locale);
			   validationNode.fillInSerializer(nodeSerializer,locale);
			   // The holder's value is replaced only on success, so a serialization failure leaves
			   // the caller's original node string in place.
			   io_validationNode.value = nodeSerializer.getSerializedString();
			}
			catch (SerializationException except)
			{
			   if (LOGGER.isEnabledFor(Level.ERROR))
				   LOGGER.error("Could not serialize config validation node",
					 except);
			   throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5022",except.getMessage());
			}
		}
		catch( PSSAdapterException except )
		{
			// If already wrapped PSS Adapter Exception simply rethrow it
			throw except;
		}
		catch( Throwable except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error("Caught unchecked exception in validateAdminProperty()", except);

			throw new  PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5028",except.getMessage());
		}
    }

	public  boolean processRequestStatic( String i_reqString,
			byte[] i_reqBin,
			String i_sLocale,
			BooleanHolder   io_hasPssRequestId,
			StringHolder io_pssRequestId,
			StringHolder    o_resString,
			BinaryBufferHolder o_resBin,
			StringHolder o_auditEventsString)
	throws PSSAdapterException
	{
        // instantiate some type safe holders
		com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder   resultTextHolder = new com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder();
		// Fresh SDK holders and an empty audit event collection for the real subsystem to fill.
		ByteArrayHolder resultDataHolder   = new ByteArrayHolder();
		IAuditEvents auditEvents = new AuditEvents();
		Locale      loc = LocaleHelper.getLocale(i_sLocale);
		// The request text and bytes are wrapped in holders because the request map takes holders
		// and may update them together with the id holders.
		StringHolder processingRequestString = new StringHolder(i_reqString);
		BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(i_reqBin);
		// The subsystem is then called with whatever the holders contain after this call, not with
		// the raw arguments.
		m_requestMap.lookupOrAdd(io_hasPssRequestId,io_pssRequestId,processingRequestString,processingRequestBuffer);
		// No catch surrounds this call, so anything it throws reaches the ORB without an adapter
		// error id.
		boolean res = m_realPSS.processRequestStatic(processingRequestString.value,
				processingRequestBuffer.value,
				loc,
				resultTextHolder,
				resultDataHolder,
				auditEvents);
			o_resString.value = resultTextHolder.get();

		// A null from the subsystem becomes an empty string, and a null result buffer an empty
		// array below, so the out values can be marshalled.
		if( o_resString.value == null )
			o_resString.value = "";

		o_resBin.value = resultDataHolder.get();
		if( o_resBin.value == null )
			o_resBin.value = new byte[0];
		try
		{
		   // Audit events are serialized with the server locale, even though the subsystem
		   // received the caller's locale.
		   IServerSerializer serializer = RequestSerializerFactory.newSerializer(m_locale);
		   InternalInfraResultHelper.fillInAuditEventsSerializer(auditEvents,serializer);
		   o_auditEventsString.value = serializer.getSerializedString();
		   // The boolean result is returned only after the audit events have been serialized; if
		   // serialization fails, the result is dropped and error 5023 is raised.
		   return res;
		}
		catch (SerializationException except)
		{
		   if (LOGGER.isEnabledFor(Level.ERROR))
			   LOGGER.error("Could not serialize internal infrastructure result",
				 except);

		   throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5023",except.getMessage());
		}
    }

	public  void interpretProcessing(
		String i_stringDocumentId,
		String i_sSingleSignOnKey,
		String i_sProcessingRequestText,
		byte[] i_processingRequestData,
		boolean i_bHasGenericQueryResults,
		String i_stringGenericQueryResults,
		boolean i_bHasUserQueryResults,
		String i_userSpecificInformation,
		boolean i_hasMsgFromProcessRequest,
		String i_msgFromProcessRequest,
		String i_sLocale,
		BooleanHolder io_hasPssRequestId,
		StringHolder io_pssRequestId,
		BooleanHolder o_needsMoreInfo,
		StringHolder o_stringInterpretedRequest,
		BooleanHolder o_hasMsgForProcessRequest,
		StringHolder o_msgForProcessRequest)
	throws PSSAdapterException
	{
	   // The info messages at entry and in the finally block bracket the whole call, including the
	   // failure paths.
	   if( LOGGER.isInfoEnabled() )
		{
			LOGGER.info( "Entered interpretProcessing() on Java side of Java Bridge" );
		}
    try
	{
	   IDocumentIdentifier documentId;
	    try
		 {
		   // The document identifier is required and is always decoded, using the server locale.
		   IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(i_stringDocumentId,m_locale);
	       documentId = DocumentIdentifierHelper.getDocumentIdentifier(deserializer,m_locale);
		 }
		 catch (SerializationException except)
		 {
		   if (LOGGER.isEnabledFor(Level.ERROR))
			  LOGGER.error("Could not deserialize document identifier",
		   		except);
		   throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5024",except.getMessage());
		 }

	    IInfoObjectPropertyBag genericQueryResults=null;
	    // Generic query results are decoded only when the flag is set; otherwise the string
	    // argument is ignored and null is passed to the subsystem.
	    if (i_bHasGenericQueryResults)
	    {
	    	try
		    {
			   IServerDeserializer deserializer =
				  RequestDeserializerFactory.newDeserializer(i_stringGenericQueryResults,m_locale);
				genericQueryResults =
				  InternalInfraRequestHelper.getInfoObjectPropertyBag(deserializer,m_locale);
		    }
		    catch (SerializationException except)
		    {
			   if (LOGGER.isEnabledFor(Level.ERROR))
				   LOGGER.error("Could not deserialize generic query results",
					 except);
			   throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5025",except.getMessage());
		    }
	    }

	    IUserSpecificInformation userSpecificInformation = null;
		    // User-specific information follows the same rule: a false flag means null reaches the
		    // subsystem, whatever the string holds.
		    if (i_bHasUserQueryResults)
		    {
		    	try
			    {
			       IServerDeserializer deserializer =
					   RequestDeserializerFactory.newDeserializer(i_userSpecificInformation,m_locale);
			       userSpecificInformation=
			         UserSpecificInformationHelper.getUserSpecificInformation(deserializer,m_locale);
			    }
			    catch (SerializationException except)
			    {
				   if (LOGGER.isEnabledFor(Level.ERROR))
					   LOGGER.error("Could not deserialize user query results",
						 except);
				   throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5026",except.getMessage());
			    }
		    }

		Locale locale = LocaleHelper.getLocale(i_sLocale);
		StringHolder processingRequestString = new StringHolder (i_sProcessingRequestText);
		BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(i_processingRequestData);
		// As in processRequestStatic, the request map may update the id and request holders, and
		// the subsystem receives the holder values.
		this.m_requestMap.lookupOrAdd(io_hasPssRequestId,
									  io_pssRequestId,
									  processingRequestString,
									  processingRequestBuffer);
		com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder needsMoreInfo
			= new com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder();
		com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder msgForProcessRequestHolder
			= new com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder();
		String msgFromProcessRequest = null;
		// The message from processRequest is passed on only when its flag is set; otherwise the
		// subsystem sees null.
		if (i_hasMsgFromProcessRequest)
		{
			msgFromProcessRequest = i_msgFromProcessRequest;
		}
		// Empty request object that the subsystem fills in; it is serialized into
		// o_stringInterpretedRequest below.
		InterpretedProcessingRequest interpretedReq = new InterpretedProcessingRequest();	

		try
		{
			m_realPSS.interpretProcessing(
				documentId,
				i_sSingleSignOnKey,
				processingRequestString.value,
				processingRequestBuffer.value,
				genericQueryResults,
				userSpecificInformation,
				msgFromProcessRequest,
				locale,
				needsMoreInfo,
				interpretedReq,
				msgForProcessRequestHolder);
		}
		catch( PSSException except )
		{
			// Log the exception
			final String sMessage = "Caught an exception during interpretProcessing.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, except);

			// The subsystem's exception is only logged; the caller gets the fixed message and
			// error 5057.
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5057", sMessage);
		}

		try
		{
			IServerSerializer serializer = RequestSerializerFactory.newSerializer(m_locale);
			InterpretedProcessingRequestHelper.fillInInterpretedProcessingRequestSerializer(interpretedReq,serializer);
			// The interpreted request is serialized before the needsMoreInfo and message outputs
			// are set, so a serialization failure leaves those holders untouched.
			o_stringInterpretedRequest.value = serializer.getSerializedString();
		}
		catch (SerializationException except)
		{
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error("Could not serialize interpreted processing request",
					except);

			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5018",except.getMessage());
		}
		o_needsMoreInfo.value = needsMoreInfo.get();
		o_msgForProcessRequest.value = msgForProcessRequestHolder.get();
		// A null message is mapped to the pair (false, "") so it can be marshalled; any non-null
		// value, including "", is reported with the flag set to true.
		if (o_msgForProcessRequest.value == null)
		{
			o_hasMsgForProcessRequest.value = false;
			o_msgForProcessRequest.value = "";
		}
		else
		{
			o_hasMsgForProcessRequest.value = true;
		}
    }
    catch( PSSAdapterException except )
    {
    	// If already wrapped PSS Adapter Exception simply rethrow it
    	throw except;
    }
	catch( Throwable except)
	{
		// Log the exception
		final String sMessage = "Caught an exception when serializing internal infrastructure result.";
		if (LOGGER.isEnabledFor(Level.ERROR))
			LOGGER.error(sMessage, except);

		// Throwables other than adapter exceptions become error 5058, with the cause only in the
		// log.
		throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5058", sMessage);
	}
	finally
	{
		if( LOGGER.isInfoEnabled() )
		{
			LOGGER.info( "Leaving interpretProcessing() on Java side of Java Bridge" );
		}
	}
    }

	 public void getFinalAuditEvents(
	 		String i_stringInternalReq,
	 		String i_sProcessingRequestText,
	 		byte[] i_processingRequestData,
	 		boolean i_bResultIsFromCache,
	 		String i_originalAuditEvents,
	 		BooleanHolder io_hasPssRequestId,
	 		StringHolder io_pssRequestId,
	 		StringHolder o_finalAuditEvents)
	 throws PSSAdapterException
	 {
		// Starts as the server locale, which is used only to decode the internal request; after
		// that it is replaced by the request's user product locale.
		Locale locale = m_locale;
	   try
       {
	         IInternalInfrastructureRequest internalInfrastructureRequest;
	         try
	         {
	            // The internal request has to be decoded first, because it supplies the locale
	            // that the audit events are decoded and encoded with.
	            IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(i_stringInternalReq,m_locale);
	            internalInfrastructureRequest =
	               InternalInfraRequestHelper.getInternalInfrastructureRequest(deserializer,m_locale);
	         }
	         catch (SerializationException except)
	         {
	            if (LOGGER.isEnabledFor(Level.ERROR))
	               LOGGER.error("Could not deserialize internal infrastructure request", except);
	            throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5074",except.getMessage());
	         }

	         locale = internalInfrastructureRequest.getUserProductLocale();
	    		StringHolder processingRequestString = new StringHolder (i_sProcessingRequestText);
	    		BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(i_processingRequestData);
	    		// The request map may update the id and request holders, and the subsystem below
	    		// is given their values.
	    		this.m_requestMap.lookupOrAdd(io_hasPssRequestId,
	    									  io_pssRequestId,
	    									  processingRequestString,
	    									  processingRequestBuffer);

	         IAuditEvents  originalAuditEvents = null;
	         try
	         {
	            // The audit events passed in from the caller are decoded with the user product
	            // locale taken from the request.
	            IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(i_originalAuditEvents, locale);
	            originalAuditEvents = InternalInfraResultHelper.getAuditEvents(deserializer, locale);
	         }
	         catch (SerializationException se)
	         {
	            if (LOGGER.isEnabledFor(Level.ERROR))
	               LOGGER.error("Could not deserialize original audit events", se);
	            throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5072",se.getMessage());
	         }
	         // The subsystem builds the final event set from the original events, taking into
	         // account whether the result came from the cache.
	         IAuditEvents  finalAuditEvents =  m_realPSS.getFinalAuditEvents(
	        	internalInfrastructureRequest,
	        	processingRequestString.value,
	        	processingRequestBuffer.value,
	            i_bResultIsFromCache,
	            originalAuditEvents);
				try
				{
					// The final events are serialized with the same user product locale that was
					// used to decode the originals.
					IServerSerializer serializer = RequestSerializerFactory.newSerializer(locale);
			      InternalInfraResultHelper.fillInAuditEventsSerializer(finalAuditEvents,serializer);
			      o_finalAuditEvents.value = serializer.getSerializedString();
				}
				catch (SerializationException se)
				{
					if (LOGGER.isEnabledFor(Level.ERROR))
						LOGGER.error("Could not deserialize live audit events", se);
					throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5073",se.getMessage());
				}
		}
      catch (PSSException e)
      {
         // This clause covers PSSException from any step inside the try, not only the retrieval of
         // the events.
         final String sMessage = "Error retrieving audit events for cached result";
         if (LOGGER.isEnabledFor(Level.ERROR))
            LOGGER.error(sMessage, e);
         throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue,"R21ADAPTJ5071",sMessage);
      }
	 }

	 public void requestIsFinished(boolean i_hasPssRequestId,
		                    String i_pssRequestId, String i_sUniqueClientId,
		                    boolean i_bRequestHasFailed, String i_sLocale)
	 		throws PSSAdapterException
	 {
	 	Locale locale = LocaleHelper.getLocale(i_sLocale);

	 	// The request map entry is removed only when the caller reports an id; the subsystem is
	 	// notified in either case.
	 	if( i_hasPssRequestId )
	 		m_requestMap.remove(i_pssRequestId);

	 	try
        {
            // The failure flag is inverted into a success flag: i_bRequestHasFailed true reaches
            // the subsystem as false.
            m_realPSS.requestIsFinished(i_sUniqueClientId,
                                        !i_bRequestHasFailed,
                                        locale);
        }
        catch (PSSException e)
        {
            final String sMessage = "Caught a PSSException when calling requestIsFinished";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, e);

			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5075", sMessage);
        }
     }
	 
    /**
     * @see IProcessingSubsystemOperations#newDocumentProcessor
     */
    public IDocumentProcessor newDocumentProcessor(String i_dataSetId)
    	    throws PSSAdapterException
    {
    	com.torvevia.ras21.processingsubsystem.sdk.v4_0.IDocumentProcessor docProc = null;

    	try
    	{
    	    // The real processor is created first; if this fails, no id is consumed and no servant
    	    // is made.
    	    docProc = m_realPSS.newDocumentProcessor(i_dataSetId);
    	}
		catch( PSSException e )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when creating new doc processor.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, e);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5059", sMessage);
		}

    	int id = 0;
    	
    	// The id is taken under the m_docProcs monitor, so concurrent calls get distinct ids: with
    	// m_id at 3, one call gets 3 and the next gets 4.
    	synchronized( m_docProcs )
    	{
    		id = m_id++;
    	}
    	
    	// Now make a new DocumentProcessor Servant
    	IDocumentProcessorPOA resPOA = new DocumentProcessorServant(m_locale, docProc, this, id);

        // Get IDocumentProcessor object reference
        IDocumentProcessor res = IDocumentProcessorHelper.narrow(_reference(resPOA)); 
            
        synchronized( m_docProcs )
        {
	        // The id is registered only after activation succeeds; the reference stays in the map
	        // until it is released or until shutdown clears the map.
	        m_docProcs.put(new Integer(id), res);
        }

	    return res;
    }

    /**
     * @see {@link IProcessingSubsystemOperations#newProcessingResultCache}
     */
    public IProcessingResultCache newProcessingResultCache(String rootDir, long maxSize, boolean deleteOnStart, boolean deleteOnStop)
    	    throws PSSAdapterException
    {
    	com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingResultCache pageCache = null;

    	try
    	{
    		// The cache settings are passed through unchanged to the real subsystem.
    		pageCache = m_realPSS.newProcessingResultCache(rootDir, maxSize, deleteOnStart, deleteOnStop);
    	}
		catch( PSSException e )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when serializing internal infrastructure result.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, e);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5060", sMessage);
		}
    	
    	// Now make a new ProcessingResultCache Servant
    	IProcessingResultCachePOA resPOA = new ProcessingResultCacheServant(m_locale, pageCache, m_requestMap);

        // Get IProcessingResultCache object reference
    	IProcessingResultCache res = IProcessingResultCacheHelper.narrow(_reference(resPOA));

    	// Only the most recent cache reference is kept; a second call replaces the first, and
    	// shutdown clears it.
    	m_pageCache = res;
    	
	    return res;
    }

    public void stop()
	{
    	// Repeated calls return at once, so the real subsystem's stop runs at most once per
    	// servant.
    	if (m_bStopWasCalled)
    		return;
    	
    	m_bStopWasCalled = true;

		try
		{
			m_realPSS.stop();
		}
		catch (Throwable except)
		{
			// Failures are logged and swallowed; stop never reports an error to its caller.
			LOGGER.error("Caught exception while stopping PSS: " + except.getMessage(), except);
		}
	}

    /**
     * @see IProcessingSubsystem#shutdown()
     */
	public void shutdown()
	{
		// The flag makes shutdown run once; a repeated call returns before the finally block, so
		// the ORB manager is notified only by the first call.
		if( m_bShutdownWasCalled )
			return;
		
		m_bShutdownWasCalled = true;			
		
		try
		{
			if( LOGGER.isInfoEnabled() )
				LOGGER.info("Processing subsystem servant recieved request to shutdown");
			
			synchronized( m_docProcs )
			{
				// Clears the document processor references under the same monitor that
				// newDocumentProcessor and releaseDocumentProcessor use.
				m_docProcs.clear();
			}
			
			if( m_pageCache != null )
				m_pageCache = null;
			
			if( m_genericCache != null )
				m_genericCache = null;

			// The real subsystem is shut down and then set to null; every later operation that
			// uses m_realPSS then fails.
			m_realPSS.shutdown();
			
			m_realPSS = null;		
		}
		catch (Throwable except)
		{
			// Any failure is logged and not rethrown, and the finally block still notifies the ORB
			// manager.
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error("Caught exception while shutting down PSS: " + except.getMessage(), except);
		}
		finally
		{
			// Let the ORB manager know we've been shutdown
			orbManager.notifyServantShutdown( ORBManager.ManagedServantType.PSS );			
		}
	}
	// ----------------------------------------------------------------------------
	// IProcessingSubsystemOperations Funcs
	// ----------------------------------------------------------------------------
	/**
	 * Removes the {@link IDocumentProcessor} reference with the given id.
	 * 
	 * @param id id to remove.
	 */
	void releaseDocumentProcessor( int id )
	{
    	// Package-private; this is the only place where an entry is removed from m_docProcs, apart
    	// from the clear in shutdown.
    	IDocumentProcessor docProc;
    	
    	synchronized( m_docProcs )
    	{
        	// Removal happens under the lock but deactivation happens outside it. Only a reference
        	// actually found is deactivated, so a second release of the same id does nothing.
        	docProc = m_docProcs.remove(new Integer(id));   		
    	}
    	
    	// If we remove a servant from the table then deactivate it in its POA; ORB.disconnect
    	// serves only objects connected with ORB.connect
    	if( docProc != null )
    	{
    		try
    		{
    			// reference_to_id maps the stored reference back to its object id in this
    			// servant's POA, and deactivating that id releases the servant.
    			_default_POA().deactivate_object( _default_POA().reference_to_id( docProc ) );
    		}
    		catch( UserException except )
    		{
    			// The POA's checked exceptions are turned into the INTERNAL system exception,
    			// which is unchecked and can therefore leave this method.
    			throw new INTERNAL( except.toString() );
    		}
    	}
	}
	
	
    public IGenericCacheKeyProvider newGenericCacheKeyProvider()
        throws PSSAdapterException
    {
    	com.torvevia.ras21.processingsubsystem.sdk.v4_0.IGenericCacheKeyProvider genericCache = null;

    	try
    	{
    		// This factory takes no arguments and no locale; a PSSException becomes error 5061.
    		genericCache = m_realPSS.newGenericCacheKeyProvider();
    	}
		catch( PSSException e )
		{
			// Log the exception
			final String sMessage = "Caught a PSSException when creating a new generic cache key provider.";
			if (LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error(sMessage, e);
			
			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5061", sMessage);
		}

		// The key provider servant shares the request map, like the result cache servant.
		IGenericCacheKeyProviderPOA resPOA = new GenericCacheKeyProviderServant(genericCache, m_requestMap);
		IGenericCacheKeyProvider res = IGenericCacheKeyProviderHelper.narrow(_reference(resPOA));
		// Only the most recent provider reference is kept, and shutdown clears it.
		m_genericCache = res;
		
		return res;
    }
    
    /**
     * Indicates if this PSS uses the generic cache.
     */
    public boolean usesGenericCache()
    {
    	// No catch here, so an exception from the subsystem, including the failure after shutdown
    	// has set m_realPSS to null, reaches the ORB directly.
    	return m_realPSS.usesGenericCache();
    }
    
	/**
	 * The reference of a servant made inside a call: servant_to_reference activates it in this
	 * servant's POA, while _this would return the reference of the request running here, this
	 * subsystem itself.
	 */
	private com.crystaldecisions.thirdparty.org.omg.CORBA.Object _reference(Servant i_servant)
	{
		try
		{
			// The servant is activated in the same POA as this servant, so
			// releaseDocumentProcessor can later find it there through reference_to_id.
			return _default_POA().servant_to_reference(i_servant);
		}
		catch (UserException except)
		{
			// The root POA activates servants implicitly, so neither ServantNotActive nor
			// WrongPolicy is expected here.
			throw new INTERNAL(except.toString());
		}
	}

	// ----------------------------------------------------------------------------
	// Private methods and members
	// ----------------------------------------------------------------------------
	private static final Logger LOGGER =
		Logger.getLogger(ProcessingSubsystemServant.class.getName());
	/**
	 * Server locale from the constructor; it is used to serialize most results and to decode
	 * several of the inputs.
	 */
	private Locale m_locale;
	/**
	 * Set to null by shutdown; every operation except stop, shutdown and releaseDocumentProcessor
	 * calls through it.
	 */
	private IProcessingSubsystem m_realPSS;
	/**
	 * Set by initialize; no other method in the class reads it.
	 */
	private IProcessingSubsystemHost m_pssHostProxy;
	/**
	 * Integer id to document processor reference; all access is synchronized on this map, which
	 * also serves as the lock for m_id.
	 */
	private final Map<Integer, IDocumentProcessor> m_docProcs = new HashMap<Integer, IDocumentProcessor>();
	/**
	 * Shared with the result cache and key provider servants; processing calls add entries through
	 * lookupOrAdd and requestIsFinished removes them.
	 */
	private final IProcessingRequestMap m_requestMap = new ProcessingRequestMap();
	/**
	 * Next document processor id; it is read and incremented only while holding the m_docProcs
	 * monitor.
	 */
	private int m_id;
	/**
	 * Guard flags that make stop and shutdown run their work at most once each.
	 */
	private boolean m_bStopWasCalled = false;
	private boolean m_bShutdownWasCalled = false;
	
	/**
	 * The latest reference from each cache factory; shutdown sets both to null.
	 */
	private IProcessingResultCache m_pageCache;
	private IGenericCacheKeyProvider m_genericCache;
	/**
	 * Notified of this servant's shutdown in the finally block of shutdown.
	 */
	private ORBManager orbManager;
}
