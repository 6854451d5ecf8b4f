/*
 * Turns a stringified IOR into a document-connection reference, asks a repository for a
 * connection, and posts a FullRequest over an open connection, unpacking the three returned parts
 * into a FullResult. getService sends a serialized GetConnection plus the caller's document bytes,
 * which getBytesFromStream reads fully into memory before the remote call. All methods are static,
 * the class cannot be instantiated, and the only shared state is LOGGER. In getService,
 * processRequest and getBytesFromStream, caught CORBA, serialization, number-parsing,
 * expired-service and I/O failures are logged and rethrown as ServerConnectionException with a
 * localized message and a RASLIB code. getServiceFromInitService instead swallows every error and
 * returns null.
 */
package com.torvevia.ras21.clientsdk.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.ServerConnectionException;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnection;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHelper;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHolder;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionOperations;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryOperations;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.messages.ServerCoreResult;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializerFactory;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializerFactory;
import com.crystaldecisions.enterprise.ocaframework.IManagedService;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Helper class that encapsulates the CORBA calls and stream I/O used to talk to the server.
 */
final class ServerConnectionHelper 
{
    /**
     * Get a reference to a server with the given IOR.
     * 
     * @param  i_productLocale         the current locale of the caller of this method
     * @param  i_initServiceIOR        a string representation of an IOR
     * @return a reference to the server, or <code>null</code> if it could not be obtained
     */
    public static BlockingDocumentConnection getServiceFromInitService(Locale i_productLocale,String i_initServiceIOR)
    {
        // Stays null on any failure, so callers must test the return value rather than catch an
        // exception.
        BlockingDocumentConnection retService = null ;
        
        // Catches Throwable, so even Errors raised by the ORB or by narrowing end in a logged null
        // return instead of propagating.
        try
        {
            // The ORB comes from the shared service manager; string_to_object parses the IOR, and
            // narrow converts the generic CORBA object to the connection type, throwing into the
            // catch below if that fails.
            com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb = ServiceMgrFactory.getServiceMgr().getORB() ;

            /**
             * ORB::string_to_object either returns a CORBA object from an IOR string, or throws an exception.
             * It should never return a null object.
             */
            retService = BlockingDocumentConnectionHelper.narrow( orb.string_to_object( i_initServiceIOR ) );
            
            // The null branch only logs, because a null here is reported to the caller through the
            // null return value.
            if( null != retService )
            {
                if( LOGGER.isInfoEnabled() )
                {
                    LOGGER.info( "ServerConnectionHelper.getServiceFromInitService(): successfully got init service" );
                }
            }
            else
            {
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( "ServerConnectionHelper.getServiceFromInitService(): string_to_object returned null for init service" ) ;
                }
            }
        }
        catch( Throwable except )
        {
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "ServerConnectionHelper.getServiceFromInitService(): caught exception while getting init service", except ) ;
            }
        }
        
        return retService ;
    }

    /**
     * Get a reference to a server that has a particular object name.
     * 
     * @param  i_productLocale         the current locale of the caller of this method
     * @param  io_documentStream       a temporary local file
     * @param  io_docConnRepos         a connection to the repository
     * @return a reference to a server
     * @throws ServerConnectionException if a connection cannot be established to the server.
     */
    public static BlockingDocumentConnection getService(
        Locale                                          i_productLocale,
        GetConnection                                   i_getConnection, 
        InputStream                                     io_documentStream,
        BlockingDocumentConnectionRepositoryOperations  io_docConnRepos,
        IServerSerializerFactory                        io_serializerFactory
    )
    throws ServerConnectionException
    {
        // Filled from the holder after the repository call; the method either returns it or
        // throws.
        BlockingDocumentConnection    retService      = null ;

        // The GetConnection request is turned into its string form before the repository check, so
        // this work is done even when io_docConnRepos is null and the method then throws.
        IServerSerializer szer = io_serializerFactory.createSerializer();
        i_getConnection.serialize( szer );
        String sGetConnection = szer.getSerializedString();


        // A null repository is an internal error rather than a connection failure, handled in the
        // else branch with RASLIB9033.
        if( null != io_docConnRepos )
        {
            try
            {
                //
                // Create a holder class to fill with the returned connection from the server
                //
                BlockingDocumentConnectionHolder  connHolder = new BlockingDocumentConnectionHolder() ;
                
                //
                // Read in the document data provided by the user
                // 
                byte[] documentContents = null ;
                
                // A null stream means no document is supplied; it is sent as an empty array below.
                if( null != io_documentStream )
                {
                    // Create a byte array to fill with the contents of the file
                    documentContents = getBytesFromStream( i_productLocale, io_documentStream ) ;
                }
                
                // Guarantees a non-null array, since the remote call marshals it as a CORBA octet
                // sequence and cannot carry null.
                if( null == documentContents )
                {
                    documentContents = new byte[0] ;
                }

                //
                // Request a connection to a specific server
                //
                io_docConnRepos.getBlockingDocumentConnection( sGetConnection, documentContents, connHolder ) ;
                // The repository call fills connHolder as an out parameter; its value becomes the
                // result.
                retService = connHolder.value ;                
            }
            catch( oca_abuse except )
            {
                if( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error( "ServerConnectionHelper.getService(): ", except ) ;
                }

                // SDKException.map turns the CORBA error into an SDK exception only to obtain a
                // localized message; the original errCode is kept as the error code, tagged
                // RASLIB9002.
                SDKException sdkExcept = SDKException.map( except ) ;

                throw new ServerConnectionException( 
                    except.errCode, 
                    sdkExcept.getMessage( i_productLocale ), 
                    "RASLIB9002",
                    except.getMessage()
                ) ;
            }
        }
        else
        {
            // Error code 3 with a localized internal-error text; the message names the null
            // argument for debugging.
            String sMessage = "io_docConnRepos is null" ;

            // Reports the broken precondition through the logger's assertion before throwing.
            LOGGER.assertTrue( false, "io_docConnRepos is null" );

            throw new ServerConnectionException( 
                3, 
                RAS21SDKResourceBundle.getString( "ERR_INTERNAL",i_productLocale ),
                "RASLIB9033",
                sMessage
            ) ;
        }

        return retService ;
    }    

    /**
     * Do a FullRequest and fill in a FullResult.
     */
    public static void processRequest( 
        Locale                                  i_productLocale,
        FullRequest                             i_fullRequest, 
        BlockingDocumentConnectionOperations    io_documentConnection, 
        FullResult                              io_fullResult,
        IServerSerializerFactory                io_serializerFactory,
        IServerDeserializerFactory              io_deserializerFactory
    ) 
            throws ServerConnectionException
    {
        // The four precondition checks throw IllegalArgumentException before the try block, so
        // they are not converted to ServerConnectionException by the catches below.
        if( null == i_fullRequest )
        {
            String sMessage = "i_fullRequest is null" ;

            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "i_fullRequest is null" );
            }

            throw new IllegalArgumentException( "i_fullRequest is null" ) ;
        }
        
        if( null == io_fullResult )
        {
            String sMessage = "io_fullResult is null" ;

            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "io_fullResult is null" );
            }

            throw new IllegalArgumentException( "io_fullResult is null" ) ;
        }
        
        if( null == i_fullRequest.getServerCoreRequest() )
        {
            String sMessage = "i_fullRequest.getServerCoreRequest() is null" ;

            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "i_fullRequest.getServerCoreRequest() is null" );
            }

            throw new IllegalArgumentException( "i_fullRequest.getServerCoreRequest() is null" ) ;
        }

        if( null == i_fullRequest.getProcessingRequest() )
        {
            String sMessage = "i_fullRequest.getProcessingRequest() is null" ;

            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "i_fullRequest.getProcessingRequest() is null" );
            }

            throw new IllegalArgumentException( "i_fullRequest.getProcessingRequest() is null" ) ;
        }
        
        try
        {
            //
            // Add values to a serializer to send to server
            //
            IServerSerializer szer = io_serializerFactory.createSerializer();
            // Only the server core part goes through the serializer; the processing request is
            // already a string and is sent as is.
            i_fullRequest.getServerCoreRequest().serialize( szer );
            
            String sCoreRequest = szer.getSerializedString() ;

            String sProcRequest = i_fullRequest.getProcessingRequest() ;

            // Null request data is replaced by an empty array so the octet sequence can be
            // marshalled; getData is called twice, once for the test and once for the value.
            byte[] requestData = i_fullRequest.getData() == null ? new byte[0] : i_fullRequest.getData() ;

            //
            // Holder classes to fill with return values from the server
            //

            StringHolder    coreResultHolder = new StringHolder() ;
            // These holders are out parameters that the post call fills with the server's three
            // result parts.
            StringHolder    procResultHolder = new StringHolder() ;
            SeqOctetHolder  resultDataHolder = new SeqOctetHolder() ;

            // Debug logging writes both full request strings, which can be large.
            if( LOGGER.isDebugEnabled() )
            {
                LOGGER.debug( "Server Core Request is " + sCoreRequest ) ;
                LOGGER.debug( "Processing Request is " + sProcRequest ) ;
            }

            // One blocking round trip sends the core request, processing request and data, and
            // fills the three holders.
            io_documentConnection.post(
                sCoreRequest,
                sProcRequest, 
                requestData, 
                coreResultHolder, 
                procResultHolder, 
                resultDataHolder
            ) ;

            //
            // "Repack" the results into ServerCore and ProcessingResults.
            //

            IServerDeserializer dszer = io_deserializerFactory.createDeserializer();
            // Only the core result string is parsed, using the caller's locale; the processing
            // result and the data bytes are copied into io_fullResult without interpretation.
            dszer.initFromSerializedString(i_productLocale,coreResultHolder.value);
            ServerCoreResult result = new ServerCoreResult ();
            result.deserialize( i_productLocale, dszer );
            io_fullResult.setServerCoreResult( result ) ;

            // io_fullResult is changed only after the core result parsed successfully, though a
            // failure here can leave it partly updated.
            io_fullResult.setProcessingResult( procResultHolder.value ) ;
            io_fullResult.setData( resultDataHolder.value ) ;
        }
        catch( NumberFormatException  except )
        {
            // A NumberFormatException from any step in the try becomes a failed-request error with
            // code 3 and RASLIB9029.
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "ServerConnectionHelper.processRequest(): ", except ) ;
            }

            throw new ServerConnectionException( 
                3, 
                RAS21SDKResourceBundle.getString( "ERR_FAILED_REQUEST", i_productLocale ),
                "RASLIB9029",
                except.getMessage()
            ) ;
        }
        catch( SerializationException except )
        {
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "ServerConnectionHelper.processRequest(): ", except ) ;
            }

            // A SerializationException keeps its own message, root-cause code and debug string
            // instead of receiving a new RASLIB code.
            throw new ServerConnectionException(
                3,
                except.getMessage(), 
                except.getRootCause(),
                except.getDebugString() 
            );             
        }
        catch( oca_abuse except )
        {
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "ServerConnectionHelper.processRequest(): ", except ) ;
            }

            // As in getService, the mapping is used only for the localized message; the code is
            // except.errCode and the tag is RASLIB9000.
            SDKException sdkExcept = SDKException.map( except ) ;
            
            throw new ServerConnectionException( 
                except.errCode, 
                sdkExcept.getMessage( i_productLocale ),
                "RASLIB9000",
                except.getMessage()
            ) ;
        }
        catch( IManagedService.ManagedExpiredException except )
        {
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "ServerConnectionHelper.processRequest(): ", except ) ;
            }
            
            // An expired managed service is reported with code 3, its own localized message and
            // RASLIB9038.
            throw new ServerConnectionException( 
                3, 
                except.getMessage( i_productLocale ),
                "RASLIB9038",
                except.getMessage()
            ) ;
        }
    }
    
    /**
     * Only static methods are offered, so construction is blocked.
     */
    private ServerConnectionHelper()
    {
        // Can't create objects of this class
    }
    
    /** Get the bytes in a stream and return them in an array.
     *  @param i_productLocale locale
     *  @param io_documentStream stream to process
     *  @return the bytes from the stream
     *  @throws ServerConnectionException if reading from the stream causes an IOException
     */
    private static byte[] getBytesFromStream( Locale i_productLocale, InputStream io_documentStream ) throws ServerConnectionException
    {  
        // Any IOException from reading is turned into a ServerConnectionException that keeps the
        // IOException as its cause.
        try
        {
            // The caller's stream is wrapped but not closed here, so closing it remains the
            // caller's job.
            BufferedInputStream   bin          = new BufferedInputStream( io_documentStream ) ;
            ByteArrayOutputStream bout         = new ByteArrayOutputStream() ;
            
            boolean bDone = false ;
            while( !bDone )
            {
                // The chunk size follows available() but is at least 1, so the read below blocks
                // for data instead of spinning; for example, available() of 0 gives a 1-byte
                // buffer, and 4096 gives up to 4096 bytes in one read.
                int nNumToRead = Math.max( bin.available(), 1 ) ;
    
                byte[] buf = new byte[nNumToRead] ;
                
                int nNumRead = bin.read( buf, 0, nNumToRead ) ;
                
                // Only -1 signals end of stream; with a length of at least 1 a read returns either
                // bytes or -1, so the loop cannot stall on zero.
                if( nNumRead < 0 )
                {
                    bDone = true ;
                }
                else
                {
                    bout.write( buf, 0, nNumRead ) ;
                }
            }
            
            // Holds every byte read; an empty stream yields an empty array.
            return bout.toByteArray() ;
        }
        catch( IOException except )
        {
            if( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "ServerConnectionHelper.getBytesFromStream(): ", except ) ;
            }

            // Code 3 with a localized read-failure text and RASLIB9003; the debug text carries the
            // IOException's message.
            throw new ServerConnectionException( 
                3, 
                RAS21SDKResourceBundle.getString( "ERR_READ_DOCUMENT_FAILURE", i_productLocale ),
                "RASLIB9003",
                "Could not read document file: " + except.getMessage(), 
                except
            ) ;
        }
    }
    
    /**
     * The logger is looked up by a literal name equal to this class's fully qualified name, so
     * renaming or moving the class does not change it.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger( "com.torvevia.ras21.clientsdk.internal.ServerConnectionHelper" ) ;
}
