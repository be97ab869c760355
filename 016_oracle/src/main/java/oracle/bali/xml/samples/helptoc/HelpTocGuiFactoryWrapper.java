package oracle.bali.xml.samples.helptoc;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Wraps an XML GUI factory so that no structure explorer is created
 * and the layout editor shows the explorer GUI instead.
 */
public class HelpTocGuiFactoryWrapper extends XmlGuiFactory
{
  /**
   * parent creates every GUI that this wrapper returns.
   */
  public HelpTocGuiFactoryWrapper(XmlGuiFactory parent)
  {
    _parent = parent;
  }

  @Override
  public XmlGui createGui(XmlView view,
                          XmlUsage usage)
  {
    // EXPLORER gets null, so there is no structure view. LAYOUT_EDITOR gets the parent's explorer
    // GUI instead.
    if (usage.equals(XmlUsage.EXPLORER))
    {
      // no structure view
      return null;
    }
    else if (usage.equals(XmlUsage.LAYOUT_EDITOR))
    {
      return _parent.createGui(view, XmlUsage.EXPLORER);
    }

    // All other usages pass through to the parent unchanged.
    return _parent.createGui(view, usage);
  }

  private final XmlGuiFactory _parent;
}
