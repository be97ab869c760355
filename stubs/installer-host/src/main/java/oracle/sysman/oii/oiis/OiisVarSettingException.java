// Stand-in for the installer host: a variable could not be given a value.
package oracle.sysman.oii.oiis;

public class OiisVarSettingException extends Exception
{
    public OiisVarSettingException(String message)
    {
        super(message);
    }
}
