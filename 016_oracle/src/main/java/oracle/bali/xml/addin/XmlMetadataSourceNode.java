package oracle.bali.xml.addin;

import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataSchemaRegistry;

/**
 * An XML file that defines grammars or grammar fragments. Clients can
 * distinguish this node from other XML nodes by use of "instanceof".
 */
public class XmlMetadataSourceNode
  extends XMLSourceNode
{
  /**
   * In this class, this method is overriden to return the metadata
   * grammar provider.
   */
  public GrammarProvider createGrammarProvider(JDevXmlContext context)
  {
    // Ignores the file extension and adds no instance-grammar wrapper or DTD creator.
    return MetadataSchemaRegistry.getInstance().getMetadataGrammars();
  }
}
