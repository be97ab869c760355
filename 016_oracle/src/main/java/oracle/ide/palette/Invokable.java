package oracle.ide.palette;

import oracle.ide.Context;

/**
 * A palette action, such as a wizard that adds items to the palette, run in a context with the
 * parameters given.
 */
public interface Invokable
{
  /**
   * @return whether the action was carried out (false when the user cancelled)
   */
  public boolean invoke(Context context, String[] params);
}
