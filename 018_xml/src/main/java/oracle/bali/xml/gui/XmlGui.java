package oracle.bali.xml.gui;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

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

  /**
   * @return the usage the context made this GUI for; null until the context sets it
   */
  public XmlUsage getUsage()
  {
    return _usage;
  }

  /**
   * Called by the context that made this GUI for the usage.
   */
  public void setUsage(XmlUsage usage)
  {
    _usage = usage;
  }

  public String getTranslatedString(String key)
  {
    return getView().getTranslatedString(key);
  }

  /**
   * @return the help topic of the node, or of the key when the node is null; null for none
   */
  public String getHelpTopic(Node node, XmlKey key)
  {
    return getView().getXmlMetadataResolver().getHelpTopic(key);
  }

  /**
   * Called when the GUI becomes visible to the user.
   */
  public void shown()
  {
  }

  /**
   * Called when the GUI is no longer visible to the user.
   */
  public void hidden()
  {
  }

  /**
   * Called when the GUI is no longer used; frees what it holds.
   */
  public void dispose()
  {
  }

  private XmlUsage _usage;
  private final XmlView _view;
}
