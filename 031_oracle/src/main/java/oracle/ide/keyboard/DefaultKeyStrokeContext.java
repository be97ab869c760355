package oracle.ide.keyboard;

/**
 * A KeyStrokeContext whose default global shortcuts are added by {@link #addGlobalKeyStrokes}
 * (none by default).
 */
public abstract class DefaultKeyStrokeContext implements KeyStrokeContext
{
  public KeyStrokeMap getGlobalKeyMap()
  {
    KeyStrokeMap map = new KeyStrokeMap();
    addGlobalKeyStrokes(map);
    return map;
  }

  /**
   * Puts the context's default global shortcuts into the map.
   */
  protected void addGlobalKeyStrokes(KeyStrokeMap keyStrokeMap)
  {
  }
}
