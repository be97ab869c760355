package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlView;

/**
 * One GUI showing a view of an XML document: an explorer, an inspector, an editor.
 */
public abstract class XmlGui
{
  protected XmlGui(XmlView view)
  {
    if (view == null)
      throw new IllegalArgumentException("No view");
    _view = view;
  }

  public XmlView getView()
  {
    return _view;
  }

  /**
   * @return the view's context when it is a GUI context, else null
   */
  public GuiXmlContext getGuiContext()
  {
    Object context = _view.getContext();
    return context instanceof GuiXmlContext ? (GuiXmlContext)context : null;
  }

  private final XmlView _view;
}
