package oracle.bali.xml.grammar;

import java.util.Collection;

import org.w3c.dom.Node;

/**
 * The annotation of a grammar component.
 */
public interface Annotation
{
  /**
   * @return the application information nodes of the annotation, or null
   */
  public Collection<Node> getApplicationInformation();
}
