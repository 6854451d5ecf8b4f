/*
 * Binds the server-parent proxy to a cache-parent stub. The constructor requires a non-null stub,
 * and the two setters hand the processing subsystem and the user security straight to it. The
 * configuration lookup inherited from the base class reaches the stub through the overridden
 * protected method.
 */
package com.torvevia.ras21.servercore.requestsubsystem.corba;

import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IAdapterBootstrap;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.IProcessingSubsystem;
import com.torvevia.ras21.servercore.bridge.corba.JavaBridge.ISLUserSecurity;
import com.torvevia.ras21.servercore.common.corba.RAS21Internal.ValueSource;
import com.torvevia.ras21.servercore.requestsubsystem.interfaces.ICacheParent;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import org.apache.log4j.Logger;

public class CacheParentProxy extends AbstractServerParentProxy implements ICacheParent
{
  ///////////////////////////////////////////////////
  // Public Methods
  ///////////////////////////////////////////////////
  //
  public CacheParentProxy( IAdapterBootstrap i_cacheParentStub )
  {
    // A null stub is logged through assertLog with a false condition and then rejected, so every
    // later call can use m_cacheParentStub without checking it.
    if (null == i_cacheParentStub)
    {
      LOGGER.assertLog( false, "i_cacheParentStub is null" );
      throw new IllegalArgumentException();
    }
    m_cacheParentStub = i_cacheParentStub;
  }

  public void setProcessingSubsystem( IProcessingSubsystem i_processingSubsystem )
  {
    m_cacheParentStub.setProcessingSubsystem( i_processingSubsystem );
  }

  public void setSLUserSecurity( ISLUserSecurity i_userSecurity )
  {
    m_cacheParentStub.setSLUserSecurity( i_userSecurity );
  }

  /////////////////////////////////////////////////////////////
  // Protected Overridden Methods
  ////////////////////////////////////////////////////////
  @Override
  protected ValueSource getServerConfigProperty( String i_configPropertyName,
                                       String locale,
                                       StringHolder configPropertyValue )
  {
    // The stub reports the value source as an int, and from_int turns it into the internal enum
    // that the base class maps to the SDK enum. The stub fills configPropertyValue directly.
    return ValueSource.from_int(
      m_cacheParentStub.getServerConfigProperty( i_configPropertyName, locale,
                                                 configPropertyValue ));
  }

  //////////////////////////////////////////////////
  // Private Members
  //////////////////////////////////////////////////
  //
  private final IAdapterBootstrap m_cacheParentStub;

  //////////////////////////////////////////////////
  // Declarations
  //////////////////////////////////////////////////
  //
  private static final Logger LOGGER = Logger.getLogger( CacheParentProxy.class );
}
