package com.torvevia.framework.servers.ras21.core.servercontainer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IServerConfiguration;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.core.common.util.CommandLineArguments;
import com.torvevia.framework.servers.ras21.core.servercontainer.config.ConfigurationManager;
import com.torvevia.framework.servers.ras21.core.servercontainer.config.CoreConfigurationHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The entry point for the ProcChild Java Server
 */

public class ProcChildMain
{
	/**
	 * Our logger
	 */
	private static final ILogger LOGGER =
		LoggerManager.getLogger(ProcChildMain.class);

	
	/**
	 * The command line argument used to specify the name
	 * of a file that contains command line arguments.
	 */
	private static final String initFileNameArgument = "initFileName";


	/**
	 * Main entry point
	 * 
	 * @param i_sarrArgs array of command line arguments
	 */
	public static void main(String[] i_sarrArgs)
	{
		boolean bSuccess = false;
		
		try
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Starting Proc Child application");

			// A null array raises IllegalArgumentException, which main's RuntimeException handler
			// logs as fatal.
			if (null == i_sarrArgs)
			{
				final String rci = "RCIRASJ5058";
				final String logMessage = "i_sarrArgs is null (rci=" + rci + ")";
				if (LOGGER.isErrorEnabled())
					LOGGER.error(logMessage);

				throw new IllegalArgumentException(logMessage);
			}

			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("BEGIN TRACING JVM PROPERTIES");
				Properties jvmProps = System.getProperties();

				// propertyNames also lists keys that come only from default properties.
				Enumeration propNames = jvmProps.propertyNames();
				while (propNames.hasMoreElements())
				{
					String sPropName = (String)propNames.nextElement();
					String sPropValue = jvmProps.getProperty(sPropName);

					LOGGER.debug("  " + sPropName + " = <" +
						sPropValue + ">");
				}
				LOGGER.debug("END TRACING JVM PROPERTIES");

				LOGGER.debug("BEGIN TRACING COMMAND LINE");
				for (int nArgIndex = 0; nArgIndex < i_sarrArgs.length; ++nArgIndex)
					LOGGER.debug("  " + i_sarrArgs[nArgIndex]);
				LOGGER.debug("END TRACING COMMAND LINE");
			}

			//
			// The following line of code obtains the default locale from the system.
			// Presumably, this is the current system locale. Since the server config
			// architecture has not yet been initialized, we have no choice but to
			// use this value for obtaining the current server locale.
			//
			final Locale serverLocale = Locale.getDefault();

			if (LOGGER.isDebugEnabled())
				LOGGER.debug("Server locale is " + serverLocale.toString());

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Creating the configuration manager");
			
			CommandLineArguments commandLineArgs = new CommandLineArguments();
			ConfigurationManager configManager = _newConfigurationManager(
				i_sarrArgs,
				
				// Delete the init file at startup time
				true,
				serverLocale,
				commandLineArgs);

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Successfully created the configuration manager");

			_runProcChildControl(serverLocale, commandLineArgs, configManager);

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Ending Proc Child application normally");

