/*
 * Read-only view of one field's customization entry: its idref and value, enabled and visible
 * flags that default to true when absent, and named hints looked up in the "hint" list.
 */
package oracle.ide.config;

import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public final class SettingsFieldCustomizations
  extends HashStructureAdapter
{
  private SettingsFieldCustomizations(HashStructure hash)
  {
    super(hash);
  }

  static SettingsFieldCustomizations getInstance(HashStructure hash)
  {
    return new SettingsFieldCustomizations(hash);
  }

  public String getIdRef()
  {
    return _hash.getString("idref");
  }

  public boolean isEnabled()
  {
    return _hash.getBoolean("enabled", true);
  }

  public boolean isVisible()
  {
    return _hash.getBoolean("visible", true);
  }

  public String getValue()
  {
    return _hash.getString("value");
  }

  /**
   * Returns the "value" of the first hint whose "name" equals hintName; null when there are no
   * hints or none match.
   */
  public String getHintValue(
    String hintName
  )
  {
    List<HashStructure> hints = _hash.getAsList("hint");

    if (hints == null)
      return null;

    for (HashStructure hint : hints)
    {
      String name = hint.getString("name");

      if (hintName.equals(name))
      {
        return hint.getString("value");
      }
    }

    return null;
  }
}
