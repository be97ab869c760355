/*
 * Creates DEPT over a connection saved as "grant", builds the grant panel for that table, and
 * checks that its admin checkbox sits inside the panel's component tree.
 */
package oracle.dbtools.raptor.dialogs.grants;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.models.EditableResultSetTableModelTest;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Assert;
import org.junit.Test;

/**
 * A table's Grant dialog offers the admin option beside the schema, object and user.
 */
public class GrantPrivilegesPanelTest {

  @Test
  public void adminOptionIsShown() throws Exception {
    EditableResultSetTableModelTest.open("grant", "GRANT").createStatement().execute("create table dept (deptno number(2) primary key)");
    DBObject dept = new DBObject(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", "grant", null, "SCOTT", "TABLE"), "DEPT"));
    GrantPrivilegesPanel panel = new GrantPrivilegesPanel(dept);
    // isDescendingFrom is also true when both arguments are the same component; chkAdmin is read
    // directly from the same package.
    Assert.assertTrue(SwingUtilities.isDescendingFrom(panel.chkAdmin, panel));
  }
}
