package com.torvevia.framework.servers.ras21.core.servercontainer.config;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.config.IConfigurationValidator;
import com.torvevia.framework.servers.ras21.core.common.except.PSSExceptionHelper;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode;

import java.util.Locale;

// Hook between PSS and ConfigurationManager :
// this class provides an implementation of the IConfigurationValidator interface used by ConfigurationManager
// and called by ConfigurationManager whenever property infos have to be validated by PSS.
class PSSConfigurationValidator implements IConfigurationValidator
{
/////////////////////////////////////////////////////////////////
// Public Methods
/////////////////////////////////////////////////////////////////
   /**
    * Constructor.
    * @param i_processingSubsystem     the PSS to query for config property infos
    * @throws IllegalArgumentException if i_processingSubsystem is null
    */
   public PSSConfigurationValidator(IProcessingSubsystem i_processingSubsystem)
   {
      // Rejecting null here is what lets validateConfigurationProperty call the PSS without its
      // own null check.
      if (null == i_processingSubsystem)
      {
         final String rci = "RCIRASJ5108";
         final String logMessage = "i_processingSubsystem is null (rci=" + rci + ")";
         LOGGER.assertTrue(false, logMessage);
         // Unchecked, unlike the ServerCoreException thrown elsewhere, so callers of the
         // constructor need no throws clause for it.
         throw new IllegalArgumentException(logMessage);
      }

      // Final and non-null from here on; every validation this object handles goes to this one
      // PSS.
      m_processingSubsystem = i_processingSubsystem;
   }

//////////////////////////////////////////////////////////////////
//// interface IConfigurationValidator implementation
//////////////////////////////////////////////////////////////////
   /**
    * Validates property value for a given config property key, with a given value source.
    * <br>This is delegated to the <code>IProcessingSubsystem</code> interface.
    * @param  i_sPropertyKey          the config property key to validate
    * @param  i_eValueSource          the value source
    * @param  i_locale                the locale
    * @param  io_validationNode       the validation node. will hold the result of the validation for i_sPropertyKey.
    * @throws ServerCoreException     if the Processing SubSystem fails to validate the property.
    */
   public void validateConfigurationProperty(String i_sPropertyKey, ConfigValueSource i_eValueSource, Locale i_locale, IConfigValidationNode io_validationNode)
                                             throws ServerCoreException
   {
      try
      {
         // The PSS writes the result for i_sPropertyKey into io_validationNode rather than
         // returning it.
         m_processingSubsystem.validateAdminProperty(i_sPropertyKey, i_eValueSource, i_locale, io_validationNode);
      }
      catch(PSSException except)
      {
         // The guard skips building the message string when error logging is off.
         if(LOGGER.isErrorEnabled())
         {
            LOGGER.error("Could not validate configuration property (rci=" + except.getRootCause() + ")", except);
         }
         // Only PSSException is converted; unchecked exceptions from the PSS pass through
         // unchanged.
         throw PSSExceptionHelper.toServerCoreException(except, i_locale);
      }
   }

/////////////////////////////////////////////////////////////////
// Private stuff
/////////////////////////////////////////////////////////////////
   private static final ILogger LOGGER = LoggerManager.getLogger(PSSConfigurationValidator.class);

   // PSS is the configuration owner from ConfigurationManager validation point of view
   final private IProcessingSubsystem m_processingSubsystem;
}
