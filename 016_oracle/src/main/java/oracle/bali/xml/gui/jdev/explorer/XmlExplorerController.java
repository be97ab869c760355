/*
 * Links one usage to the IDE's explorer manager and finds, in an IDE context, the current GUI of
 * any hosted XML view that shows that usage.
 */
package oracle.bali.xml.gui.jdev.explorer;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.XmlController;
import oracle.bali.xml.gui.jdev.XmlGuiHostedJDevView;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.explorer.ExplorerManager;

/**
 * The controller of the structure views showing an XML explorer usage.
 */
public class XmlExplorerController extends XmlController
{
  public XmlExplorerController(XmlUsage usage)
  {
    super(usage, ExplorerManager.getExplorerManager());
  }

  protected XmlGui getXmlGuiIfActive(Context ideContext)
  {
    if (ideContext == null || !(ideContext.getView() instanceof XmlGuiHostedJDevView))
      return null;
    XmlGuiHostedJDevView view = (XmlGuiHostedJDevView)ideContext.getView();
    // A view of another usage yields null, and so does a matching view that has no current GUI.
    return getXmlUsage().equals(view.getXmlUsage()) ? view.getCurrentXmlGui() : null;
  }
}
