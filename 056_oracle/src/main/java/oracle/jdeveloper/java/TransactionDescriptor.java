package oracle.jdeveloper.java;

/**
 * Describes a change committed to Java source through the Java model: the
 * name it is shown under, e.g. as the Undo item of the Edit menu.
 */
public class TransactionDescriptor
{
  private final String _presentationName;

  public TransactionDescriptor(String presentationName)
  {
    _presentationName = presentationName;
  }

  public String getPresentationName()
  {
    return _presentationName;
  }

  public String toString()
  {
    return _presentationName;
  }
}
