package com.torvevia.ras21.servercore.servercontainer.config;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.servercore.common.config.IConfigurationChangeListener;
import com.torvevia.ras21.servercore.common.except.PSSExceptionHelper;
import com.torvevia.ras21.servercore.common.except.ServerCoreException;

import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Processing Subsystem Server Interface configuration change listener.
 */
public class PSSConfigChangeListener implements IConfigurationChangeListener, Comparable<PSSConfigChangeListener>
{
	/**
	 * The constructor for the PSS config change listener.
	 * @param i_processingSubsystem the PSS to tell about configuration change
	 */
	public PSSConfigChangeListener(IProcessingSubsystem i_processingSubsystem)
	{
		// Preconditions
		if (null == i_processingSubsystem)
		{
            // The constructor has no locale, so a null subsystem raises an unchecked
            // IllegalArgumentException carrying the log text instead of a localized
            // ServerCoreException.
            final String rci = "RCIRASJ5111";
            final String logMessage = "i_processingSubsystem is null (rci=" + rci + ")";
			LOGGER.assertLog(false, logMessage);
			throw new IllegalArgumentException(logMessage);
		}
		
		// Hold a reference to the PSS
		m_processingSubsystem = i_processingSubsystem;
	}
	
	/**
	 * From IConfigurationChangeListener
	 */
	public void configurationHasChanged(Locale i_locale)
	throws ServerCoreException
	{
		// Tell the PSS there is a config change
		try
		{
			// The PSS is told only that something changed, not what. Failures are logged and then
			// converted with the caller's locale.
			m_processingSubsystem.configurationHasChanged();
		}
		catch (PSSException except)
		{
			// Log it
			if (LOGGER.isEnabledFor(Level.ERROR))
			{
				LOGGER.error("Could not handle configurationHasChanged (rci=" + except.getRootCause() + ")", except);
			}
			
			// Convert the PSS exception to a server core exception
			throw PSSExceptionHelper.toServerCoreException(except, i_locale);
		}
	}
	
	/**
	 * The notifier keeps its listeners in a sorted set: listeners of the same PSS compare equal,
	 * so that PSS is told once.
	 */
	public int compareTo(PSSConfigChangeListener i_other)
	{
		if (m_processingSubsystem == i_other.m_processingSubsystem)
		{
			return 0;
		}
		final int result = Integer.compare(System.identityHashCode(m_processingSubsystem),
		                       System.identityHashCode(i_other.m_processingSubsystem));
		if (0 != result)
		{
			return result;
		}
		return Long.compare(tieBreak(m_processingSubsystem), tieBreak(i_other.m_processingSubsystem));
	}

	/**
	 * Gives distinct subsystems whose identity hash codes are equal a stable order.
	 */
	private static long tieBreak(IProcessingSubsystem i_pss)
	{
		synchronized (TIE_BREAKS)
		{
			Long order = TIE_BREAKS.get(i_pss);
			if (null == order)
			{
				order = Long.valueOf(TIE_BREAKS.size());
				TIE_BREAKS.put(i_pss, order);
			}
			return order.longValue();
		}
	}

	private static final Map<IProcessingSubsystem, Long> TIE_BREAKS = new IdentityHashMap<IProcessingSubsystem, Long>();

	private static final Logger LOGGER = Logger.getLogger(PSSConfigChangeListener.class);
	/**
	 * This field is set once by the constructor and is never null after the constructor returns.
	 */
	private final IProcessingSubsystem m_processingSubsystem;
}
