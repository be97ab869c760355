/*
 * Palette item handler that, when the code editor is the active XML GUI, inserts at the caret's
 * document offset. In every other case it uses the superclass's insertion position. One shared
 * instance is created lazily through getInstance, and the private constructor keeps other code
 * from making more.
 */
package oracle.bali.xml.gui.jdev.palette;

import oracle.bali.xml.addin.palette.XMLPaletteItemHandler;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.Editor;

public class CodeEditorItemHandler extends VisualEditorItemHandler
{
  
  /**
   * The first call creates the instance, and later calls return the same one.
   */
  public static XMLPaletteItemHandler getInstance()
  {
    // lazily initialise the instance 
    if (_sInstance == null)
    {
      _sInstance = new CodeEditorItemHandler();
    }
    
    return _sInstance;
  }

  /**
   * A negative offset returns null without taking the lock. Otherwise the offset is mapped to a
   * DOM position under the model's read lock, and the finally block releases the lock even if the
   * lookup throws.
   */
  public static DomPosition getInsertionPositionAtOffset(XmlModel xmlModel, int offset)
  {
    DomPosition position = null;

    if (offset >= 0)
    {
      xmlModel.acquireReadLock();

      try
      {
        DomModel domModel = xmlModel.getDomModel();
        position = domModel.getDomPosition(offset);
      }
      finally
      {
        xmlModel.releaseReadLock();
      }
    }

    return position;
  }
  
  /**
   *  Uses the caret position when the code editor is the active gui.
   */
  @Override
  protected DomPosition getInsertionPosition(Context ideContext,
                                             Editor editor,
                                             XmlContext xmlContext,
                                             XmlModel xmlModel,
                                             XmlView activeView,
                                             XmlKey xmlKey)
  {
    GuiXmlContext gc = (GuiXmlContext)xmlContext;
    // Two conditions must both hold. The active GUI must be the same object as the code-editor
    // GUI, and the editor must be a CodeEditor. Otherwise the superclass decides the position.
    if (gc.getActiveGui() == gc.getGui(XmlUsage.XML_CODE_EDITOR) &&
        (Object)editor instanceof CodeEditor)
    {
      CodeEditor ce = (CodeEditor)(Object)editor;
      
      // The caret offset goes through the same locked lookup, so a negative caret yields null.
      return getInsertionPositionAtOffset(xmlModel, ce.getCaretPosition());
    }
    else
    {
      return super.getInsertionPosition(ideContext, editor, xmlContext, xmlModel, activeView, xmlKey);
    }
  }
  
  /**
   * Private, so getInstance is the only way to obtain a handler.
   */
  private CodeEditorItemHandler()
  {
  }
  
  //--- Class vars ---
  
  private static CodeEditorItemHandler _sInstance = null;

}
