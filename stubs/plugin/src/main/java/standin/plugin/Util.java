/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in.
 */
package standin.plugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Small helpers shared by the stand-in plug-in classes. */
final class Util {

    private Util() {
    }

    static byte[] utf8(String i_s) {
        return i_s == null ? new byte[0] : i_s.getBytes(StandardCharsets.UTF_8);
    }

    /** SHA-256 over the parts in order (null parts are skipped), as lower-case hex. */
    static String sha256Hex(byte[]... i_parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : i_parts) {
                if (part != null) {
                    digest.update(part);
                }
            }
            return hex(digest.digest());
        } catch (NoSuchAlgorithmException except) {
            throw new IllegalStateException("SHA-256 is missing from this JVM", except);
        }
    }

    static String hex(byte[] i_bytes) {
        StringBuilder sb = new StringBuilder(i_bytes.length * 2);
        for (byte b : i_bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** Keeps an answer value on one line: CR and LF become spaces; null becomes "". */
    static String oneLine(String i_s) {
        return i_s == null ? "" : i_s.replace('\r', ' ').replace('\n', ' ');
    }
}
