/*
 * Checks that a folding block stays collapsed after text is inserted ahead of it and the model
 * reloads: it collapses the first root block of a BEGIN...END text, prepends a comment line,
 * reloads, then reads the first root block again.
 */
package oracle.dbtools.raptor.plsql.folding;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.folding.DefaultFoldingBlock;

import org.junit.Assert;
import org.junit.Test;

/**
 * The folds of a PL/SQL text across a reload.
 */
public class PlSqlFoldingModelTest {

  @Test
  public void collapsedBlockStaysCollapsedWhenTextIsInsertedBeforeIt() {
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append("BEGIN\n  x := 1;\nEND;\n".toCharArray());
    PlSqlFoldingModel model = new PlSqlFoldingModel(new BasicDocument("unit.sql", buffer));
    DefaultFoldingBlock block = (DefaultFoldingBlock)model.getChildren(model.getRoot()).next();
    // The collapsed state is set before the edit, so the later isExpanded check shows it survived
    // the reload.
    model.setExpanded(block, false);

    buffer.insert(0, "-- note\n".toCharArray());
    model.reload();

    block = (DefaultFoldingBlock)model.getChildren(model.getRoot()).next();
    // 8 is the length of "-- note\n", so the block moved from offset 0 to 8.
    Assert.assertEquals(8, block.getStartOffset());
    Assert.assertFalse(block.isExpanded());
  }
}
