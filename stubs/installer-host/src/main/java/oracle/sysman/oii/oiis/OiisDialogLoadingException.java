// Stand-in for the installer host: a component dialog could not be loaded.
package oracle.sysman.oii.oiis;

public class OiisDialogLoadingException extends Exception
{
}
