/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in.
 */
package standin.plugin;

/** A request answer: "key=value" lines joined by '\n'; values are kept on one line. */
final class Answer {

    private final StringBuilder m_sb = new StringBuilder();

    Answer add(String i_sKey, Object i_value) {
        if (m_sb.length() > 0) {
            m_sb.append('\n');
        }
        m_sb.append(i_sKey).append('=').append(Util.oneLine(i_value == null ? "" : String.valueOf(i_value)));
        return this;
    }

    @Override
    public String toString() {
        return m_sb.toString();
    }
}
