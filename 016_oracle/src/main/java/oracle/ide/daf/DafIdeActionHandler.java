package oracle.ide.daf;

import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;

/**
 * Carries out IDE actions on DAF nodes. This base handler knows no node kind, so it goes nowhere;
 * language handlers override {@link #performGoto}.
 */
public class DafIdeActionHandler
{
  /**
   * Shows the target node in its editor.
   * @return true when the handler went to the node
   */
  public boolean performGoto(DafGraph graph, DafNode target)
  {
    return false;
  }
}
