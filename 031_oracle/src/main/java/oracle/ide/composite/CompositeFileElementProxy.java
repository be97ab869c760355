package oracle.ide.composite;

import java.net.URL;

import oracle.ide.model.Element;

/**
 * Tells the IDE which files make up the elements of a class that are composed of several
 * files.
 * @see CompositeFileElementRegistry#registerCompositeProxy(CompositeFileElementProxy)
 */
public interface CompositeFileElementProxy
{
  /**
   * Returns the class of the composite elements this proxy knows.
   */
  public Class getCompositeElementClass();

  /**
   * Returns the URLs of the files the element is made of.
   */
  public URL[] getCompositeFileURLs(Element compositeElement);
}
