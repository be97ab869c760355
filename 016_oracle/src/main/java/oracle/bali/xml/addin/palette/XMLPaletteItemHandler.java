package oracle.bali.xml.addin.palette;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.editor.Editor;

/**
 * Places the element of a palette item in the document of the editor it is dropped on.
 */
public abstract class XMLPaletteItemHandler
{
  protected XMLPaletteItemHandler()
  {
  }

  /**
   * @return where the element of the key goes in the model, or null when it cannot go anywhere
   */
  protected abstract DomPosition getInsertionPosition(Context ideContext, Editor editor,
                                                      XmlContext xmlContext, XmlModel xmlModel,
                                                      XmlView activeView, XmlKey xmlKey);
}
