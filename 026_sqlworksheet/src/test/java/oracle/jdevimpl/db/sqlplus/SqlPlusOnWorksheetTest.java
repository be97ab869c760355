package oracle.jdevimpl.db.sqlplus;

import javax.swing.SwingUtilities;

import oracle.dbtools.sqlworksheet.sqlview.SqlEditor;
import oracle.ide.Context;
import oracle.ide.db.model.SqlNode;
import oracle.ide.net.URLFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertSame;

/**
 * SQL*Plus (059) on a .sql file open in the SQL worksheet: the worksheet's context gives the
 * file's node as its selection, the element the SQL*Plus items are offered and run for.
 */
public class SqlPlusOnWorksheetTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void worksheetOfSqlFileSelectsItsNode() throws Exception
  {
    SqlNode file = new SqlNode(URLFactory.newFileURL(tmp.newFile("run.sql")));
    final SqlEditor editor = new SqlEditor();
    SwingUtilities.invokeAndWait(() -> editor.setContext(Context.newIdeContext(file)));
    assertSame(file, SqlPlusAddin.getElement(editor.getContext(null)));
  }
}
