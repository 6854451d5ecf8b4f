/*
 * Starts a child server process. It sets up Log4j and the TraceLog backend from the command line,
 * then builds a ConfigurationManager from the arguments plus an optional initialization file.
 * After that it runs in one of two modes. Without the isProcChild argument it drives a
 * JavaBridgeMain: it initializes the ORB, then the cache parent, then runs the adapter. With
 * isProcChild it runs a ProcChildControl through its lifecycle. Every path ends in System.exit,
 * and the exit status tells which kind of failure, if any, reached the top level.
 */
package com.torvevia.ras21.servercore.servercontainer;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.ConfigValueSource;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.RequestTrace;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.StringHolder;
import com.torvevia.ras21.servercore.bridge.JavaBridgeMain;
import com.torvevia.ras21.servercore.common.config.IServerConfiguration;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.common.util.CommandLineArguments;
import com.torvevia.ras21.servercore.common.util.ServerCoreTrace;
import com.torvevia.ras21.servercore.servercontainer.config.ConfigurationManager;
import com.torvevia.ras21.servercore.servercontainer.config.CoreConfigurationHelper;
import com.sap.tracelog.Admin;
import com.sap.tracelog.LogLevel;
import com.sap.tracelog.MutableConfig;
import com.sap.tracelog.log4j.TraceLogAppender;
import com.sap.tracelog.predicates.Function;
import com.sap.tracelog.predicates.FunctionFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ProcChildMain
{
    /**
     * Logger for this class.
     */
    private static final Logger LOGGER;

    /**
     * Initialize TraceLog extension for Log4J.
     */
    static
    {
        // Runs in the class initializer, so the TraceLog extension is installed once, before the
        // Logger below is obtained and before main runs.
        TraceLogAppender.initLog4j();
        LOGGER = Logger.getLogger(ProcChildMain.class);
    }

    /**
     * Entry point for proc child java server
     * @param i_sarrArgs the command line arguments. Same as for any Java
     *                   application
     */
    public static void main(String[] i_sarrArgs)
    {
        // Exit status: 0 means normal end, 1 a ServerCoreException, 2 a RuntimeException, 3 an
        // Error. The finally block passes it to System.exit.
        int     exitStatus  = 0  ;
        /*
         * This next try block serves to catch any exceptions and errors
         * that occur at the top level and logs them for this java process.
         */
        try
        {
            // The default locale is read once here and passed to every configuration, bridge and
            // child-control call below.
            Locale serverLocale  = Locale.getDefault();

            CommandLineArguments commandLineArgs = new CommandLineArguments();
            // Arguments are parsed before the loggers are set up, because _initLoggers reads its
            // trace options from this object.
            commandLineArgs.addArguments(i_sarrArgs, serverLocale); 
            
            // Must come before the first LOGGER call so that the appender and trace levels are
            // already in place for every message that follows.
            _initLoggers(commandLineArgs);
            
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Starting Proc Child application");
            }

            // Paired with the PSCHILD-PROCESS-END marker, which is written only on the normal
            // path, so a missing end marker in the request trace shows an abnormal exit.
            RequestTrace.trace("*", -1, 0, "PSCHILD-PROCESS-START"); 

            // A null array becomes an IllegalArgumentException, so the RuntimeException handler
            // below exits with status 2.
            if (null == i_sarrArgs)
            {
                String rci = "RCIRASJ5058";
                String logMessage = "i_sarrArgs is null (rci=RCIRASJ5058)"; 

                if (LOGGER.isEnabledFor(Level.ERROR))
                {
                    LOGGER.error("i_sarrArgs is null (rci=RCIRASJ5058)");
                }
                throw new IllegalArgumentException("i_sarrArgs is null (rci=RCIRASJ5058)");
            }

            if (LOGGER.isInfoEnabled())
            {
                String envString = _prepareEnvironmentForTracing();
                LOGGER.info(envString);
                
                String cmdLineString = _prepareCommandLineForTracing(i_sarrArgs);
                LOGGER.info(cmdLineString);
            }

            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Server locale is " + serverLocale.toString());
            }

            if (LOGGER.isInfoEnabled())
            {
                 LOGGER.info("Creating the configuration manager");
            }
            // Passing true makes the helper delete the initialization file once its contents are
            // merged into the arguments.
            ConfigurationManager  configManager = 
                _newConfigurationManager(
                    true, serverLocale, commandLineArgs);
            if (LOGGER.isInfoEnabled())
            {
                 LOGGER.info("Successfully created the configuration manager");
            }
            
            // Only the presence of isProcChild is tested, not its value. Absent means bridge mode;
            // present means the ProcChildControl lifecycle.
            String isProcChild = commandLineArgs.getArgumentValue("isProcChild");
            if (isProcChild == null)
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("Argument procChild was not detected, so attempting to parse libraryName and bootstrapIOR.");
                }
                
                String libraryName = commandLineArgs.getArgumentValue("libraryName");
                
                IServerConfiguration serverConfig = configManager.getServerConfiguration();
                StringHolder          bootstrapIorHolder = new StringHolder();
                // The bootstrap IOR comes from the server configuration, not straight from the
                // arguments, so an init file or another configuration source can supply it.
                CoreConfigurationHelper.getProcParentIor(
                                  serverConfig,
                                  serverLocale,
                                  bootstrapIorHolder);
                String bootstrapIOR  = bootstrapIorHolder.get();
                
                // Both values must be non-null and non-empty before the bridge is created.
                // Otherwise the IllegalArgumentException leads to exit status 2.
                if (libraryName == null || bootstrapIOR == null || libraryName.equals("") || bootstrapIOR.equals(""))
                {
                    String logMessage = "Error: At least one of libraryName or bootstrapIOR is null or empty (rci=RCIRASJ5122)";
                    
                    throw new IllegalArgumentException("Error: At least one of libraryName or bootstrapIOR is null or empty (rci=RCIRASJ5122)");
                }
                // do we use SL user security?
                boolean  useSLUserSecurity =  commandLineArgs.getArgumentValue("useSLUS") != null;
                // do we run the Java adapter out of process?
                boolean bIsOutProc = commandLineArgs.getArgumentValue("javaOutProc") != null;
                
                JavaBridgeMain bridge = new JavaBridgeMain(configManager, bootstrapIOR);
                try
                {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Initializing ORB");
                    }
                    // The order matters: the ORB is initialized before the cache parent, and both
                    // happen before runAdapter, which returns only when the adapter has finished.
                    bridge.initializeOrb(commandLineArgs, serverLocale);

                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Initializing Cache Parent");
                    }
                    bridge.initializeCacheParent(serverLocale);
                    
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Running Java Bridge");
                    }
                    bridge.runAdapter(bIsOutProc, libraryName, useSLUserSecurity, i_sarrArgs, serverLocale);

                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Terminating Java Bridge");
                    }
                    // Lists the threads still alive after the adapter returns, so threads that
                    // would keep the JVM running are visible in the log.
                    LOGGER.info(_prepareAliveThreadsForTracing());

                }
                catch (PSSException except)
                {

                    if (LOGGER.isEnabledFor(Level.FATAL))
                    {
                        LOGGER.fatal("Caught PSSException within java adapter", except);
                    }
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info(_prepareAliveThreadsForTracing());
                    }
                    // Wrapping in Error sends an adapter failure to the Error handler below, so it
                    // ends with exit status 3.
                    throw new Error(except);
                }
            }
            else 
            {
                _runProcChildControl(serverLocale, commandLineArgs, configManager);
            }

            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Ending Proc Child application normally");
            }
            RequestTrace.trace("*", -1, 0, "PSCHILD-PROCESS-END");
        }
        catch (ServerCoreException except)
        {
            // Each top-level handler dumps the JVM properties, the command line and the live
            // threads, but only when FATAL logging is enabled.
            exitStatus = 1;
            
            if (LOGGER.isEnabledFor(Level.FATAL))
            {
                LOGGER.fatal("Caught ServerCoreException at top level", except);

                String envString = _prepareEnvironmentForTracing();
                LOGGER.fatal(envString);
                
                String cmdLineString = _prepareCommandLineForTracing(i_sarrArgs);
                LOGGER.fatal(cmdLineString); 
                
                String threadStr = _prepareAliveThreadsForTracing(); 
                LOGGER.fatal(threadStr); 
            }

            throw new Error(except);
        }
        catch (RuntimeException except) 
        {
            // IllegalArgumentException from the argument checks and NumberFormatException from
            // trace-level parsing land here.
            exitStatus = 2;
            
            if (LOGGER.isEnabledFor(Level.FATAL))
            {
                LOGGER.fatal("Caught RuntimeException at top level", except); 

                String envString = _prepareEnvironmentForTracing();
                LOGGER.fatal(envString); 
                
            
                String cmdLineString = _prepareCommandLineForTracing(i_sarrArgs);
                LOGGER.fatal(cmdLineString); 
                
                String threadStr = _prepareAliveThreadsForTracing(); 
                LOGGER.fatal(threadStr); 
            }

            throw except;
        }
        catch (Error except)
        {
            // Also catches the Errors created above from PSSException and ServerCoreException. The
            // first catch's new Error is not caught here, because it is thrown from a sibling
            // handler.
            exitStatus = 3;
            
            if (LOGGER.isEnabledFor(Level.FATAL))
            {
                LOGGER.fatal("Caught Error at top level", except); 

                String envString = _prepareEnvironmentForTracing();
                LOGGER.fatal(envString); 
                
                String cmdLineString = _prepareCommandLineForTracing(i_sarrArgs);
                LOGGER.fatal(cmdLineString); 
                
                String threadStr = _prepareAliveThreadsForTracing(); 
                LOGGER.fatal(threadStr); 
            }

            throw except;
        }
        finally
        {
            // System.exit in finally ends the JVM before any rethrown exception can propagate, so
            // the chosen status, not the exception, decides how the process ends.
            System.exit(exitStatus);
        }
    }


    /**
     * Init trace lvl extraced from command line arguments for java. Add Log4J 
     * Appender for TraceLog backend.
     *
     * @param i_commandLineArgs the command line arguments
     */ 
   private static void _initLoggers(CommandLineArguments i_commandLineArgs)
   {
         Logger rootLogger = Logger.getRootLogger();

        TraceLogAppender traceLogAppender = new TraceLogAppender();
        
        Admin.MutableDeviceAdmin deviceAdmin = Admin.mainDeviceAdmin();
        // Settings are made on a copy of the device configuration and only take effect when the
        // copy is applied through deviceAdmin.config at the end.
        MutableConfig config = deviceAdmin.config().copy();

        rootLogger.addAppender(traceLogAppender);

        // Set the maximum log file size as specified in maxLogFileSize
        int maxLogFileSize = 20000;
        // The default is 20000. An unparsable value such as "abc" is logged and the default is
        // kept, so startup goes on.
        String sMaxLogFileSize = i_commandLineArgs.getArgumentValue("maxLogFileSize"); 

        if (sMaxLogFileSize != null) 
        {
            // We can get a NumberFormatException here if the string value of
            // sMaxLogFileSize can not be parsed
            try 
            {
                maxLogFileSize = Integer.parseInt(sMaxLogFileSize);
            } 
            catch (NumberFormatException ex) 
            {
                if (LOGGER.isEnabledFor(Level.ERROR))  
                {
                    LOGGER.error("Failed to parse maxLogFileSize", ex); 
                }
            }
        }

        config.size(maxLogFileSize);

        // Initialize local variables representing additional config options:
        // local variable to manipulate rtl config "pullable":
        boolean pullable = true;

        // Note: -debugtrace -----------------------------------------------------
        // requests the following trace settings:
        // max log files = -1 (unlimited)
        // -alwaysclose=yes (open+close per line enabled)
        // request tracing + core traces are enabled
        // "pullable" is set to false
        if (i_commandLineArgs.getArgumentValue("debugtrace") != null)
        {
            // debugtrace overrides everything else: keep, alwaysclose, trace and the per-category
            // options in the else branch are not read at all.
            config.keepNum(-1);
            config.alwaysClose(true);
            RequestTrace.setEnabled(true);
            ServerCoreTrace.setLevel(15);
            pullable = false;
        } else
        {
            // set maximum number of log files to unlimited if "-keep" was specified
            if (i_commandLineArgs.getArgumentValue("keep") != null)
            {
                // Unlimited retention always goes with pullable=false, here and in the debugtrace
                // and per-category branches.
                config.keepNum(-1);
                pullable = false;
            }
            // set a new property in the device admin to make the device write the 
            // traces as soon as they occure
            if (i_commandLineArgs.getArgumentValue("alwaysclose") != null)
            {
                config.alwaysClose(true);
            }

            if (i_commandLineArgs.getArgumentValue("trace") != null)
            {
                RequestTrace.setEnabled(true);
                ServerCoreTrace.setLevel(15);
            }
            else
            {
                String sReqTraceLevel    = i_commandLineArgs.getArgumentValue("reqTrace");
                String sRasCoreTraceLevel = i_commandLineArgs.getArgumentValue("rasCoreTrace");
                String sPSTATraceLevel    = i_commandLineArgs.getArgumentValue("PSTATrace");

                // Any one of the three category options turns on unlimited files, close-per-line
                // and non-pullable mode, just as debugtrace does.
                if (null != sReqTraceLevel || null != sRasCoreTraceLevel || null != sPSTATraceLevel)
                {
                    if (null == i_commandLineArgs.getArgumentValue("traceErrors"))
                    {
                        // Unless traceErrors is given, the general log level is set to None, and
                        // only the categories enabled below are raised to High.
                        config.logLevel(LogLevel.None);
                    }
                    config.keepNum(-1);
                    config.alwaysClose(true);
                    pullable = false;
                }

                if (sReqTraceLevel != null)
                {
                    // enable category REQTRACE
                    Function<Boolean> predicate = FunctionFactory.makeFromSubunit(FunctionFactory.makeConst("REQTRACE"));
                    config.logLevelWithPred(LogLevel.High, predicate);
                    // enable request trace
                    RequestTrace.setEnabled(true);
                }
                if (sRasCoreTraceLevel != null)
                {
                    // An empty value maps to level 0. A value such as "7" sets level 7, and a
                    // non-numeric value raises NumberFormatException out of this method.
                    int nRasCoreTraceLevel = sRasCoreTraceLevel.isEmpty() ? 0 : Integer.parseInt(sRasCoreTraceLevel);
                    // enable category RASCORETRACE
                    Function<Boolean> predicate = FunctionFactory.makeFromSubunit(FunctionFactory.makeConst("RASCORETRACE"));
                    config.logLevelWithPred(LogLevel.High, predicate);
                    // enable ServerCore tracing
                    ServerCoreTrace.setLevel(nRasCoreTraceLevel);
                }
                if (sPSTATraceLevel != null)
                {
                    // enable category PSTATRACE
                    Function<Boolean> predicate = FunctionFactory.makeFromSubunit(FunctionFactory.makeConst("PSTATRACE"));
                    config.logLevelWithPred(LogLevel.High, predicate);
                }
            }
        }

        // Applies the copied configuration and the pullable flag together, after every option has
        // been evaluated.
        deviceAdmin.config(config);
        deviceAdmin.pullable(pullable);
    }
   

    
    /**
     * Builds the configuration in two passes: first from the command line alone, then again after
     * any initialization file's tokens have been added to the arguments. io_commandLineArguments
     * is changed in place.
     */
    private static ConfigurationManager _newConfigurationManager(
            boolean i_bDeleteInitFile, 
            Locale i_serverLocale,
            CommandLineArguments io_commandLineArguments
        )
    throws ServerCoreException
    {
        ConfigurationManager retConfigManager  = new ConfigurationManager();
    
        // The command line is set before the core property infos are registered and before the
        // first update, so the init-file name can be read from that configuration.
        retConfigManager.setCommandLine(io_commandLineArguments.getArguments(i_serverLocale), i_serverLocale);
    
        // get the configuration from the various sources
        CoreConfigurationHelper.setCoreConfigPropertyInfos(i_serverLocale, retConfigManager);

        retConfigManager.updateCurrentServerConfiguration(i_serverLocale);
    
        // read the initialisation file and then put the content in the cmd line args
        IServerConfiguration serverConfig = retConfigManager.getServerConfiguration();
    
        StringHolder    fileNameHolder = new StringHolder();
    
        // NO_VALUE means no source supplied an init-file name. In that case the manager from the
        // first pass is returned unchanged.
        ConfigValueSource   eValueSource = CoreConfigurationHelper.getInitFileName(serverConfig,
                                                        i_serverLocale,fileNameHolder);
    
        boolean bHasInitFileName = (ConfigValueSource.NO_VALUE != eValueSource);
        if (bHasInitFileName)
        {
            String sInitFileName = fileNameHolder.get();
            String [] sarrExtraArgs = _readInitializationFile(sInitFileName, i_serverLocale);
            // The file's tokens are added to the shared argument object, so main's later
            // getArgumentValue calls also see options that came from the file.
            io_commandLineArguments.addArguments(sarrExtraArgs, i_serverLocale);
            retConfigManager.setCommandLine(io_commandLineArguments.getArguments(i_serverLocale), i_serverLocale);
            // A second update is needed because the first one ran before the file's arguments
            // existed.
            retConfigManager.updateCurrentServerConfiguration(i_serverLocale);
                
            if (i_bDeleteInitFile)
            {
                try
                {
                    File file = new File(sInitFileName);
                    // File.delete reports failure through its return value, which is ignored here.
                    // The catch only handles runtime exceptions such as a SecurityException.
                    file.delete();
                }
                catch (RuntimeException except)
                {
                    if (LOGGER.isEnabledFor(Level.ERROR))
                    {
                        LOGGER.error("Could not delete initialization file", except);
                    }
                }
            }
        }
        
        return retConfigManager;
    }

    private static String[] _readInitializationFile(String i_sFileName, Locale i_locale)
    throws ServerCoreException
    {
        // This method reads the file whose name is supplied in i_sFileName and
        // tokenizes its contents with " " as the separator.  Each token is put
        // into an entry of the String array returned to the caller.


        // This is all the contents of the file as a string
        String fileContents;

        // get the file contents into the fileContents string
        try
        {
            // open the file
            FileInputStream initFile = new FileInputStream(i_sFileName);
            
            // The byte count comes from available() on a freshly opened file, and the whole file
            // is read into one array of that size.
            try
            {
	            // determine size of file
    	        int bytesAvailable = initFile.available();
        	    
            	// array to receive the bytes
	            byte [] fileContentsBytes = new byte[bytesAvailable];
    	        
        	    // read the file
	            initFile.read(fileContentsBytes);
            
            	// Convert the bytes using the platform default charset
            	fileContents = new String(fileContentsBytes);
            	// The full file contents are written to the log at INFO level.
            	if (LOGGER.isInfoEnabled())
            	{
                    LOGGER.info("Contents of initialization file are [" + fileContents + "]");
            	}
        	}
        	finally
        	{
        		// Closing in finally releases the stream even when reading fails. An IOException
        		// from close also goes to the handler below.
        		initFile.close();
        	}
       	}
        catch (IOException ex)
        {
            String rci = "RCIRASJ1330";
            String logMessage = "Caught IOException while reading the initialization file: " + 
                                ex.getLocalizedMessage() + " (rci=" + rci + ")";
                    
            
			if (LOGGER.isEnabledFor(Level.ERROR)) 
			{
				LOGGER.error(logMessage, ex); 
			}
    			
			//throw error 
			throw new ServerCoreException( 
					ServerCoreException.ErrorCode.FAILURE, 
					logMessage, 
					rci, 
					logMessage); 
				        	
        }

        // Only the space character separates tokens; tabs and newlines stay inside tokens. Runs of
        // spaces yield no empty tokens, so "a  b" gives ["a","b"], and an empty file gives an
        // empty array.
        StringTokenizer tokenizer = new StringTokenizer(fileContents, " ");

		int numberOfTokens = tokenizer.countTokens();

		// countTokens with the same delimiter equals the number of nextToken calls the loop makes,
		// so the array is filled exactly.
		String [] ret = new String [numberOfTokens];

		int i=0;

		while ( tokenizer.hasMoreElements() )
		{
			String token = tokenizer.nextToken();
			ret[i] = token;

            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Read token=[" + token + "] from initialization file.");
            }
			i++;
		}

        if (LOGGER.isInfoEnabled())
        {
		    LOGGER.info("Finished reading initialization file name=[" + i_sFileName + "]");
        }
		return ret;
    }


    /**
     * Runs the child control in a fixed order: construct, initialize, start, send the interface to
     * the parent, wait for stop, stop, uninitialize. Any failure triggers the cleanup in finally.
     */
    private static void _runProcChildControl(
            Locale                     i_serverLocale,
            CommandLineArguments       i_commandLineArgs,
            ConfigurationManager       io_configManager
    ) throws ServerCoreException
    {
        ProcChildControl childControl = null;
		// Becomes true only after every step has succeeded. The finally block uses it to tell the
		// normal path from a failure.
		boolean bSuccess = false;
	
		try
		{
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Creating the ProcChildControl");
			}
			childControl = new ProcChildControl( 
					i_commandLineArgs, 
					io_configManager);
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Successfully created the ProcChildControl");
			}
	
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Initializing the child control");
			}
			childControl.initialize(i_serverLocale);
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Successfully initialized the child control");
			}
	
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Starting the child");
			}
			childControl.start(i_serverLocale);
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Successfully started the child");
			}
	
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Sending the ProcChild interface to the parent process");
			}
			 
			// Handing the ProcChild interface to the parent comes after start, so the parent
			// receives a child that is already running.
			childControl.sendProcChildToProcParent(i_serverLocale); 
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Successfully sent the ProcChild interface");
			}
	
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Waiting for child object to stop");
			}
			// Blocks this main thread until the child object stops.
			childControl.waitForChildToStop(i_serverLocale); 
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Child object has stopped");
			}
	
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Stopping the child control");
			}
			childControl.stop(i_serverLocale);
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Successfully stopped the child control");
			}
	
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Uninitializing the child control");
			}
			childControl.uninitialize(i_serverLocale); 
			// Cleared after a successful uninitialize, so the cleanup in finally cannot stop or
			// uninitialize it a second time.
			childControl = null;
			if (LOGGER.isInfoEnabled())
			{
			    LOGGER.info("Successfully uninitialized the child control");
			}
			
			bSuccess = true;
		}
		finally
		{
			// if anything failed, stop and uninitialize the child control
			try
			{
				// Cleanup runs only on failure, and only for the steps that took effect. For
				// example, if start threw, isRunning may be false, so only uninitialize is called.
				if (!bSuccess && null != childControl)
				{
					if (childControl.isRunning())
					{
						childControl.stop(i_serverLocale);
					}
					
					if (childControl.isInitialized())
					{ 
					    childControl.uninitialize(i_serverLocale); 
					} 
					childControl = null;
				}
			}
			catch (Throwable except)
			{
				// Cleanup failures are logged and swallowed, so the exception that caused the
				// cleanup is the one that propagates to main.
				if (LOGGER.isEnabledFor(Level.ERROR))   
				{
				    LOGGER.error("stop child or uninitialize fail", except);
				}
			}
		}
	}

	/**
	 * Utility method to build a string listing all system properties
	 */
	private static String _prepareEnvironmentForTracing()
	{
	    StringBuilder envString = new StringBuilder(); 
	    envString.append("BEGIN TRACING JVM PROPERTIES\n");
	    // propertyNames also includes keys from default property lists, and each value is written
	    // inside angle brackets so that empty values and spaces stay visible.
	    Properties jvmProps = System.getProperties();
	    Enumeration<?> propNames = jvmProps.propertyNames();
	    while (propNames.hasMoreElements())
	    {
	        String sPropName = (String)propNames.nextElement();
	        String sPropValue = jvmProps.getProperty(sPropName);
	        
	        envString.append(" ").append(sPropName).append(" = <").append(sPropValue).append(">\n");
	    }
	    envString.append("END TRACING JVM PROPERTIES\n");
	    return envString.toString();
    }
	/**
	 * Utility method to build a string listing all command line arguments.
	 */ 
	private static String _prepareCommandLineForTracing(String[] i_sarrArgs)
	{
	    StringBuilder  cmdLineStr = new StringBuilder();
	    cmdLineStr.append("BEGIN TRACING COMMAND LINE\n");
	    // One argument per line, in the original order.
	    for(int nArgIndex=0; nArgIndex < i_sarrArgs.length; nArgIndex++)
	    {
	        cmdLineStr.append("  ").append(i_sarrArgs[nArgIndex]).append("\n");
	    }
	    cmdLineStr.append("END TRACING COMMAND LINE\n");
	    return cmdLineStr.toString();
	}

	/**
	 * Utility method to build a string listing all other (deamon) threads that are still running 
	 * 
	 */	
	private static String _prepareAliveThreadsForTracing()
	{
	    StringBuilder aliveThreadStr = new StringBuilder();
	    try
	    {
		    Thread thisThread = Thread.currentThread();
		    ThreadGroup  thisThreadGroup = thisThread.getThreadGroup();
			// activeCount is an estimate that covers subgroups and counts the current thread, so 1
			// means only the calling thread is active.
			int nNumThreads = thisThreadGroup.activeCount();
			if(nNumThreads > 1)
			{
				aliveThreadStr.append((nNumThreads) + " threads are still alive in this JVM\n");

				// enumerate gets the active threads in the group (incl. sub-grps)
				Thread[] activeThreads = new Thread[nNumThreads];
				// enumerate may return fewer threads than the estimate, which leaves trailing null
				// slots. For example, an estimate of 3 with 2 threads found leaves the last slot
				// null.
				thisThreadGroup.enumerate(activeThreads);

				for(int nThreadIndex=0; nThreadIndex < activeThreads.length; nThreadIndex++)
				{
					Thread thread = activeThreads[nThreadIndex];
					// Skips the empty slots left when fewer threads were found than counted.
					if(null != thread)
					{
						aliveThreadStr.append("Thread '").append(thread.toString()).append("' is still alive\n");
					}
				}
			}
			else
			{
			    aliveThreadStr.append("The main thread is the only thread that is still alive\n");
			}
	    }
	    catch(Throwable except)
	    {
			// Any failure during thread inspection is logged, and whatever text was already built
			// is returned, possibly an empty string.
			if (LOGGER.isEnabledFor(Level.ERROR))  
			{
			    LOGGER.error("Could not get active thread count", except);
			}
	    }
	    return aliveThreadStr.toString();
	}
}
