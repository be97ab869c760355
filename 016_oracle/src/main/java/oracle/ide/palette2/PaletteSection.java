package oracle.ide.palette2;

import java.util.Collection;

/**
 * A named run of palette items within a group.
 */
public abstract class PaletteSection
{
  public abstract String getName();

  public abstract Collection<PaletteItem> getItems();

  public abstract Object getData(Object key);
}
