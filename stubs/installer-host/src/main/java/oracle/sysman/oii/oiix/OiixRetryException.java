// Stand-in for the installer host: a calculation asks the host to ask again.
package oracle.sysman.oii.oiix;

public class OiixRetryException extends Exception
{
}
