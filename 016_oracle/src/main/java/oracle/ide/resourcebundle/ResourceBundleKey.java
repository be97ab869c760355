package oracle.ide.resourcebundle;

/**
 * A key chosen in the {@link ResourceBundleKeyChooser}: the key, the text the user gave it, and
 * the text the bundle held for it before (null for a new key).
 */
public final class ResourceBundleKey
{
  ResourceBundleKey(String key, String text, String value)
  {
    _key = key;
    _text = text;
    _value = value;
  }

  public String getKey()
  {
    return _key;
  }

  /** The text for the key as the user left it in the chooser. */
  public String getText()
  {
    return _text;
  }

  /** The text the bundle held for the key when the chooser opened; null for a new key. */
  public String getValue()
  {
    return _value;
  }

  private final String _key;
  private final String _text;
  private final String _value;
}
