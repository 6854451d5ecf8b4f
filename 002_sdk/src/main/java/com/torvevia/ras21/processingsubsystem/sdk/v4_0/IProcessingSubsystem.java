package com.torvevia.ras21.processingsubsystem.sdk.v4_0;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.BooleanHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ByteArrayHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.IntHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvents;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfos;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigValidationNode;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentProcessorProperties;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInfoObjectPropertyBag;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInternalInfrastructureRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IInterpretedProcessingRequest;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProcessingSubsystemHost;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IUserSpecificInformation;

import java.util.Locale;

/**  
 *  The IProcessingSubsystem interface defines the methods required of a subsystem library that is responsible for processing documents on behalf of the RAS.
 * 
 * An IProcessingSubsystem instance is the form of each subsystem library.  The RAS prepares a subsystem simply by loading the library.  After that, no library features
 * of loader configuration adjustments are required.
 * 
 * Note: This is a public interface, but implementations are free to refer to any internal RAS classes
 * 
 * 
 */


public interface IProcessingSubsystem
{
	/**
	 *  This method returns the type of library this is.  For example, this may identify that the library is a Processing Library Subsystem (PLS).
     * The subsystem dll, Java library, or any other sort of plugin needs to implement this to avoid unpredictable exceptions with it is installed in an incorrect subsystem directory.
     * 
	 * @param i_bPluralForm - indicates if the plural form of the description is wanted
	 * @param i_bCapitalFirstLetter  - indicates if you want the first letter in the string to be capitalized,we include this to satisfy the multiple types of usage 
	 * throughout the code, we'd love to just do this on the one spot the string is used so that a) the call site is straightforward and b) we don't do anything to the
	 * string outside of this method because we don't know what the user wants do to after we return them the text
     * @param i_locale - Locale we got from the server
     * @return string description of the library type        
	 * @throws PSSException
	 */
	public abstract String getLibTypeDescription(boolean i_bPluralForm, boolean  i_bCapitalFirstLetter, Locale i_locale ) throws PSSException;
	
	/** 
	 * For a given processing subsystem, expose to the RAS which IDocumentProcessorProperties values it wishes to map. 
	 * Should ideally be implemented externally with a map that can easily be modified.
	 * @param i_locale - Locale we got from the server  
	 * @param i_iDocumentProcessorProperties - the object in which the properties are written
 	 * @throws PSSException
	  */
	 public abstract void getDocumentProcessorProperties(Locale i_locale, IDocumentProcessorProperties i_iDocumentProcessorProperties) throws PSSException;

 
	 /**
		 * NOTE: Best practice regarding security related settings suggests these should never
		 * come from the config rep -- they should get converted from the extravals using an internal method in the PSS.
		 * 
		 * @param i_locale - Locale we got from the server 
		 * @param i_bAuditingEnabled - receives whether auditing is enabled
		 * @param i_iAuditLevel - receives the audit level
		 * @throws PSSException
       */
	 public abstract void getAuditingInfo( Locale i_locale, BooleanHolder i_bAuditingEnabled, IntHolder i_iAuditLevel) throws PSSException;
	
	

	
	/**
	 * The queriable information fields are part of the IInfoStore.  If additional fields are added to the InfoStore, the RAS needs to be told 
	 * to request those values.  This method provides that mechanism through the query strings holder.  If the PSS expects no additional queriable fields, it
	 * should leave the holder null. The additional fields should be separated by a single comma ","
	 * 
	 * @param i_locale - Locale we got from the server   
	 * @param i_sQueryStrings - will hold the fields the server needs to request if the PSS is not using the default fields
	 *               -will be left null if the PSS is not using any non-default fields
	 * 
	 * @throws PSSException
	 */
	public abstract void getInfoStoreQueryStrings( Locale i_locale, StringHolder i_sQueryStrings) throws PSSException;


	/**
	 * Returns names and descriptions of configuration properties 
	 * 
	 * @param i_bVerboseConfigProps - if the server is running in verbose mode
	 * @param i_bIncludeHidden - if the subsystem should send back hidden parameters
	 * @param i_locale - the locale with which to return user-visible strings
	 * @param o_configPropertyInfos - the object in which the props are written
	 * @throws PSSException
	 */
	public abstract void getConfigPropertyInfos( 	boolean i_bVerboseConfigProps,
													boolean i_bIncludeHidden,
													Locale i_locale,
													IConfigPropertyInfos o_configPropertyInfos )
	                                             throws PSSException;


	/**
	 * Validates a configuration property and returns a message describing whether it was set or outlining why it was not
	 * 
	 * @param i_configName - the property name
	 * @param i_configValSource - the source the value is coming from
	 * @param i_locale - the locale in which to return user-visible strings
	 * @param o_configValidationNodes - a node describing the result
	 * @throws PSSException
	 */
	public abstract void validateConfigProperty( 	String i_configName,
													ConfigValueSource i_configValSource,
													Locale i_locale,
													IConfigValidationNode o_configValidationNodes )
			                                        throws PSSException;

	

	
	/**
	 * The purpose of this method is to give the PSS hooks to do some derivations and tests that require the initialization of other  components that may be available only after the main host process is up.
      * It is up to the PSS what it does with the hooks provided. It can defer more advanced logic until configurationHasChanged() is called or even do that logic at this time.
      * 
	 *  @param i_ProcessingSubsystemHostInfo - Provide necessary information from the host to the processing subsystem.
     * @param i_locale - Locale we got from the server
 	 * @throws PSSException
	 */
	public abstract void initialize( IProcessingSubsystemHost i_ProcessingSubsystemHostInfo,Locale i_locale  ) throws PSSException;


