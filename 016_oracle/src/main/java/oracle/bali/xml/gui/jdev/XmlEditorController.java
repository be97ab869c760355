/*
 * Links one usage to the IDE's editor manager and finds, in an IDE context, the GUI of a visual
 * XML editor that shows that usage.
 */
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;

/**
 * The controller of the visual XML editors showing a usage.
 */
public class XmlEditorController extends XmlController
{
  public XmlEditorController(XmlUsage usage)
  {
    super(usage, EditorManager.getEditorManager());
  }

  protected XmlGui getXmlGuiIfActive(Context ideContext)
  {
    if (ideContext == null || !(ideContext.getView() instanceof AbstractXmlVisualEditor))
      return null;
    AbstractXmlVisualEditor editor = (AbstractXmlVisualEditor)ideContext.getView();
    // An editor of another usage yields null, so only this controller's usage counts as active.
    return editor.getXmlUsage().equals(getXmlUsage()) ? editor.getCurrentXmlGui() : null;
  }
}
