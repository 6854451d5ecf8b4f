/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in.
 */
package standin.plugin;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyInfo;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IProcessingSubsystemHost;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IServerConfigurationNode;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * The plug-in's own configuration settings, how they are read from the host and how a value is
 * checked.
 */
final class StandInConfig {

    private static final Logger LOGGER = Logger.getLogger(StandInConfig.class);

    static final String GREETING_KEY = "StandInGreeting";
    static final String MAX_CONCURRENT_KEY = "StandInMaxConcurrentRequests";

    static final String DEFAULT_GREETING = "hello";
    static final int DEFAULT_MAX_CONCURRENT = 1;

    private StandInConfig() {
    }

    /** The value as text: a string value as is, an int or double value printed; null if none. */
    static String valueAsText(IConfigPropertyValue i_value, Locale i_locale) throws PSSException {
        if (i_value instanceof IConfigPropertyValue.IStringValue) {
            return ((IConfigPropertyValue.IStringValue) i_value).getValue(i_locale);
        }
        if (i_value instanceof IConfigPropertyValue.IIntValue) {
            return Integer.toString(((IConfigPropertyValue.IIntValue) i_value).getValue(i_locale));
        }
        if (i_value instanceof IConfigPropertyValue.IDoubleValue) {
            double d = ((IConfigPropertyValue.IDoubleValue) i_value).getValue(i_locale);
            return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return null;
    }

    /** A positive integer that fits a short (the document processor property is a short), else null. */
    static Integer parseMaxConcurrent(String i_sValue) {
        if (i_sValue == null) {
            return null;
        }
        try {
            int n = Integer.parseInt(i_sValue.trim());
            return n >= 1 && n <= Short.MAX_VALUE ? n : null;
        } catch (NumberFormatException except) {
            return null;
        }
    }

    /**
     * Reads one setting from the host as text. Returns i_sDefault when the host has no value or
     * the read fails (the failure is logged).
     */
    static String read(IProcessingSubsystemHost i_host, String i_sKey, String i_sDefault, Locale i_locale) {
        if (i_host == null) {
            return i_sDefault;
        }
        try {
            IProcessingSubsystemHost.GetConfigPropertyResult res = i_host.getServerConfigProperty(i_sKey, i_locale);
            if (res == null || res.configurationNode == null) {
                return i_sDefault;
            }
            IServerConfigurationNode node = res.configurationNode;
            String sValue = valueAsText(node.getConfigPropertyValue(i_locale), i_locale);
            return sValue == null ? i_sDefault : sValue;
        } catch (PSSException | RuntimeException except) {
            LOGGER.warn("Could not read " + i_sKey + " from the host; using " + i_sDefault, except);
            return i_sDefault;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Fallbacks for getConfigPropertyInfos called before initialize (ProcChildControl does that,
    // so no host and no IProvidedImplFactory exists yet). Only plain values, no serialization.
    // ---------------------------------------------------------------------------------------

    static final class LocalPropertyInfo implements IConfigPropertyInfo {
        private final String m_sKey;
        private String m_sStoredName;
        private String m_sCommandLineName;
        private String m_sRegistryName;
        private IConfigPropertyValue m_defaultValue;

        LocalPropertyInfo(String i_sKey) {
            m_sKey = i_sKey;
        }

        public String getPropertyKey() { return m_sKey; }
        public void setStoredConfigurationName(String i_s) { m_sStoredName = i_s; }
        public String getStoredConfigurationName() { return m_sStoredName; }
        public void setCommandLineArgumentName(String i_s) { m_sCommandLineName = i_s; }
        public String getCommandLineArgumentName() { return m_sCommandLineName; }
        public void setRegistryKeyName(String i_s) { m_sRegistryName = i_s; }
        public String getRegistryKeyName() { return m_sRegistryName; }
        public void setDefaultValue(IConfigPropertyValue i_v) { m_defaultValue = i_v; }
        public IConfigPropertyValue getDefaultValue() { return m_defaultValue; }
    }

    static final class LocalStringValue implements IConfigPropertyValue.IStringValue {
        private final String m_sValue;

        LocalStringValue(String i_sValue) {
            m_sValue = i_sValue;
        }

        public String getValue(Locale i_locale) { return m_sValue; }
    }

    static final class LocalIntValue implements IConfigPropertyValue.IIntValue {
        private final int m_nValue;

        LocalIntValue(int i_nValue) {
            m_nValue = i_nValue;
        }

        public int getValue(Locale i_locale) { return m_nValue; }
    }
}
