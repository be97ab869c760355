package oracle.ide.palette2;

import java.util.Collection;

import javax.swing.Icon;

/**
 * A group of palette sections within a page.
 */
public abstract class PaletteGroup
{
  public abstract Collection<PaletteSection> getSections();

  public abstract String getName();

  public abstract String getDescription();

  public abstract Icon getIcon();

  public abstract Object getData(Object key);
}
