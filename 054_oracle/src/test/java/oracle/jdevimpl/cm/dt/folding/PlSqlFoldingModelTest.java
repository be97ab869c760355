/*
 * Builds a PlSqlFoldingModel over a BasicDocument that holds PL/SQL text, and checks where the IF
 * block's fold starts. firstChild takes the first child at each level, walking from the root to
 * the BEGIN block and then to the IF.
 */
package oracle.jdevimpl.cm.dt.folding;

import static org.junit.Assert.assertEquals;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.folding.DefaultFoldingBlock;

import org.junit.Test;

/**
 * The folds the PL/SQL editor offers for a unit's text.
 */
public class PlSqlFoldingModelTest
{
  private static DefaultFoldingBlock firstChild(Object block)
  {
    return (DefaultFoldingBlock)((DefaultFoldingBlock)block).getChildren().next();
  }

  private static PlSqlFoldingModel model(String text)
  {
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append(text.toCharArray());
    return new PlSqlFoldingModel(new BasicDocument("unit.sql", buffer));
  }

  @Test
  public void ifWithElsifFoldsFromItsFirstThen()
  {
    String text =
      "BEGIN\n" +
      "  IF a = 1 THEN\n" +
      "    x := 1;\n" +
      "  ELSIF a = 2 THEN\n" +
      "    x := 2;\n" +
      "  END IF;\n" +
      "END;\n";
    DefaultFoldingBlock ifBlock = firstChild(firstChild(model(text).getRoot()));

    // indexOf finds the first THEN, on the IF line, at offset 17 (6 for "BEGIN\n" plus 11 for "
    // IF a = 1 "), so the fold must not start at the ELSIF's THEN.
    assertEquals(text.indexOf("THEN"), ifBlock.getStartOffset());
  }
}
