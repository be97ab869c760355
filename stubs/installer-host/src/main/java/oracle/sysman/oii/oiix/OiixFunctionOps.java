// Stand-in for the installer host: the built-in functions a component's install script calls.
package oracle.sysman.oii.oiix;

import java.io.File;
import java.util.Locale;

import oracle.sysman.oii.oiic.OiicPullSession;

public class OiixFunctionOps
{
    /**
     * The path with each / and \ turned into this platform's separator.
     */
    public static String pathify(String path)
    {
        if (path == null)
            return null;
        return path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }

    public static Boolean strEquals(String a, String b)
    {
        return Boolean.valueOf(a == null ? b == null : a.equals(b));
    }

    public static Boolean strEqualsIgnoreCase(String a, String b)
    {
        return Boolean.valueOf(a == null ? b == null : a.equalsIgnoreCase(b));
    }

    /**
     * Negative, zero or positive as a sorts before, equal to or after b.
     */
    public static Integer strCompare(String a, String b)
    {
        return new Integer(a.compareTo(b));
    }

    public static Integer strLength(String s)
    {
        return new Integer(s.length());
    }

    public static String toLowerCase(String s)
    {
        return s.toLowerCase();
    }

    /**
     * The part of s from start, length characters long.
     */
    public static String substring(String s, Integer start, Integer length)
    {
        return s.substring(start.intValue(), start.intValue() + length.intValue());
    }

    public static String numToString(Integer n)
    {
        return n.toString();
    }

    public static Integer size(String[] list)
    {
        return new Integer(list == null ? 0 : list.length);
    }

    public static String elementAt(String[] list, Integer index)
    {
        return list[index.intValue()];
    }

    /**
     * The list's elements joined with the separator between them.
     */
    public static String implodeList(String[] list, String separator)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; list != null && i < list.length; i++)
        {
            if (i > 0)
                sb.append(separator);
            sb.append(list[i]);
        }
        return sb.toString();
    }

    public static String getSystemProperty(String name, String defaultValue)
    {
        return System.getProperty(name, defaultValue);
    }

    /**
     * The language of this machine's locale, such as "en".
     */
    public static String nlsGetSystemLanguage()
    {
        return Locale.getDefault().getLanguage();
    }

    /**
     * False: the stand-in host installs anew; it does not clone existing homes.
     */
    public static boolean isCloneMode()
    {
        return false;
    }

    /**
     * Records a property of the Oracle home being installed, kept by the install session.
     */
    public static void setAdditionalOracleHomeProperty(String name, String value)
    {
        OiicPullSession.getCurrentSession().setOracleHomeProperty(name, value);
    }

    /**
     * Adds a line to the installer's log (the stand-in writes it to stderr).
     */
    public static void addToLog(String msg)
    {
        System.err.println("[installer] " + msg);
    }
}
