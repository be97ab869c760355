package oracle.bali.xml.model.metadata.refinfo;

import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.base.binding.BaseDatabindingEditorGui;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.validator.ValidationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

//=========================================================================
//  RefInfo
/**
 * Implementations of this class perform validation and navigation for
 * a given reference.
 * 
 * @see RefInfoResolver
 */
//=========================================================================
public abstract class RefInfo {

  /**
   * The RefInfo has an error level of error.
   */
  public static final int ERROR_LEVEL_ERROR   = 0;
  
  /**
   * The RefInfo has an error level of warning.
   */
  public static final int ERROR_LEVEL_WARNING = 1;
  
  /**
   * The RefInfo has an error level of none.
   */
  public static final int ERROR_LEVEL_NONE    = 2;
  

  /**
   * Get the error level--what level of error should be applied if this 
   * RefInfo is invalid.
   * 
   * @return if invalid, the level of error to report
   */
  public abstract int getErrorLevel();


  /**
   * Validate the value of the given node.
   * When invalid, a ValidationException is thrown.
   * 
   * @see #validate(XmlContext,Node,Object)
   * 
   * @param context  the XmlContext to validate in
   * @param location the node to validate
   * 
   * @throws ValidationException if invalid
   */
  public abstract void validate(XmlContext context,
                                Node location) throws ValidationException;
   

  /**
   * Validate the given value at the given node.
   * When invalid, a ValidationException is thrown.
   * 
   * @param context  the XmlContext to validate in
   * @param location the node to validate
   * @param localNameAsObject the value to validate
   *        
   * @see #validate(XmlContext,Node)
   * 
   * @throws ValidationException if invalid
   */
  public abstract void validate(XmlContext context,
                                Node location,
                                Object localNameAsObject) throws ValidationException;
   

  /**
   * Check if navigation can be performed for this RefInfo.
   * 
   * @see #goToDeclaration(XmlContext,Node)
   * 
   * @param context  the XmlContext to navigate in
   * @param location the node to start the navigation from
   * 
   * @return true if going to the declaration is possible
   */
  public abstract boolean canGoToDeclaration(XmlContext context,
                                             Node location);

  /**
   * Perform navigation for this RefInfo.
   * 
   * @see #canGoToDeclaration(XmlContext,Node)
   * 
   * @param context  the XmlContext to navigate in
   * @param location the node to start the navigation from.
   */
  public abstract void goToDeclaration(XmlContext context,
                                       Node location);

  /**
   * Utility method to determine if a node is data bound.
   * A node clearly is not data bound if the model does not
   * support binding, if the node does not support binding, or
   * if the context is not a GUI.
   * 
   * @param context the XmlContext of the node
   * @param node    the node to check
   */
  protected boolean isDatabound(XmlContext context,
                                Node node) {
    // The model and its metadata resolver are used before node is checked, so they must be
    // non-null even when node is null.
    XmlMetadataResolver r = context.getModel().
                                    getXmlMetadataResolver();

    // The null check comes before getSupportsDatabinding so that it is never passed a null node.
    if (!r.isDatabindingSupported() ||
        node == null ||
        r.getSupportsDatabinding(node) == false) {
      // not supported
      return false;
    }

    if (!(context instanceof GuiXmlContext)) {
      // not a GUI
      return false;
    }

    GuiXmlContext guiContext = (GuiXmlContext) context;
    // Assumes the GUI registered for DATABINDING_PROPERTY_EDITOR is a BaseDatabindingEditorGui, or
    // this throws ClassCastException. A null GUI fails below.
    BaseDatabindingEditorGui gui =
      (BaseDatabindingEditorGui)
      guiContext.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);

    // A DOM attribute has no parent node, so its owner element stands in as the owner.
    Node owner = (node.getNodeType() == Node.ATTRIBUTE_NODE) ? 
                 ((Attr)node).getOwnerElement() :
                 node.getParentNode();

    return gui.isDatabound(node, owner);
  }
}
