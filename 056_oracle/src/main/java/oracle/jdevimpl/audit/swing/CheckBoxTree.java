/*
 * Shows a CheckBoxTreeModel as a tree of check boxes with a hidden root, asking the model for each
 * row's text, tool tip and check state. Mouse presses and the space key both lead to toggle, which
 * reads the node's state from the model and hands back the new one. The tree keeps no check state
 * of its own, so a toggle only shows once the model's getState returns the new value.
 */
package oracle.jdevimpl.audit.swing;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A tree whose nodes are check boxes. A click on a node's check box, or the space key on the
 * selected node, toggles its state through {@link CheckBoxTreeModel#stateForPathChanged}; a
 * mixed (null) state turns on.
 */
public class CheckBoxTree
  extends JTree
{
  public CheckBoxTree( CheckBoxTreeModel model )
  {
    super( model );

    setRootVisible( false );
    setShowsRootHandles( true );
    setCellRenderer( new CheckBoxRenderer() );
    // JTree shows tool tips only when registered with the shared ToolTipManager; without this,
    // getToolTipText below is never asked.
    ToolTipManager.sharedInstance().registerComponent( this );

    addMouseListener( new MouseAdapter()
    {
      public void mousePressed( MouseEvent e )
      {
        TreePath path = getPathForLocation( e.getX(), e.getY() );
        if ( path == null )
        {
          return;
        }
        Rectangle bounds = getPathBounds( path );
        // Only a click on the check box itself, at the left of the cell, toggles.
        int boxWidth = new JCheckBox().getPreferredSize().width;
        // For example, with a cell starting at x 40 and a box width of 20, presses at x 40 to 59
        // toggle, while presses on the label only select the row.
        if ( e.getX() < bounds.x + boxWidth )
        {
          toggle( path );
        }
      }
    } );

    // The space key acts on the selected row only and does nothing when no row is selected.
    getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), "toggle-check" );
    getActionMap().put( "toggle-check", new AbstractAction()
    {
      public void actionPerformed( ActionEvent e )
      {
        TreePath path = getSelectionPath();
        if ( path != null )
        {
          toggle( path );
        }
      }
    } );
  }

  private void toggle( TreePath path )
  {
    CheckBoxTreeModel model = ( CheckBoxTreeModel ) getModel();
    Boolean state = model.getState( path.getLastPathComponent() );
    // TRUE turns to FALSE, while FALSE and the mixed null both turn to TRUE.
    model.stateForPathChanged( path, state == Boolean.TRUE ? Boolean.FALSE : Boolean.TRUE );
    // The whole tree is repainted, so rows the model changed besides this one are redrawn too.
    repaint();
  }

  public String convertValueToText( Object value, boolean selected, boolean expanded,
                                    boolean leaf, int row, boolean hasFocus )
  {
    // Row text comes from the model instead of the node's toString; a null value shows as empty.
    return value != null ? ( ( CheckBoxTreeModel ) getModel() ).convertValueToText( value ) : "";
  }

  public String getToolTipText( MouseEvent event )
  {
    TreePath path = getPathForLocation( event.getX(), event.getY() );
    // Outside any row the result is null, and no tool tip shows.
    return path != null ? ( ( CheckBoxTreeModel ) getModel() ).getDescription( path.getLastPathComponent() ) : null;
  }

  /**
   * Renders a node as a check box; a mixed state shows checked but disabled.
   */
  private static class CheckBoxRenderer
    extends JCheckBox
    implements TreeCellRenderer
  {
    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected,
                                                   boolean expanded, boolean leaf, int row,
                                                   boolean hasFocus )
    {
      CheckBoxTreeModel model = ( CheckBoxTreeModel ) tree.getModel();
      Boolean state = model.getState( value );
      setText( tree.convertValueToText( value, selected, expanded, leaf, row, hasFocus ) );
      // null shows checked and disabled, TRUE shows checked and enabled, and FALSE shows unchecked
      // and enabled; every row is disabled while the tree is.
      setSelected( state == null || state.booleanValue() );
      setEnabled( state != null && tree.isEnabled() );
      // The background is painted only for selected rows; other rows let the tree show through.
      setOpaque( selected );
      setBackground( selected ? UIManager.getColor( "Tree.selectionBackground" ) : tree.getBackground() );
      setForeground( selected ? UIManager.getColor( "Tree.selectionForeground" ) : tree.getForeground() );
      setFont( tree.getFont() );
      // One renderer instance is set up again and returned for every row.
      return this;
    }
  }
}
