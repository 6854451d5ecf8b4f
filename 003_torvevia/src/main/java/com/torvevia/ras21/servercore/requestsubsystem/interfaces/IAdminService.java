/*
 * Declares an interface with no methods, so implementers owe no behaviour.
 */
package com.torvevia.ras21.servercore.requestsubsystem.interfaces;

public interface IAdminService
{
}