			bSuccess = true;
		}
		catch (final ServerCoreException except)
		{
			// Failures are logged and not rethrown, so main returns normally in every case handled
			// here.
			if (LOGGER.isFatalEnabled())
				LOGGER.fatal("Caught ServerCoreException at top level",
					except);
		}
		
		catch (final RuntimeException except)
		{
			if (LOGGER.isFatalEnabled())
			{
				LOGGER.fatal("Caught RuntimeException at top level",
					except);
			}
		}
		
		catch (final Error except)
		{
			if (LOGGER.isFatalEnabled())
			{
				LOGGER.fatal("Caught Error at top level", except);
			}
		}
	} // end of main


	/**
	 * Creates a new configuration manager from command line arguments
	 * 
	 * @param i_sarrArgs array of command line arguments
	 * @param i_bDeleteInitFile if true, delete the initialization file if
	 *        it is found on the command line
	 * @param i_serverLocale the current server locale
	 * @param io_commandLineArguments contains the final set of command line
	 *        arguments.
	 * @exception com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	 *            if the ConfigurationManager cannot be constructed.
	 * @return a newly constructed ConfigurationManager
	 */
	private static ConfigurationManager _newConfigurationManager(
		String[] i_sarrArgs,
		boolean i_bDeleteInitFile,
		Locale i_serverLocale,
		CommandLineArguments io_commandLineArguments)
		throws ServerCoreException
	{
		//
		// The procedure for creating the configuration manager is
		// as follows:
		// 1. Form an arg list from the input arguments.
		// 2. Use this as a seed to create a ConfigurationManager
		// 3. Use the above information to determine if there is
		//    an init file name in the configuration. If there
		//    is, then we read the contents of the init file and
		//    add these additional arguments to the arglist.
		// 4. Otherwise, just return the ConfigurationManager constructed in
		//    step #2.
		//

		ConfigurationManager retConfigManager = new ConfigurationManager();
		// io_commandLineArguments accumulates every argument. After this call it holds the command
		// line plus any init-file tokens, and main passes it on to ProcChildControl.
		io_commandLineArguments.addArguments(i_sarrArgs, i_serverLocale);

		// Push the command line, the set the properties definitions for ths server configuration.
		retConfigManager.setCommandLine(
			io_commandLineArguments.getArguments(i_serverLocale), 
			i_serverLocale);

		// Property definitions are registered before the first update, and that update runs before
		// getInitFileName reads serverConfig. The init file name can therefore come from the raw
		// command line.
		CoreConfigurationHelper.setCoreConfigPropertyInfos(
			i_serverLocale, 
			retConfigManager);
		
		
		retConfigManager.updateCurrentServerConfiguration(
			i_serverLocale);

		IServerConfiguration serverConfig = retConfigManager.getServerConfiguration();
		StringHolder fileNameHolder = new StringHolder();

		// See if there is an init file name, in which case we need to read it
		ConfigValueSource eValueSource = CoreConfigurationHelper.getInitFileName(
			serverConfig, 
			i_serverLocale, 
			fileNameHolder);
		
		// Any source other than NO_VALUE counts as an init file being present.
		boolean bHasInitFileName =
			ConfigValueSource.NO_VALUE != eValueSource;		

		if (bHasInitFileName)
		{
			String sInitFileName = fileNameHolder.get();
			final String sarrExtraArgs[] = _readInitializationFile(
				sInitFileName,
				i_serverLocale);

			// Init-file tokens are appended after the original arguments. The full list is then
			// pushed again and the configuration is recomputed, so values from the init file take
			// effect in the returned manager.
			io_commandLineArguments.addArguments(
				sarrExtraArgs, 
				i_serverLocale);
			
			retConfigManager.setCommandLine(
				io_commandLineArguments.getArguments(i_serverLocale),
				i_serverLocale);
		
			retConfigManager.updateCurrentServerConfiguration(i_serverLocale);
			
			// The file is deleted only after its tokens have been applied. The result of delete is
			// ignored, and only a RuntimeException is caught, so failing to delete never stops
			// startup.
			if (i_bDeleteInitFile)
			{
				try
				{
					File file = new File(sInitFileName);
					file.delete();
				}
				catch (RuntimeException except)
				{
					if (LOGGER.isErrorEnabled())
						LOGGER.error("Could not delete initialization file", except);
				}
			}
		}

		return retConfigManager;
	} // end of _newConfigurationManager


	/**
	 * Reads an initialization file, parsing out command line arguments
	 *
	 * @param i_sFileName name of the initialization file
	 * @param i_locale the current server locale
	 * @exception com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException
	 *            If a problem occurs while reading the initialization file.
	 * @return an array of tokens got from the initialization file. The
	 *         tokens will be treated as command line arguments.
	 */
	private static String[] _readInitializationFile(String i_sFileName, Locale i_locale)
		throws ServerCoreException
	{
		// Read the contents of the init file
		final String fileContents;
		try
		{
			final FileInputStream initFile = new FileInputStream(i_sFileName);
			try
			{
				final int bytesAvailable = initFile.available();
				final byte[] fileContentsBytes = new byte[bytesAvailable];
				initFile.read(fileContentsBytes);
				// Bytes are decoded with the platform default charset.
				fileContents = new String(fileContentsBytes);

				if (LOGGER.isDebugEnabled())
					LOGGER.debug("Contents of initialization file are [" + fileContents + "]");
			}
			finally
			{
				// Closing in finally releases the stream even if the read throws. An IOException
				// from close is handled by the catch below.
				initFile.close();
			}
		}
		catch (IOException ex)
		{			
			final String rci = "RCIRASJ1330";
			final String logMessage =
				"Caught IOException while reading the initialization file: " +
				ex.getLocalizedMessage() +
				" (rci=" + rci + ")";

			if (LOGGER.isErrorEnabled())
				LOGGER.error(logMessage, ex);

			// The IOException is rethrown as a ServerCoreException with code FAILURE and the rci,
			// which main logs as fatal.
			throw new ServerCoreException(ServerCoreException.ErrorCode.FAILURE,
				logMessage, rci, logMessage);
		}

		//
		// Parse the contents of the init file into tokens that
		// can be used as command line arguments
		//
		final StringTokenizer tokenizer = new StringTokenizer(
			fileContents,
			" ");
		
		final int numberOfTokens = tokenizer.countTokens();
		
		// Tokens are counted before iteration, so the array size always matches the number of
		// tokens read.
		final String[] ret = new String[numberOfTokens];
		
		int i = 0;

		while (tokenizer.hasMoreElements())
		{
			final String token = tokenizer.nextToken();
			ret[i] = token;
			
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("Read token=[" + token + "]" + " from initialization file.");

			i++;
		}

		if (LOGGER.isInfoEnabled())
			LOGGER.info("Finished reading initialization file name=[" +
				i_sFileName + "]");

		return ret;
	} // end of _readInitializationFile


	 /**
	  * Drives the child through construct, initialize, start, hand-off to the parent, wait, stop
	  * and uninitialize, in that order. The call blocks until the child object stops.
	  */
	 private static void _runProcChildControl(Locale i_serverLocale,
	 	CommandLineArguments i_commandLineArgs,
	 	ConfigurationManager io_configManager)
	 	throws ServerCoreException
	 {		
		ProcChildControl childControl = null;
		boolean bSuccess = false;
		
		try
		{
			if (LOGGER.isInfoEnabled())
				LOGGER.info("Creating the ProcChildControl");

			childControl = new ProcChildControl(i_commandLineArgs,
				io_configManager);

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Successfully created the ProcChildControl");

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Initializing the child control");

			childControl.initialize(i_serverLocale);

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Successfully initialized the child control");

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Starting the child");

			childControl.start(i_serverLocale);

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Successfully started the child");

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Sending the ProcChild interface to the parent process");

			childControl.sendProcChildToProcParent(i_serverLocale);

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Successfully sent the ProcChild interface");

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Waiting for child object to stop");

			childControl.waitForChildToStop(i_serverLocale);

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Child object has stopped");

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Stopping the child control");

			childControl.stop(i_serverLocale);

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Successfully stopped the child control");

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Uninitializing the child control");

			childControl.uninitialize(i_serverLocale);
			// Clearing the reference after a full uninitialize keeps the finally block from
			// repeating cleanup.
			childControl = null;

			if (LOGGER.isInfoEnabled())
				LOGGER.info("Successfully uninitialized the child control");

			bSuccess = true;
		}
		finally
		{
			try
			{
				// Cleanup runs only when startup or shutdown did not complete. It stops the child
				// only if it is running and uninitializes it only if it is initialized, matching
				// how far the sequence got.
				if (!bSuccess && null != childControl)
				{
					if (childControl.isRunning())
						childControl.stop(i_serverLocale);
						
					if (childControl.isInitialized())
						childControl.uninitialize(i_serverLocale);
						
					childControl = null;
				}
			}
			catch (Throwable except)
			{
			}
		}
	 } // end of _runProcChildControl

}
