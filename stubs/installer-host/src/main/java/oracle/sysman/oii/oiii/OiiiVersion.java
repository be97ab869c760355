// Stand-in for the installer host: a dotted component version such as 11.1.0.7.0.
package oracle.sysman.oii.oiii;

import java.util.StringTokenizer;

public class OiiiVersion
{
    private String m_version;
    private int[] m_parts;

    public OiiiVersion(String version)
    {
        m_version = version;
        StringTokenizer st = new StringTokenizer(version, ".");
        m_parts = new int[st.countTokens()];
        for (int i = 0; i < m_parts.length; i++)
            m_parts[i] = Integer.parseInt(st.nextToken().trim());
    }

    /**
     * Versions are equal when each number is, missing trailing numbers counting as 0
     * (11.1.0.7 equals 11.1.0.7.0).
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof OiiiVersion))
            return false;
        int[] other = ((OiiiVersion)o).m_parts;
        for (int i = 0; i < Math.max(m_parts.length, other.length); i++)
        {
            int a = i < m_parts.length ? m_parts[i] : 0;
            int b = i < other.length ? other[i] : 0;
            if (a != b)
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        int len = m_parts.length;
        while (len > 0 && m_parts[len - 1] == 0)
            len--;
        int h = 0;
        for (int i = 0; i < len; i++)
            h = 31 * h + m_parts[i];
        return h;
    }

    public String toString()
    {
        return m_version;
    }
}
