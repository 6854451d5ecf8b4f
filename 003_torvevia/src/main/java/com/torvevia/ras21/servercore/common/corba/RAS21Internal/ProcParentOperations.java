/*
 * Lists the four operations a ProcParent servant implements: registering a child, and fetching the
 * document cache, the admin service and a server configuration property.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Interface definition: ProcParent.
 */
public interface ProcParentOperations 
{
	public void setProcChild(String childName, String initStatus, ProcChild procChild);
	public DocumentFileCache getDocumentFileCache();
	public OCAServiceAdmin getAdminService();
	/**
	 * The property text comes back through value.value, alongside the ValueSource result.
	 */
	public ValueSource getServerConfigProperty(String configPropertyName, String locale, StringHolder value);
} // interface ProcParentOperations
