// Stand-in for the javax.ide extension API: where a visitor stands while an extension manifest is read.
package javax.ide.extension;

import java.util.Map;

public interface ElementContext
{
  public ElementName getElementName();

  /**
   * Values shared by the visitors of one manifest, by name.
   */
  public Map getScopeData();

  /**
   * Returns the extension whose manifest is being read.
   */
  public Extension getExtension();
}
