package oracle.ide.docking;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RootPaneContainer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import oracle.ide.controls.Animator;
import oracle.javatools.util.Pair;

/**
 * Panel shown in the window's JLayeredPane at the bottom edge, listing minimized drawers; choosing
 * one restores it, and focus leaving the tray closes it.
 */
final class DrawerWindowTray extends JPanel
{
  /**
   * Create a DrawerWindowTray to house minimized Drawers.
   */
  DrawerWindowTray( final DrawerWindowUI drawerWindowUI )
  {
    super( new BorderLayout() ); // for now only singly-oriented tray.

    // _listeners must exist before registerListListeners adds it to the list, so this runs first.
    initFields();
    _drawerWindowUI = drawerWindowUI;

    final DefaultListModel lm = new DefaultListModel();
    _list = new JList( lm );
    _scrollPane = new JScrollPane( _list );

    registerListListeners();

    setBorders();

    add( new Handle( SwingConstants.HORIZONTAL ), BorderLayout.NORTH );
    add( content(), BorderLayout.CENTER );
  }

  /**
   * Add a new Drawer to the tray.
   */
  void addEntry( final Drawer entry )
  {
    // The list holds (tab name, drawer) pairs, and onRestore reads the drawer back from the second
    // slot. Adding the same drawer twice lists it twice.
    String name = entry.tabName();
    DefaultListModel lm = (DefaultListModel)_list.getModel();
    lm.addElement( new Pair( name, entry ) );
  }

  /**
   * True if the drawer tray is empty.
   */
  boolean isEmpty()
  {
    return _list.getModel().getSize() == 0;
  }

  /**
   * Only valid while expanded: the parent must be the JLayeredPane that expand added the tray to,
   * or the cast fails.
   */
  void collapse()
  {
     JLayeredPane lp = (JLayeredPane)getParent();

     // The listeners come off first, so focus moves during the closing animation cannot call
     // collapse again.
     lp.removeComponentListener( _listeners );
     KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener( PERMANENT_FOCUS_OWNER_PROPERTY, _listeners );

     Rectangle from = this.getBounds();
     // The target is a zero-height strip at the current bottom edge, so the tray shrinks downward;
     // bounds y=400, height=150 become y=550, height=0.
     Rectangle to = new Rectangle( from.x, from.y + from.height, from.width, 0 );

     Animator.animate( 30, 500, new AnimationListener( lp, from, to ) );

     lp.remove( this );
     lp.repaint();
  }

  /**
   * Method that calculated the constraints for expansion, and the adds the
   * Tray to the root pane's layered pane with the right constraints.
   *
   * @param parent the parent component to which the tray is attached.
   */
  final void expand( final Component parent )
  {
    // There is no vertical scroll bar while the tray grows from zero height; the policy goes back
    // to as-needed at the end.
    _scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );

    // Precondition: parent must sit under a RootPaneContainer, or this line throws
    // NullPointerException.
    final JLayeredPane lp = getRootPaneContainer( parent ).getLayeredPane();
    lp.add( this, JLayeredPane.MODAL_LAYER ); // force in over any other drawers currently laying around.

    animateExpansion( parent, lp );

    this.requestFocus();

    // From here on, focus moving outside the tray collapses it.
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .addPropertyChangeListener( PERMANENT_FOCUS_OWNER_PROPERTY, _listeners );

    // We add a component listener so that we will remain anchored to the bottom
    // edge if the window is resized with the tray open.
    lp.addComponentListener( _listeners );

