package oracle.bali.xml.model.metadata;

import java.beans.PropertyEditor;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * A property editor that needs to know where the value it edits stands.
 */
public interface PropertyEditorContext
{
  /**
   * @param context the document's context, or null when the editor is released
   * @param node the node holding the value, or null while it is not set
   * @param owner the node the value belongs to
   */
  public void setContext(XmlContext context, XmlKey key, Node node, Node owner);

  /**
   * Gives the editor its context when it wants one.
   */
  public static void setContext(PropertyEditor editor, XmlContext context, XmlKey key,
                                Node node, Node owner)
  {
    if (editor instanceof PropertyEditorContext)
      ((PropertyEditorContext)editor).setContext(context, key, node, owner);
  }
}
