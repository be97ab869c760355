package oracle.ide.model;

/**
 * What a file holds: text or binary data.
 * @see Recognizer#mapExtensionToContentType(String, ContentType)
 */
public final class ContentType
{
  public static final ContentType TEXT = new ContentType("text");
  public static final ContentType BINARY = new ContentType("binary");

  private final String _name;

  private ContentType(String name)
  {
    _name = name;
  }

  public String toString()
  {
    return _name;
  }
}
