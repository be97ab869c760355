package oracle.ide.palette2;

import java.util.Set;

/**
 * Told when a {@link PalettePages} adds, removes or changes pages.
 */
public interface PalettePagesListener
{
  void palettePagesChanged(Set<? extends PalettePage> added,
                           Set<? extends PalettePage> removed,
                           Set<? extends PalettePage> changed);
}
