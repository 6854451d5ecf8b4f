package com.torvevia.ras21.servercore.requestsubsystem;

import com.torvevia.ras21.servercore.common.except.ServerCoreException;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.IResultListener;

import java.util.Locale;

/**
 * Lifecycle of a proc child worker's handler. The implementation shown needs initialize before
 * handleRequest or uninitialize. It reports request outcomes through the listener rather than by
 * throwing, except for deserialization failures.
 */
interface IProcChildWorkerRequestHandler
{
    /**
     * Initialize the request handler.
     *
     * @throws ServerCoreException
     */
    public void initialize(Locale i_locale) throws ServerCoreException;


    /**
     * Run the request handler.
     * @param i_sServerCoreRequestText
     * @param i_sProcessingRequestText
     * @param i_processingRequestData
     * @param i_locale
     * @param io_resultListener
     * @throws ServerCoreException
     */
    public void handleRequest(String i_sServerCoreRequestText, String i_sProcessingRequestText, byte [] i_processingRequestData, Locale i_locale, IResultListener io_resultListener) throws ServerCoreException;


    /**
     * Stop the request handler.
     * @param i_locale Parameter used for constructing any localized error messages
     * @throws ServerCoreException Thrown if there is an error stopping the request handler
     */
    public void stop(Locale i_locale) throws ServerCoreException;


    /**
     * Close the request handler.
     * @param i_waitTimeoutMs The timeout (in milliseconds) to wait for the closing of the listener.
     * @param i_locale
     * @throws ServerCoreException
     */
    public void uninitialize(int i_waitTimeoutMs, Locale i_locale) throws ServerCoreException;
}
