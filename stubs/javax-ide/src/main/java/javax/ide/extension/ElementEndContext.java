// Stand-in for the javax.ide extension API: the context at the end tag of a manifest element.
package javax.ide.extension;

public interface ElementEndContext extends ElementContext
{
  /**
   * Returns the text the element held.
   */
  public String getText();
}
