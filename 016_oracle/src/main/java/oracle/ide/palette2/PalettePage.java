package oracle.ide.palette2;

import java.util.Collection;

import javax.swing.Icon;

/**
 * A page of the palette, made of groups.
 */
public abstract class PalettePage
{
  public abstract Collection<PaletteGroup> getGroups();

  public abstract String getName();

  public abstract String getDescription();

  public abstract Icon getIcon();

  public abstract Object getData(Object key);
}
