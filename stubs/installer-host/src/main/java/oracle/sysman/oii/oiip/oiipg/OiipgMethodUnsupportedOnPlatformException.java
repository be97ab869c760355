// Stand-in for the installer host: thrown when a platform query has no answer on this system.
package oracle.sysman.oii.oiip.oiipg;

public class OiipgMethodUnsupportedOnPlatformException extends Exception
{
    public OiipgMethodUnsupportedOnPlatformException(String desc)
    {
        super(desc);
    }
}
