/*
 * Converts a document identifier to and from the server serializer format: an object named "DI"
 * holding an integer type under "T" and a string id under "I". getDocumentIdentifier checks the
 * object name, maps the integer back to an IdType and then reads the id.
 * fillInDocumentIdentifierSerializer writes the same three items, so the keys and type numbers
 * used by one must match the other.
 */
package com.torvevia.ras21.servercore.requestsubsystem.requests;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;
import com.torvevia.ras21.servercore.requestsubsystem.provided.DocumentIdentifier;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DocumentIdentifierHelper
{
	private static final Logger LOGGER = Logger.getLogger( 
		DocumentIdentifierHelper.class );

	/**
	 * Object name that the writer sets and the reader requires; any other name makes reading fail
	 * with a SerializationException.
	 */
	private static final String IIREQ_DOCID_CLASSID = "DI";

	// DocumentID type (CUID, InfoObject, ClientFile, ServerFile, etc.)
	private static final String IIREQ_DOCID_TYPE	= "T";
	private static final String IIREQ_DOCID_ID		= "I";


	/**
	 * Builds a DocumentIdentifier from a deserializer positioned on a "DI" object. The locale is
	 * passed to every read and to each exception thrown.
	 */
	public static IDocumentIdentifier getDocumentIdentifier( IServerDeserializer i_deserializer, Locale i_locale )
		throws SerializationException
	{
		DocumentIdentifier docId = new DocumentIdentifier();

		String sObjectName = i_deserializer.getObjectName( i_locale );
		if( ! sObjectName.equals( IIREQ_DOCID_CLASSID ) )
		{
			String sMessage = "Wrong object name: " + sObjectName;
			if( LOGGER.isEnabledFor( Level.ERROR ) )
				LOGGER.error( sMessage );
			throw new SerializationException( "RCIRASJ3595", IIREQ_DOCID_CLASSID, i_locale, sMessage );
		}

		int docIdInt = i_deserializer.getInteger( IIREQ_DOCID_TYPE, i_locale );
		IDocumentIdentifier.IdType docIdType = null;

		// Only the five IdType constants listed here are accepted, matched on their nValue; for
		// example a value equal to CUID_VALUE yields IdType.CUID, while any other integer is
		// logged and rejected.
		switch( docIdInt )
		{
		case IDocumentIdentifier.IdType.SERVER_FILE_VALUE: 
			docIdType = IDocumentIdentifier.IdType.SERVER_FILE;
			break;
		case IDocumentIdentifier.IdType.CLIENT_FILE_VALUE: 
			docIdType = IDocumentIdentifier.IdType.CLIENT_FILE;
			break;
		case IDocumentIdentifier.IdType.CUID_VALUE: 
			docIdType = IDocumentIdentifier.IdType.CUID;
			break;
		case IDocumentIdentifier.IdType.OBJECT_ID_VALUE: 
			docIdType = IDocumentIdentifier.IdType.OBJECT_ID;
			break;
		case IDocumentIdentifier.IdType.NEW_DOCUMENT_VALUE: 
			docIdType = IDocumentIdentifier.IdType.NEW_DOCUMENT;
			break;
		default: 
			String sMessage = "Invalid document identifier type: " + docIdInt;
			if( LOGGER.isEnabledFor( Level.ERROR ) )
				LOGGER.error( sMessage );
			throw new SerializationException( "RCIRASJ3596", IIREQ_DOCID_TYPE, i_locale, sMessage );
		}

		docId.setIdType( docIdType );

		docId.setId( i_deserializer.getString( IIREQ_DOCID_ID, i_locale ) );

		return docId;
	}


	public static void fillInDocumentIdentifierSerializer( DocumentIdentifier i_documentId,
		IServerSerializer io_serializer )
	{
		io_serializer.setObjectName( IIREQ_DOCID_CLASSID );
		// The type is stored as the enum's nValue, the same number the reader's switch matches
		// against.
		io_serializer.setInteger( IIREQ_DOCID_TYPE, i_documentId.getIdType().nValue );
		io_serializer.setString( IIREQ_DOCID_ID, i_documentId.getId() );
	}
}
