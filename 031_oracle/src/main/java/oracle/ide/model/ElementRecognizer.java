package oracle.ide.model;

/**
 * A Recognizer for URLs that name elements inside files rather than files.
 * @see ElementFactory#addRecognizer(ElementRecognizer)
 */
public abstract class ElementRecognizer extends Recognizer
{
  protected ElementRecognizer()
  {
  }
}
