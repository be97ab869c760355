package oracle.javatools.marshal;

/**
 * Declared in the throws clause of a getter or setter to mark its property
 * as transient: marshallers skip such properties. It is never thrown.
 */
public final class TransientMarker extends RuntimeException
{
  private TransientMarker()
  {
  }
}
