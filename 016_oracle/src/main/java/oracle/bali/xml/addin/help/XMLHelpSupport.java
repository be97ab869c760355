/*
 * Gives the code editor the help topic for the XML node at the caret. The caret offset is mapped
 * to the DOM node containing it, and the model's metadata resolver names the topic for that node.
 * The result is null when the editor is not on an XML source node, there is no XML context, or no
 * node or topic is found.
 */
package oracle.bali.xml.addin.help;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.HelpableProvider;
import oracle.ide.help.HelpInfo;

import org.w3c.dom.Node;

/**
 * The help of an XML code editor: the help topic the metadata gives for the element at the caret.
 */
public class XMLHelpSupport implements HelpableProvider
{
  public HelpInfo getHelpInfo(CodeEditor editor)
  {
    if (editor.getContext() == null || !(editor.getContext().getNode() instanceof XMLSourceNode))
      return null;
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(editor.getContext());
    if (xmlContext == null)
      return null;
    XmlModel model = xmlContext.getModel();
    // One read lock covers both the position lookup and the metadata query, and it is released
    // even if either of them throws.
    model.acquireReadLock();
    try
    {
      DomPosition position = model.getDomModel().getDomPosition(editor.getCaretPosition(), true);
      Node node = position == null ? null : position.getContainerNode();
      String topic = node == null ? null :
        model.getXmlMetadataResolver().getHelpTopic(node);
      return topic == null ? null : new HelpInfo(topic);
    }
    finally
    {
      model.releaseReadLock();
    }
  }
}
