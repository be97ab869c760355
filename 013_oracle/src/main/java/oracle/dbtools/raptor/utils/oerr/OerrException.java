package oracle.dbtools.raptor.utils.oerr;

/**
 * Thrown by Oerr when no cause/action text can be found for an error: a message of its own, or
 * the failure that stopped the lookup.
 */
public class OerrException extends Exception {

  public OerrException(String message) {
    super(message);
  }

  public OerrException(Throwable cause) {
    super(cause);
  }
}
