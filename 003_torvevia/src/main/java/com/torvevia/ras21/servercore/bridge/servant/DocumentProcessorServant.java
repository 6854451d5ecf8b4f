/*
 * Exposes a document processor as a CORBA servant. processRequest turns the serialized internal
 * request back into an object using m_locale and hands it, with the request text, binary data and
 * optional message, to the wrapped processor. The processor writes its output into a
 * SingleThreadedResultReceiver, which this servant then reads into the CORBA out-holders, putting
 * empty values in place of nulls. Every failure leaves as a PSSAdapterException. shutdown stops
 * the processor and then asks the owning ProcessingSubsystemServant to release this servant's id.
 */
package com.torvevia.ras21.servercore.bridge.servant;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IDocumentProcessor;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureResult;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.BinaryBufferHolder;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IDocumentProcessorPOA;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.SingleThreadedResultReceiver;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InternalInfraRequestHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.InternalInfraResultHelper;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestDeserializerFactory;
import com.torvevia.ras21.servercore.requestsubsystem.requests.RequestSerializerFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DocumentProcessorServant extends IDocumentProcessorPOA
{
	 private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.servercore.bridge.servant.DocumentProcessorServant");
	 
	/**
	 * Decodes the request, runs the processor, then fills all seven out-holders; an exception at
	 * any step leaves the holders that come after it unset.
	 */
	public void processRequest(final String i_stringInternalReq,
				   final String i_stringReq,
				   final byte[] i_binreq,				   
				   final boolean i_hasMsgForProcessRequest,
				   final String i_msgForProcessRequest,
				   final StringHolder o_stringInfraRes,
				   final StringHolder o_stringRes,
				   final BinaryBufferHolder o_binres,
				   final StringHolder o_stringResForFutureRequests,
				   final BinaryBufferHolder o_binresForFutureRequests,
				   final BooleanHolder o_hasMsgFromProcessRequest,
				   final StringHolder o_msgFromProcessRequest)
		throws PSSAdapterException
	{
		// An error the processor reports reaches the caller as a PSSAdapterException with the
		// processor's error code, root cause and message; any other failure carries the INTERNAL
		// error code.
		try
		{
			IInternalInfrastructureRequest InternalInfrastructureRequest = null;
			try
			{
				IServerDeserializer deserializer = RequestDeserializerFactory.newDeserializer(i_stringInternalReq, m_locale);
				InternalInfrastructureRequest = InternalInfraRequestHelper.getInternalInfrastructureRequest(deserializer, m_locale);				
			}
			catch(SerializationException except)
			{				
				if(LOGGER.isEnabledFor(Level.ERROR))
					LOGGER.error("Could not deserialize internal infrastructure request", except);					

				// R21ADAPTJ5011 marks a request that could not be deserialized and carries the
				// serializer's message to the caller.
				throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5011", except.getMessage());
			}

			// The message arrives as a flag and a string pair; when the flag is false the
			// processor receives null, whatever the string holds.
			String msgForProcessRequest = null;
			if (i_hasMsgForProcessRequest)
			{
				msgForProcessRequest = i_msgForProcessRequest;
			}

			// The processor delivers its results through this receiver, and may also report a
			// failure there instead of throwing, so the receiver's exception is checked right
			// after the call.
			SingleThreadedResultReceiver resultReceiver = new SingleThreadedResultReceiver();
			m_docProc.processRequest(InternalInfrastructureRequest, i_stringReq, i_binreq, msgForProcessRequest, resultReceiver);
			if (null != resultReceiver.getException())
			{
				// Rethrown so the outer handlers map it: a PSSException keeps its own error code,
				// and anything else becomes INTERNAL with R21ADAPTJ5031.
				throw resultReceiver.getException();
			}

			
            IInternalInfrastructureResult internalInfrastructureResult = resultReceiver.getInternalInfrastructureResult();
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

				throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5012", except.getMessage());
			}			

			// Null text or data from the receiver becomes "" or a zero-length array, so no
			// out-holder is left null.
			o_stringRes.value = resultReceiver.getProcessingResultText();
			if (o_stringRes.value == null)
			{
				o_stringRes.value = "";
			}

			o_binres.value = resultReceiver.getProcessingResultData();
			if (o_binres.value == null)
			{
				o_binres.value = new byte[]{};
			}

			o_stringResForFutureRequests.value = resultReceiver.getProcessingResultTextForFutureRequests();
			if (o_stringResForFutureRequests.value == null)
			{
				o_stringResForFutureRequests.value = "";
			}

			o_binresForFutureRequests.value = resultReceiver.getProcessingResultDataForFutureRequests();
			if (o_binresForFutureRequests.value == null)
			{
				o_binresForFutureRequests.value = new byte[]{};
			}

			o_msgFromProcessRequest.value = resultReceiver.getMsgFromProcessRequest();
			// The boolean holder records whether the processor produced a message, because the
			// string holder is never null and cannot show its absence.
			if (o_msgFromProcessRequest.value == null)
			{
				o_hasMsgFromProcessRequest.value = false;
				o_msgFromProcessRequest.value = "";

			}
			else
			{
				o_hasMsgFromProcessRequest.value = true;
			}
			
			
		
			
		}
		catch (PSSAdapterException except)
		{
			// Caught first so that codes set inside the block, such as R21ADAPTJ5012, are not
			// replaced by the generic Throwable mapping.
			throw except;
		}
		catch (PSSException except)
		{
			throw new PSSAdapterException(except.getErrorCode().nValue, except.getRootCause(), except.getMessage());
		}
		catch (Throwable except)
		{
			if(LOGGER.isEnabledFor(Level.ERROR))
				LOGGER.error("Caught throwable", except);				

			throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "R21ADAPTJ5031", except.getMessage());
		}
	}

	/**
	 * Shuts the processor down before releasing its id, so the owner drops an entry that has
	 * already stopped.
	 */
	public void shutdown()
	{
		m_docProc.shutdown();
		m_pss.releaseDocumentProcessor(m_id);
		m_pss = null;
	}

	/**
	 * Package-private: the ProcessingSubsystemServant passed in builds it, and id is the key later
	 * passed back to that servant's releaseDocumentProcessor.
	 */
	DocumentProcessorServant(Locale i_locale, IDocumentProcessor real, ProcessingSubsystemServant pss, int id)
	{
		m_locale = i_locale;
		m_docProc = real;
		m_pss = pss;
		m_id = id;
	}

	private Locale m_locale;
	private IDocumentProcessor m_docProc;
	private ProcessingSubsystemServant m_pss;
	private int m_id;

};