    _scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
  }

  private void animateExpansion( final Component parent, final JLayeredPane lp )
  {
    final int parentHeight = parent.getHeight();
    final int parentWidth = parent.getWidth();

  	// We need to anchor the tray to the bottom edge of the GUI
  	// but we want it to be no taller than 1/3 of the available
  	// space.

  	final int h = Math.min( this.getPreferredSize().height, parentHeight / 3 );

  	// The start is the parent's bottom-left corner in layered-pane coordinates, and the tray grows
  	// upward from there. A parent height of 600 with a preferred height of 300 gives h = 200.
  	final Point pt = SwingUtilities.convertPoint( parent, 0, parentHeight, lp );
  	Rectangle from = new Rectangle( pt.x, pt.y, parentWidth, 0 );
  	Rectangle to = new Rectangle( pt.x, pt.y - h,  parentWidth, h );

  	Animator.animate( 30, 500, new AnimationListener( this, from, to ) );
  }

  private RootPaneContainer getRootPaneContainer( final Component parent )
  {
		return (RootPaneContainer)SwingUtilities.getAncestorOfClass( RootPaneContainer.class, parent );
  }

  private void initFields()
  {
    _listeners = new Listeners();
   }

  private void registerListListeners()
  {
    _list.addMouseListener( _listeners );
    _list.addKeyListener( _listeners );  // for keyboard users
  }

  private void setBorders()
  {
    // Two-pixel margins on the left and right only.
    this.setBorder( BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) );
    _scrollPane.setBorder( null );
  }

  private JPanel content()
  {
    JPanel p = new JPanel( new GridBagLayout() );

    final Insets insets = new Insets( 2, 2, 2, 2 );
    // The label row has zero vertical weight, so the scroll pane in the row below takes all the
    // extra height.
    p.add( minimizedLabel(), new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0 ) );
    p.add( _scrollPane, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0 ) );

    return p;
  }

  private JLabel minimizedLabel()
  {
    JLabel rv = new JLabel( "Minimized" );
    rv.setBackground( Color.GRAY );
    rv.setBorder( null );
    rv.setAlignmentX( Component.CENTER_ALIGNMENT );

    return rv;
  }

  private void onRestore()
  {
    // Nothing happens when no item is selected.
    Pair p = (Pair)_list.getSelectedValue();
    if ( p == null )
      return;
    Drawer d = (Drawer)p.second;

    // remove from the list and restore the drawer.
    DefaultListModel lm = (DefaultListModel)_list.getModel();
    // isEmpty() is read after removal, so it tells the UI whether this was the last drawer.
    lm.removeElement( p );

    // tell the drawer UI that the drawer is leaving the tray.
    _drawerWindowUI.restoreFromMinimizedTray( d, this.isEmpty() );

    // restore without animation
    _drawerWindowUI.restoreWithoutAnimation( d );

    // The tray closes itself once its last drawer has been restored.
    if ( isEmpty() )
      collapse();
  }

  private static class Handle extends JPanel
  {
    public Handle(final int orientation)
    {
      _orientation = orientation;

      // A horizontal handle sits on the top edge, so it shows a north-resize cursor.
      final int cursor = _orientation == SwingConstants.HORIZONTAL ? Cursor.N_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR;
      setCursor( Cursor.getPredefinedCursor( cursor ) );

      setPreferredSize( new Dimension( 10, 10 ) );
      setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
    }

    // Overriden for painting purposes
    @Override
	protected void paintComponent( Graphics g )
    {
      g.setColor( getBackground() );
      Insets i = getInsets();
      int w = this.getWidth() - i.left - i.right;
      int h = this.getHeight() - i.top - i.bottom;
      g.fillRect( i.left, i.top, w, h );

      g.setColor( Color.GRAY );

			if ( _orientation == SwingConstants.HORIZONTAL )
			{
        // Three circles 10 pixels apart and centred, each 2 pixels smaller than the inner height;
        // the vertical branch fills them instead of outlining them.
        int diameter = h - 2;
				for ( int x = -10; x <= 10; x += 10 )
					g.drawOval( i.left + (w - diameter)/2 + x, i.top + (h - diameter)/2, diameter, diameter );
			}
			else
			{
        int diameter = w - 2;
				for ( int y = -10; y <= 10; y += 10 )
					g.fillOval( i.left + (w - diameter)/2, i.top + (h - diameter)/2 + y, diameter, diameter );
      }
    }

    private final int _orientation;
  }

  /*
   * Private inner classes
   */

  private class Listeners implements KeyListener, MouseListener, ComponentListener, PropertyChangeListener
  {
    private Listeners()
    {
    }

    @Override  // PropertyChangeListener
    public void propertyChange( PropertyChangeEvent e )
    {
      // as soon as focus is lost, we collapse the tray
      String pn = e.getPropertyName();
      if ( !PERMANENT_FOCUS_OWNER_PROPERTY.equals( pn ) )
        return;

      Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
      // A null permanent focus owner leaves the tray open.
      if ( focusOwner == null )
        return;

      // Focus moving to the tray's own children, such as the list, keeps it open.
      if ( SwingUtilities.isDescendingFrom( focusOwner, DrawerWindowTray.this ) )
        return;

      collapse();
    }

    @Override  // MouseListener
    public void mouseClicked( MouseEvent e )
    {
      // A single click restores the selected drawer.
      onRestore();
    }

    @Override  // MouseListener
    public void mouseEntered( MouseEvent e )
    {
    }

    @Override  // MouseListener
    public void mouseExited( MouseEvent e )
    {
    }

    @Override  // MouseListener
    public void mousePressed( MouseEvent e )
    {
    }

    @Override  // MouseListener
    public void mouseReleased( MouseEvent e )
    {
    }

    @Override  // KeyListener
    public void keyPressed( KeyEvent e )
    {
    }

    @Override  // KeyListener
    public void keyReleased( KeyEvent e )
    {
    }

    /**
     * KeyEvent.VK_ENTER has the same value as the '\n' key character.
     */
    @Override  // KeyListener
    public void keyTyped( KeyEvent e )
    {
      // restore the selected drawer when the user presses the return key
      if ( KeyEvent.VK_ENTER != e.getKeyChar() )
        return;

      onRestore();
    }

    @Override  // ComponentListener
    public void componentHidden( ComponentEvent e )
    {
    }

    @Override  // ComponentListener
    public void componentMoved( ComponentEvent e )
    {
    }

    @Override  // ComponentListener
    public void componentResized( ComponentEvent e )
    {
      // Need to re-layout the tray when the overall layout is resized
      // as we are going to be anchored against the bottom of the layered pane
      Container lp = DrawerWindowTray.this.getParent();
      // Keeps x and height, stretches the tray to the parent's width and rests its bottom on the
      // parent's bottom; a parent height of 700 with a tray height of 200 gives y = 500.
      DrawerWindowTray.this.setBounds( DrawerWindowTray.this.getX(), lp.getHeight() - DrawerWindowTray.this.getHeight(), lp.getWidth(), DrawerWindowTray.this.getHeight() );
      DrawerWindowTray.this.revalidate();
    }

    @Override  // ComponentListener
    public void componentShown( ComponentEvent e )
    {
    }
  }

  private class AnimationListener
    implements PropertyChangeListener
  {
    public AnimationListener( final JComponent lp, final Rectangle from, final Rectangle to )
    {
      _layeredPane = lp;
      _from = from;
      _to = to;
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
      // The event's new value is a Double, handed to Animator.getRectangle with the two bounds.
      Double n = (Double)evt.getNewValue();

      DrawerWindowTray.this.setBounds( Animator.getRectangle( n.doubleValue(), _from, _to ) );

      // Paints at once on each step instead of queueing a repaint. The component is the tray
      // itself when expanding and the layered pane when collapsing.
      Graphics g = _layeredPane.getGraphics();
      _layeredPane.paintAll( g );
      g.dispose();
    }

    private final JComponent _layeredPane;
    private final Rectangle _from;
    private final Rectangle _to;
  }

  private Listeners _listeners;

  private final DrawerWindowUI _drawerWindowUI;
  private final JScrollPane _scrollPane;
  private final JList _list;

  private static final String PERMANENT_FOCUS_OWNER_PROPERTY = "permanentFocusOwner";
}