	/**
	 *  This method just lets the library know to expect new configuration values and perhaps update internal member containers.
	 * @throws PSSException
	 */
	public abstract void configurationHasChanged() throws PSSException;


	/**
	 * This method returns a new IDocumentProcessor object. The IDocumentProcessor object is independent from the IProcessingSubsystem object,  
	 * so it can be stopped and finalized independent of PSS.
	 * 
	 * @param i_sDocumentPath - the path or name of the doc
	 * @throws PSSException
	 */
	public abstract IDocumentProcessor newDocumentProcessor(String i_sDocumentPath  ) throws PSSException;

	
	/**
	 * This method specifies the kind of cache architecture this PSS will be using.   Older PLSs may not use the generic cache at all.
	 * If generic cache is used, the PSS is indicating that it also knows how to create a generic cache key.
	 */
	public abstract boolean usesGenericCache();
	
	/**
	 * This method returns the specific Key Provider for the generic cache 
	 * @throws PSSException
	 */
	public abstract IGenericCacheKeyProvider newGenericCacheKeyProvider() throws PSSException; 

	
	/**
	 * This method is used for creating a PSS-specific result cache
	 * @param i_sSubsystemLibName - human-readable platform-specific library name, the jar name for example
	 * @param i_lCacheMaxSize - the maximum size of the cache
	 * @param i_bUsePersistentCache - indicate whether PSS would like to use persistent cache
	 * @param i_bUseMemoryCache - indicate whether PSS would like to use memory cache
	 * @return the specific concrete type of processing cache that has been created
	 * @throws PSSException
	 */
	public abstract IProcessingResultCache newProcessingResultCache(String i_sSubsystemLibName, long i_lCacheMaxSize , boolean i_bUsePersistentCache, boolean i_bUseMemoryCache) throws PSSException;

	
	
	/**
	 * This call tells the processing subsystem to stop processing.
	 */
	public abstract void stop();
	
	
	/**
	 * This call tells the processing subsystem to get rid of all static resources, as the server is being brought down 
	 */
	public abstract void shutdown( );


	/**
	 * This call tells the processing subsystem to process the specified document
	 * 
	 * @param i_sDocumentPath - file path of the local document to be processed
	 * @param i_abyContent - if non-null, contains the document content to be processed
	 * @param i_locale - the Locale in effect for the client
	 * @param o_iMimeTypeAfterProcessingHolder	- substitution for the mime type, if it is being modified in the filter
	 * @param io_resultContent - contents of the processed file (should be null if processing failed)
     * @param i_auditEvents - audit events abstraction
	 * @return whether processing succeeded
	 */
	public abstract boolean processRequestStatic(  String i_sDocumentPath, 
	                                              byte[] i_abyContent,
			                                      Locale i_locale,
			                                      StringHolder o_iMimeTypeAfterProcessingHolder,
			                                      ByteArrayHolder  io_resultContent, 
			                                      IAuditEvents i_auditEvents );
	
	
	/**
	 * This call tells the processing subsystem to interpret the specified document, and/or its processing instructions
	 * 
	 * @param i_documentIdentifier - identifies the document to be interpreted
	 * @param i_sDocName - file path of the local document to be processed
	 * @param i_sDocFilePath - physical file path of the document
	 * @param i_abyContent - if non-null, contains the document content to be processed
	 * @param i_infoObjectPropertyBag -  pulled from the input info object
	 * @param i_userInformation the UserInformation pulled from the info store
     * @param i_sSessionId - the processing session id, used to track down the session to shut down
	 * @param i_locale - what locale to interpret with
	 * @param o_bHasBeenInterpretedHolder - if it has been previously interpreted with this processing path processed pages cache will be found
	 * @param i_iInterpretedProcessingRequest - the document processor request object
	 * @param io_resultObjectPathHolder - contents of the processed file (should be null if processing failed)
 	 * @throws PSSException
	 */
	public abstract void interpretProcessing(	               IDocumentIdentifier i_documentIdentifier,
	                                                          String i_sDocName,
	                                                          String i_sDocFilePath,
	                                                          byte[] i_abyContent,
	                                                          IInfoObjectPropertyBag i_infoObjectPropertyBag,
	                                                          IUserSpecificInformation i_userInformation,
	                                                          String i_sSessionId,
                                                       	 	  Locale i_locale,
			                                                  BooleanHolder o_bHasBeenInterpretedHolder,
			                                                  IInterpretedProcessingRequest i_iInterpretedProcessingRequest,
			                                                  StringHolder io_resultObjectPathHolder )
			                                                  throws PSSException;


    /**
	 * This method returns the final audit events for a request.
	 * 
     * @param i_IRequest - the request being audited
     * @param i_sDocumentPath - file path of the local document to be processed
     * @param i_abyContent - content of the document to be processed
     * @param i_bException - whether the request ended with an exception
     * @param i_auditEvents - the audit events being used for auditing this request
     * @return the final audit events
 	 * @throws PSSException
     */
	public abstract IAuditEvents getFinalAuditEvents( IInternalInfrastructureRequest i_IRequest, String i_sDocumentPath, byte[] i_abyContent, boolean i_bException, IAuditEvents i_auditEvents )
	                                                   	  throws PSSException;
	
	
	
	/**
	 * This method is called by the RAS to let the PSS know that a request is finished.  At times, the PSS may want to use this opportunity to do some post-processing work.
	 * 
     * @param i_sRequestId - the session id of the request that has finished
     * @param i_bSuccess -  whether the request succeeded
     * @param i_serverLocale -  Locale we got from the server
 	 * @throws PSSException
     */
	 public abstract void requestIsFinished (String i_sRequestId, boolean i_bSuccess, Locale i_serverLocale ) throws PSSException;
}
