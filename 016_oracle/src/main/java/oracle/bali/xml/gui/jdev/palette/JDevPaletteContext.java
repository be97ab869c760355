package oracle.bali.xml.gui.jdev.palette;

/**
 * The palette context of the pages the XML editor adds to the component palette: the palette
 * shows them only while an XML editor is active. Its class name is the context's name.
 */
public final class JDevPaletteContext
{
  private JDevPaletteContext()
  {
  }
}
