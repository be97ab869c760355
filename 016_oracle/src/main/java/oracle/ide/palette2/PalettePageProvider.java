package oracle.ide.palette2;

import oracle.ide.Context;

/**
 * Makes the palette pages to show for a context.
 */
public abstract class PalettePageProvider
{
  /** Returns the pages for the context, or null when this provider has none for it. */
  public abstract PalettePages createPalettePages(Context context);
}
