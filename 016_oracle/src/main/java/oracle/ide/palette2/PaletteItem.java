package oracle.ide.palette2;

import java.awt.datatransfer.DataFlavor;

import javax.swing.Icon;

/**
 * One entry of a palette section. The palette hands items around in drag and drop under
 * {@link #PALETTE_ITEM_FLAVOR}; an item is found again by its provider id and item id.
 */
public abstract class PaletteItem
{
  public static final DataFlavor PALETTE_ITEM_FLAVOR =
    new DataFlavor(PaletteItem.class, "Palette Item");

  public abstract String getName();

  public abstract String getDescription();

  public abstract Icon getIcon();

  /** Names the provider that can rebuild this item from {@link #getItemId}. */
  public abstract String getProviderId();

  public abstract String getItemId();

  /** Extra text the palette search matches against; null for none. */
  public abstract String getSearchTextContext();

  /** The help topic for this item, or null. */
  public abstract String getHelpable();

  /** Data the item carries under the given key, or null. */
  public abstract Object getData(Object key);
}
