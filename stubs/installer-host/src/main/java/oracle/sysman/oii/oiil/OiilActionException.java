// Stand-in for the installer host: an action failed and no handler let the install continue.
package oracle.sysman.oii.oiil;

public class OiilActionException extends Exception
{
    public OiilActionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
