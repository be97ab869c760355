package oracle.ide.palette2;

import java.util.Collection;

/**
 * The pages one provider shows in the palette, with change notification.
 */
public abstract class PalettePages
{
  public abstract Collection<PalettePage> getPages();

  public abstract void addPalettePagesListener(PalettePagesListener listener);

  /**
   * Returns the item that the given provider id and item id stand for, or null when this
   * provider holds no such item.
   */
  public abstract PaletteItem getItem(String providerId, String itemId);
}
