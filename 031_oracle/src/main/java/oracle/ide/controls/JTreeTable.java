package oracle.ide.controls;

/**
 * A tree table (see {@link JFastTreeTable}).
 */
public class JTreeTable extends JFastTreeTable
{
  public JTreeTable(TreeTableModel model)
  {
    super(model);
  }
}
