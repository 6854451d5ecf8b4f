/*
 * Creates a processing subsystem implementation selected by library name. It first loads
 * "<library>.properties" from a META-INF folder through several class loaders. It then reads the
 * factory class name from that file, loads the class by reflection and invokes its no-argument
 * newProcessingSubsystem method with a null target. Finally it checks that the returned object
 * implements IProcessingSubsystem. Each failure along this path is logged and rethrown as a
 * PSSException with code FAILURE, the localized InternalError text and its own root-cause
 * identifier, PSSWRAPJ1000 through PSSWRAPJ1006.
 */
package com.torvevia.ras21.processingsubsystem.sdk.internal;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ProcessingSubsystemFactory {

	private static final Logger LOGGER = Logger.getLogger("com.torvevia.ras21.processingsubsystem.sdk.wrapper.ProcessingSubsystemFactory");
	
	private static final String PSS_PROPERTIES_FOLDER = "META-INF/BusinessObjects.RAS21.ProcessingSubsystem";
	private static final String PSS_PROPERTIES_EXTENSION = ".properties";
	private static final String PSS_FACTORY_CLASS_KEY = "processing.subsystem.factory.class";
	private static final String PSS_FACTORY_METHOD_NAME = "newProcessingSubsystem";
		
	/**
	 * There may be multiple processing subsystem implementations contained in the classpath.
	 * library name (jar name) uniquely identifies one processing subsystem implementation
	 */
	public static IProcessingSubsystem newProcessingSubsystem( String i_sLibraryName, Locale i_serverLocale) throws PSSException {
	
		// The isInfoEnabled guards keep the string concatenation for each message from running
		// when INFO logging is off.
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Loading properties for processing subsystem " +i_sLibraryName);
		}
		Properties properties = _getProcessingSubsystemProperties( i_sLibraryName, i_serverLocale );
		final String sPSSFactoryClassName = properties.getProperty(PSS_FACTORY_CLASS_KEY);
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Successfully loaded properties for processing subsystem " +i_sLibraryName);
		}

		Class<?> pssClass;
		try {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Loading class " +sPSSFactoryClassName);
			}
			// Class.forName without a loader argument resolves through the loader that defined
			// this factory class. The factory class must therefore be visible there, even when the
			// properties file was found through the thread context loader.
			pssClass = Class.forName(sPSSFactoryClassName);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully loaded class " +sPSSFactoryClassName);
			}
		}
		catch (ClassNotFoundException except) {
			String sMessage = "Could not find class " +sPSSFactoryClassName;
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(sMessage, except);
			}
			throw new PSSException(PSSException.ErrorCode.FAILURE,
			                       PSSInternalResourceBundle.getString(PSSInternalResourceBundle.INTERNAL_ERROR_MESSAGE, i_serverLocale),
			                       RootCauseIdentifiers.PSSWRAPJ1000,
			                       sMessage,
			                       except);
		}
		
		Method newMethod;
		try {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Getting method " +PSS_FACTORY_METHOD_NAME);
			}

			Class<?>[] paramTypes = new Class[0];
			// getMethod only finds public methods, inherited ones included, so the factory method
			// must be public and take no parameters.
			newMethod = pssClass.getMethod(PSS_FACTORY_METHOD_NAME, paramTypes);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully got method " +PSS_FACTORY_METHOD_NAME);
			}
		}
		catch (NoSuchMethodException except) {
			String sMessage = "Could not find method " +PSS_FACTORY_METHOD_NAME;
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(sMessage, except);
			}
			throw new PSSException(PSSException.ErrorCode.FAILURE,
			                       PSSInternalResourceBundle.getString(PSSInternalResourceBundle.INTERNAL_ERROR_MESSAGE, i_serverLocale),
			                       RootCauseIdentifiers.PSSWRAPJ1001,
			                       sMessage,
			                       except);
		}

		Object realPSSObject;
		try {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Invoking method " +PSS_FACTORY_METHOD_NAME);
			}

			Object[] arguments = new Object[0];
			// Passing null as the target only works for a static method; the empty argument array
			// matches the zero parameter types looked up above.
			realPSSObject = newMethod.invoke(null, arguments);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Successfully invoked method " +PSS_FACTORY_METHOD_NAME);
			}
		}
		catch (IllegalAccessException except) {
			String sMessage = "Could not invoke method " +PSS_FACTORY_METHOD_NAME;
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(sMessage, except);
			}
			throw new PSSException(PSSException.ErrorCode.FAILURE,
			                       PSSInternalResourceBundle.getString(PSSInternalResourceBundle.INTERNAL_ERROR_MESSAGE, i_serverLocale),
			                       RootCauseIdentifiers.PSSWRAPJ1002,
			                       sMessage,
			                       except);
		}
		catch (InvocationTargetException except) {
			// InvocationTargetException means the factory method itself threw; the wrapped cause
			// travels inside except, and PSSWRAPJ1003 tells this case apart from the access
			// failure reported as PSSWRAPJ1002.
			String sMessage = "Could not invoke method " +PSS_FACTORY_METHOD_NAME;
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(sMessage, except);
			}
			throw new PSSException(PSSException.ErrorCode.FAILURE,
			                       PSSInternalResourceBundle.getString(PSSInternalResourceBundle.INTERNAL_ERROR_MESSAGE, i_serverLocale),
			                       RootCauseIdentifiers.PSSWRAPJ1003,
			                       sMessage,
			                       except);
		}

		IProcessingSubsystem retProcessingSubsystem = null;
		// Any object the factory returns that does not implement this SDK's IProcessingSubsystem
		// is rejected with PSSWRAPJ1004, and its class name is logged to identify it.
		if (realPSSObject instanceof IProcessingSubsystem) {
			retProcessingSubsystem = (IProcessingSubsystem) realPSSObject;
		}
		else //If not, we have an incompatible version
		{                                   
			String sMessage = "IProcessingSubsystem has unsupported version: " +realPSSObject.getClass().getName();
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(sMessage);
			}
			throw new PSSException(PSSException.ErrorCode.FAILURE,
			                       PSSInternalResourceBundle.getString(PSSInternalResourceBundle.INTERNAL_ERROR_MESSAGE, i_serverLocale),
			                       RootCauseIdentifiers.PSSWRAPJ1004,
			                       sMessage);
		}
		
		return retProcessingSubsystem;
	}
	
	private static Properties _getProcessingSubsystemProperties(String i_sLibraryName, Locale i_locale) throws PSSException {
		
		InputStream propertyStream = null;
		// For library "pls", the path is
		// "META-INF/BusinessObjects.RAS21.ProcessingSubsystem/pls.properties", a resource name
		// relative to the class path root.
		final String sPropertiesPath = PSS_PROPERTIES_FOLDER + "/" + i_sLibraryName + PSS_PROPERTIES_EXTENSION;
		
		// Check for available class loaders.
		ClassLoader[] classLoaders = {Thread.currentThread().getContextClassLoader(), ProcessingSubsystemFactory.class.getClassLoader() } ;
	
		// Loaders are tried in order, the thread context loader first and then the one that loaded
		// this class. The first loader that finds the file wins, because later iterations are
		// skipped once propertyStream is set. Null entries are skipped, since either loader
		// reference can be null.
		for (int clIndex = 0; clIndex < classLoaders.length ; clIndex++) {
			if ((null == propertyStream) && (null != classLoaders[clIndex])) {
				propertyStream = classLoaders[clIndex].getResourceAsStream(sPropertiesPath);
			}
		}
		
		// If there were no available classloaders or properties were not found, try using the system classloader.
		if (null == propertyStream) {
			// The system class loader is the last resort. If it also finds nothing, the method
			// fails with PSSWRAPJ1005 below.
			propertyStream = ClassLoader.getSystemResourceAsStream(sPropertiesPath);
		}
		
		Properties retProperties = new Properties();
		if (null == propertyStream) {
			String sMessage = "Could not find processing subsystem properties file: '" +sPropertiesPath
							  +"' -- PLEASE VERIFY THE PROCESSING SUBSYSTEM JAR IS PRESENT";
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(sMessage);
			}
			throw new PSSException(PSSException.ErrorCode.FAILURE,
			                       PSSInternalResourceBundle.getString(PSSInternalResourceBundle.INTERNAL_ERROR_MESSAGE,i_locale),
			                       RootCauseIdentifiers.PSSWRAPJ1005,
			                       sMessage);
		}
		
		try {
			// Properties.load(InputStream) reads the file as ISO 8859-1, so characters outside
			// that set must be written as unicode escapes in the properties file.
			retProperties.load(propertyStream);
		}
		catch (IOException except) {
			String sMessage = "Could not load processing subsystem properties file: " +sPropertiesPath;
			if (LOGGER.isEnabledFor(Level.ERROR)) {
				LOGGER.error(sMessage, except);
			}
			throw new PSSException(PSSException.ErrorCode.FAILURE,
			                       PSSInternalResourceBundle.getString(PSSInternalResourceBundle.INTERNAL_ERROR_MESSAGE,i_locale),
			                       RootCauseIdentifiers.PSSWRAPJ1006,
			                       sMessage,
			                       except);
		}
		finally {
			try {
				// The finally block closes the stream whether loading succeeded or threw
				// PSSWRAPJ1006. propertyStream cannot be null here, because the null case already
				// threw before the try.
				propertyStream.close();
			}
			catch (IOException ignored) {
				// nothing more to do once the properties are read
			}
		}
		
		return retProperties;
	}
}
