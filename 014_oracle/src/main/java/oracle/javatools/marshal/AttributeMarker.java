package oracle.javatools.marshal;

/**
 * Declared in the throws clause of a getter to mark its property as one that
 * marshallers write as an XML attribute rather than as an element. It is
 * never thrown.
 */
public final class AttributeMarker extends RuntimeException
{
  private AttributeMarker()
  {
  }
}
