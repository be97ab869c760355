package oracle.bali.xml.model.metadata.refinfo;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Answers the questions RefInfos ask while validating references: whether the classes, methods,
 * properties and URIs named in a document exist, and how to show a declaration.
 */
public abstract class RefInfoResolver
{
  public abstract void goToDeclaration(XmlContext context, Node location, RefInfo refInfo);

  /**
   * Releases what was cached for the context.
   */
  public abstract void dispose(XmlContext context);

  public abstract boolean classExists(XmlContext context, String className);

  /**
   * @return true when the class exists and is assignable to the type
   */
  public abstract boolean classMatchesType(XmlContext context, String className,
                                           String classType);

  public abstract boolean methodExists(XmlContext context, String className,
                                       String methodName, String returnType,
                                       String[] parameterTypes);

  /**
   * @param access which accessors the property needs
   */
  public abstract boolean propertyExists(XmlContext context, String className,
                                         String propertyName, String propertyType,
                                         int access);

  public abstract boolean uriExists(XmlContext context, String baseType, String uri);
}
