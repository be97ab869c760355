package oracle.ide.runner;

import java.util.List;

import oracle.ide.model.Node;
import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Finds the expressions the smart data window shows for the source lines
 * around the execution point, for the nodes it understands.
 */
public interface SmartDataProvider
{
  public boolean canUnderstand(Node node);

  /**
   * Adds to expressions (Strings) the expressions in the text between the
   * offsets.
   */
  public void getExpressions(ReadTextBuffer textBuffer, int startOffset, int endOffset,
                             List expressions);
}
