package oracle.bali.xml.model.metadata.refinfo2;

import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.javatools.daf.query.NodeCriteria;

import org.w3c.dom.Node;

/**
 * One reference found in the text of a node: the span of the referring value and how to find
 * what it refers to in the DAF graph.
 */
public abstract class RefInfo2 extends BaseRefDeclInfo
{
  /**
   * How bad a reference to nothing is.
   */
  public enum Severity
  {
    ERROR,
    WARNING,
    INFO
  }

  /**
   * @return criteria matching the node this reference refers to, or null when the value refers
   * to nothing that can be looked for
   */
  public abstract NodeCriteria getTargetCriteria(XmlModel model, Node referencingNode);

  /**
   * @return WARNING unless a kind of reference says otherwise
   */
  public Severity getBrokenReferenceSeverity()
  {
    return Severity.WARNING;
  }

  /**
   * @return the message shown for this reference when it refers to nothing
   */
  public String getBrokenReferenceMessage(XmlModel model, Node referencingNode)
  {
    return FastMessageFormat.formatMessage("Reference ''{0}'' not found",
                                           getValue().toString());
  }

  /**
   * @return the new value for this reference once its target changed as the criteria describe,
   * or null when the value stays
   */
  public String updateReference(XmlModel model, Node referencingNode,
                                NodeCriteria updateInfo)
  {
    return null;
  }

  /**
   * @return the DAF edge type of this kind of reference
   */
  public CharSequence getReferenceType()
  {
    return getClass().getName();
  }
}
