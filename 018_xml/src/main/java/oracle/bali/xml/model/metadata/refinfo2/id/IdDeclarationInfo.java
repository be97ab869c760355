/*
 * Describes an XML ID declaration for the reference framework: its type is the TYPE string, its
 * only attribute maps the "value" key to the ID's value, and its unused message names that ID.
 * createCriteria builds lookup criteria from the same type string and key, plus the document's
 * URL.
 */
package oracle.bali.xml.model.metadata.refinfo2.id;

import java.util.Collections;
import java.util.Map;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo2.DeclarationInfo;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.javatools.daf.query.SimpleNodeCriteria;

import org.w3c.dom.Node;

/**
 *  Declaration info for XML ID attributes.
 */
public class IdDeclarationInfo extends DeclarationInfo
{
  public static final String TYPE =
    "oracle.bali.xml.model.metadata.refinfo2.id.IdDeclarationInfo";


  /**
   *  Creates a NodeCriteria for an ID with a given value within a document.
   */
  public static SimpleNodeCriteria createCriteria(
    XmlContext context,
    CharSequence idValue)
  {
    SimpleNodeCriteria criteria = new SimpleNodeCriteria();
    criteria.setNodeType(TYPE);
    // Must use the same key that getAttributes publishes, or criteria would never match a
    // declaration.
    criteria.put(_PARAM_ID, idValue);
    // Restricts matches to IDs declared in the context's own document.
    criteria.setContainingURL(context.getURL());
    return criteria;
  }


  @Override
  public CharSequence getDeclarationType()
  {
    return TYPE;
  }


  @Override
  public Map<? extends CharSequence,? extends CharSequence> getAttributes(
    XmlModel model,
    Node declaringNode)
  {
    // the only attribute here is the name of the ID
    return Collections.singletonMap(_PARAM_ID, getValue());
  }


  @Override
  public String getUnusedMessage(
    XmlModel model,
    Node declaringNode)
  {
    String pattern = "ID \"{0}\" is not referenced";
    return FastMessageFormat.formatMessage(pattern, getValue().toString());
  }


  /**
   * Shared key that ties createCriteria to getAttributes.
   */
  private static final String _PARAM_ID = "value";
}
