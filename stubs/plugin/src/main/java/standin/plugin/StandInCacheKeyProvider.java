/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in.
 */
package standin.plugin;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IGenericCacheKeyProvider;

import java.util.Locale;

/**
 * Generic cache key: SHA-256 (lower-case hex) over the UTF-8 document name, one zero byte, then
 * the content bytes. A null name or content counts as empty.
 */
final class StandInCacheKeyProvider implements IGenericCacheKeyProvider {

    @Override
    public String getKey(String i_sDocName, byte[] i_content, Locale i_locale) {
        return Util.sha256Hex(Util.utf8(i_sDocName), new byte[] {0}, i_content);
    }
}
