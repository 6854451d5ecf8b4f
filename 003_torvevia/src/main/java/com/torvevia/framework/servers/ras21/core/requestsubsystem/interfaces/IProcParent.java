package com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces;

import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentFileCache;

import java.util.Locale;

/** Interface implemented by the process parent in the parent process to be called upon from the child process asynchronously.
 */
public interface IProcParent
{
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/** Sets the IProcChild object.
	 *  @param i_sInitStatus The child's initialization status.
	 *  @param i_procChild The child side implemented class.
	 *  @param i_locale Application locale.
	 */
	public void setProcChild(String i_sInitStatus, Object i_procChild, Locale i_locale) throws ServerCoreException;

	/** Retrieves the document file cache.
	 *  @param i_locale Application locale.
	 *  @return An object representing the document file cache.
	 */
	public IDocumentFileCache getDocumentFileCache(Locale i_locale) throws ServerCoreException;

	/** Gets the value for the given server configuration property.
	 *  @param i_sPropConfigName String representing the name of the property.
	 *  @param i_locale Application locale.
	 * 	@param io_holder Holder receiving a string output of the call.
	 *  @return An object representing the source of the server configuration property value.
	 */
	public ConfigValueSource getServerConfigProperty(String i_sPropConfigName, Locale i_locale, StringHolder io_holder) throws ServerCoreException;
}
