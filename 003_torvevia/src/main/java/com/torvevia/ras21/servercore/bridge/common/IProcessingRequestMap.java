package com.torvevia.ras21.servercore.bridge.common;

/**
 * The request map that stores the processing request (String) along with the
 * processing request buffer and maps them to a key, the PSS request ID. The
 * processing request string and buffer are stored together internally and
 * always added at the same time. The internal index, counter, and
 * synchronization allow getting a new PSS request ID, storing the processing
 * requests and using the processing request buffer with the same PSS request ID.
 */
public interface IProcessingRequestMap {
	/**
	 * Looks up or adds processing request data to a map using a given PSS
	 * request ID as the key. If given a PSS request ID, then get the
	 * corresponding entry out of the map.  Otherwise, store the entry under a
	 * newly generated, unused PSS request ID.
	 * 
	 * @param io_hasPssRequestId
	 *            flag indicating whether the PSS request ID should be gotten
	 *            out of the map (if true) or added to the map with a new
	 *            object (if false). If a new object is added, then this is
	 *            reset to true.
	 * @param io_pssRequestId
	 *            The PSS Request ID.
	 * @param io_processingRequestString
	 *            The processing request string for the corresponding PSS
	 *            request ID.
	 * @param io_processingRequestBuffer
	 *            The processing request buffer for the corresponding PSS
	 *            request ID.
	 * @exception com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException
	 *                map lookup or add error
	 */
	void lookupOrAdd(com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder io_hasPssRequestId,
                 com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_pssRequestId,
                 com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder io_processingRequestString,
                 com.torvevia.ras21.servercore.bridge.corba.JavaBridge.BinaryBufferHolder io_processingRequestBuffer)
            throws com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;

	/**
	 * Removes the processing request data (PSS request ID, processing request
	 * string, and corresponding processing request buffer) from the map.
	 * 
	 * @param i_pssRequestId
	 *            The PSS request ID to be removed.
	 * @exception com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException
	 *                error removing from the map
	 */
	void remove(String i_pssRequestId) throws com.torvevia.ras21.servercore.bridge.corba.JavaBridge.PSSAdapterException;
}
