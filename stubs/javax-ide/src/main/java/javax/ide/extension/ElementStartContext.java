// Stand-in for the javax.ide extension API: the context at the start tag of a manifest element.
package javax.ide.extension;

public interface ElementStartContext extends ElementContext
{
  public String getAttributeValue(String name);

  /**
   * Returns the element's attributes, by name, with their values expanded.
   */
  public java.util.Map getAttributes();

  /**
   * Makes the visitor receive the child elements with the given name.
   */
  public void registerChildVisitor(ElementName name, ElementVisitor visitor);
}
