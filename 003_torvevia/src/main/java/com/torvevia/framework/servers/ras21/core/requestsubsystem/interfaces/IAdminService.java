package com.torvevia.framework.servers.ras21.core.requestsubsystem.interfaces;

/** Interface implemented by the admin service.
 */
public interface IAdminService
{
}
