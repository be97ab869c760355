package oracle.ideimpl.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;

import oracle.ide.Ide;
import oracle.ide.model.Displayable;

/**
 * A small window that lists the windows one can switch to, shown while the switching keys
 * are held: each next/previous call moves the selection, releasing Control activates the
 * selected window and Escape closes the list without switching.
 */
public abstract class WindowSelector
{
  private JWindow _window;
  private JList _list;
  private KeyEventDispatcher _dispatcher;

  /**
   * Returns the windows to list, in order.
   */
  protected abstract Displayable[] getDisplayables();

  /**
   * Switches to the selected window.
   */
  protected abstract void activateSelectedWindow();

  protected final int getSelectedIndex()
  {
    return _list != null ? _list.getSelectedIndex() : -1;
  }

  protected final void selectNextItem()
  {
    show();
    int size = _list.getModel().getSize();
    if (size > 0)
      select((_list.getSelectedIndex() + 1) % size);
  }

  protected final void selectPreviousItem()
  {
    show();
    int size = _list.getModel().getSize();
    if (size > 0)
      select((_list.getSelectedIndex() - 1 + size) % size);
  }

  /**
   * Closes the list.
   */
  protected void dispose()
  {
    if (_dispatcher != null)
    {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(_dispatcher);
      _dispatcher = null;
    }
    if (_window != null)
    {
      _window.dispose();
      _window = null;
      _list = null;
    }
  }

  private void select(int index)
  {
    _list.setSelectedIndex(index);
    _list.ensureIndexIsVisible(index);
  }

  private void show()
  {
    if (_window != null)
      return;

    Window owner = Ide.getMainWindow();
    _window = new JWindow(owner);
    _list = new JList(getDisplayables());
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The first entry is the current window, so the first move goes to the one after it.
    if (_list.getModel().getSize() > 0)
      _list.setSelectedIndex(0);
    _list.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus)
      {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        Displayable displayable = (Displayable) value;
        setText(displayable.getShortLabel());
        setIcon(displayable.getIcon());
        return this;
      }
    });
    JScrollPane scrollPane = new JScrollPane(_list);
    scrollPane.setBorder(BorderFactory.createEtchedBorder());
    _window.getContentPane().add(scrollPane, BorderLayout.CENTER);
    _window.pack();
    _window.setLocationRelativeTo(owner);

    _dispatcher = new KeyEventDispatcher()
    {
      public boolean dispatchKeyEvent(KeyEvent e)
      {
        if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_CONTROL)
        {
          activateSelectedWindow();
          dispose();
          return true;
        }
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
          dispose();
          return true;
        }
        return false;
      }
    };
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(_dispatcher);
    _window.setVisible(true);
  }
}
