package oracle.bali.xml.model.metadata.refinfo2;

import java.util.Collections;
import java.util.Map;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

//========================================================================
//  DeclarationInfo
/**
 * Holds information about a declaration that a
 * <code>RefInfo2</code> refers to.
 * 
 * <p>
 * Declarations can have attributes, which are returned by
 * <code>getAttributes</code>.
 */
//=========================================================================
public abstract class DeclarationInfo extends BaseRefDeclInfo {
  /**
   * Retrieve what this is the declaration of.
   * 
   * @return a CharSequence representing the declaration type.
   */
  public abstract CharSequence getDeclarationType();


  /**
   * Retrieve valid and required attributes and their values
   * for the node that this DeclarationInfo points to.
   * 
   * @param theDeclaringModel the model to which this instance belongs
   * @param theInfoWasOnNode the node on which the info was located
   * @return a map of (possibly empty) attrs or null if can't determine
   * attrs
   */
  public abstract Map<? extends CharSequence, ? extends CharSequence>
    getAttributes(final XmlModel theDeclaringModel,
                  final Node theInfoWasOnNode);


  /**
   * Retrieve the node that this declaration info points to,
   * based on the node on which the info was located.
   * By default, returns the owner element if that node is an attribute,
   * or theInfoWasOnNode otherwise.
   * 
   * @param theDeclaringModel the model to which this instance belongs
   * @param theInfoWasOnNode the node on which the info was located
   * @return the declared node
   */
  public Node getDeclaredNode(final XmlModel theDeclaringModel,
                              final Node theInfoWasOnNode) {
    // A declaration found on an attribute maps to its whole element.
    if(DomUtils.isAttribute(theInfoWasOnNode)) {
      return ((Attr)theInfoWasOnNode).getOwnerElement();
    }
    // Any non-attribute node, including null, is returned unchanged.
    return theInfoWasOnNode;
  }


  /**
   * Retrieve a message indicating why this declaration is never used,
   * or null. The default implementation returns null.
   * 
   * @param theDeclaringModel the model to which this instance belongs
   * @param theInfoWasOnNode the node on which the info was located
   */
  public String getUnusedMessage(XmlModel theDeclaringModel,
                                 Node theInfoWasOnNode) {
    // Null means there is no unused message to report.
    return null;
  }


  /**
   * Delete this declaration.
   * The default implementation deletes the declared node
   * in a single commit.
   * 
   * @param theDeclaringModel the model in which to perform the delete
   * @param theInfoWasOnNode the node on which the info was located
   */
  public void deleteSelf(final XmlModel theDeclaringModel,
                         final Node theInfoWasOnNode) throws XmlCommitException {
    // Overrides of getDeclaredNode also change what deleteSelf removes. For an attribute, that is
    // the entire owner element.
    final Node declaredNode = getDeclaredNode(theDeclaringModel,
                                              theInfoWasOnNode);
    // Deletes in one commit. A commit failure propagates as XmlCommitException.
    theDeclaringModel.deleteNodes("internal delete txn",
                                  Collections.singletonList(declaredNode),
                                  true);
  }
}
