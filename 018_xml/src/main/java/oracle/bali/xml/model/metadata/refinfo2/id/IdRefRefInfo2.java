/*
 * Resolves an ID reference by passing its value and the model's context to
 * IdDeclarationInfo.createCriteria, so it only finds ID declarations in the same document.
 */
package oracle.bali.xml.model.metadata.refinfo2.id;

import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo2.RefInfo2;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.javatools.daf.query.SimpleNodeCriteria;

import org.w3c.dom.Node;

/**
 *  RefInfo for XML ID references.
 */
public class IdRefRefInfo2 extends RefInfo2
{
  @Override
  public SimpleNodeCriteria getTargetCriteria(
    XmlModel model,
    Node referencingNode)
  {
    return IdDeclarationInfo.createCriteria(
      model.getContext(),
      getValue());
  }


  @Override
  public Severity getBrokenReferenceSeverity()
  {
    // An ID that cannot be resolved is always reported as an error.
    return Severity.ERROR;
  }


  @Override
  public String getBrokenReferenceMessage(
    XmlModel model,
    Node referencingNode)
  {
    String msg = "ID ''{0}'' not found in this document";
    return FastMessageFormat.formatMessage(msg, getValue().toString());
  }
}
