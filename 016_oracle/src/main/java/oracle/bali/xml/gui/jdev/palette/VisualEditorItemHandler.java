package oracle.bali.xml.gui.jdev.palette;

import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.addin.palette.XMLPaletteItemHandler;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.editor.Editor;

/**
 * Places palette items in visual XML editors: at the active view's cursor, else at a valid
 * position in the model's document.
 */
public class VisualEditorItemHandler extends XMLPaletteItemHandler
{
  protected VisualEditorItemHandler()
  {
  }

  /**
   * Lets palette items dropped on editors of the class be placed by this handler.
   */
  public static synchronized void registerItemHandler(Class editorClass)
  {
    _sHandlers.put(editorClass, new VisualEditorItemHandler());
  }

  /**
   * @return the handler registered for the editor's class, or null
   */
  public static synchronized XMLPaletteItemHandler getItemHandler(Class editorClass)
  {
    return _sHandlers.get(editorClass);
  }

  protected DomPosition getInsertionPosition(Context ideContext, Editor editor,
                                             XmlContext xmlContext, XmlModel xmlModel,
                                             XmlView activeView, XmlKey xmlKey)
  {
    DomPosition cursor = activeView != null ? activeView.getSelection().getCursorLocation() : null;
    if (cursor != null)
      return cursor;
    xmlModel.acquireReadLock();
    try
    {
      org.w3c.dom.Element root = xmlModel.getDocument() == null ? null :
        xmlModel.getDocument().getDocumentElement();
      return root == null ? null : DomPositionFactory.inside(root);
    }
    finally
    {
      xmlModel.releaseReadLock();
    }
  }

  private static final Map<Class, XMLPaletteItemHandler> _sHandlers =
    new HashMap<Class, XMLPaletteItemHandler>();
}
