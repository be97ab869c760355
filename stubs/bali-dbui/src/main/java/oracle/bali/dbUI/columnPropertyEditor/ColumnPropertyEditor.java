// Stand-in for the database UI library (oracle.bali.dbUI.columnPropertyEditor): a panel for editing column display names.
package oracle.bali.dbUI.columnPropertyEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ColumnPropertyEditor extends JPanel
{
  public ColumnPropertyEditor()
  {
    super(new BorderLayout());
  }
}
