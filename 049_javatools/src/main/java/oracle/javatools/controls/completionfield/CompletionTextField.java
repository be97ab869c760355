/*
 * Adds a completion popup to a text field. The PopupHandler is created with the field and
 * installed from its constructor. It binds Ctrl+Space and adds a key listener. A typed character
 * that some provider marks as auto-popup opens the list; while the list is open, each typed
 * character refreshes it, and Up, Down, Enter and Escape drive it. show asks the registered
 * providers in order, and the first one that handles the caret position supplies the entries and
 * the renderer. That provider's completeInsight later inserts the chosen entry.
 */
package oracle.javatools.controls.completionfield;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * A text field that pops up completions from its {@link FieldInsightProvider}s, when the user
 * types a provider's popup character or presses Ctrl+Space.
 */
public class CompletionTextField extends JTextField
{
  /**
   * Field initializers run before the constructor body, so the handler exists when install is
   * called.
   */
  private final PopupHandler _popupHandler = new PopupHandler();

  public CompletionTextField()
  {
    _popupHandler.install();
  }

  public PopupHandler getPopupHandler()
  {
    return _popupHandler;
  }

  /**
   * Shows the completion list under the field and inserts the chosen entry.
   */
  public class PopupHandler
  {
    private final List<FieldInsightProvider> _providers = new ArrayList<FieldInsightProvider>();
    private final JList _list = new JList();
    private final JPopupMenu _popup = new JPopupMenu();
    private FieldInsightProvider _current;
    private boolean _alignWithField;

    PopupHandler()
    {
      _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The list and popup take no focus. Focus stays in the field, so the arrow, Enter and Escape
      // keys keep reaching the field's key listener.
      _list.setFocusable(false);
      _popup.setFocusable(false);
      _popup.add(new JScrollPane(_list));
      _list.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          // A double click completes with the entry under the mouse, which the first click
          // selected.
          if (e.getClickCount() == 2)
            complete();
        }
      });
    }

    /**
     * Adds a provider; providers are asked in the order they were registered.
     */
    public void registerInsightProvider(FieldInsightProvider provider)
    {
      _providers.add(provider);
    }

    /**
     * @param align true to show the list at the field's left edge, false at the caret.
     */
    public void setAlignWithField(boolean align)
    {
      _alignWithField = align;
    }

    private void install()
    {
      getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK), "show-completions");
      getActionMap().put("show-completions", new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          show();
        }
      });
      addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          // While the popup is hidden, keys pass through untouched; they are only consumed while
          // it is visible.
          if (!_popup.isVisible())
            return;
          int size = _list.getModel().getSize();
          switch (e.getKeyCode())
          {
            case KeyEvent.VK_DOWN:
              // Down stops at the last row. With no selection (-1), it moves to row 0.
              _list.setSelectedIndex(Math.min(size - 1, _list.getSelectedIndex() + 1));
              e.consume();
              break;
            case KeyEvent.VK_UP:
              // Up stops at row 0. From no selection, max(0, -2) also gives row 0.
              _list.setSelectedIndex(Math.max(0, _list.getSelectedIndex() - 1));
              e.consume();
              break;
            case KeyEvent.VK_ENTER:
              complete();
              e.consume();
              break;
            case KeyEvent.VK_ESCAPE:
              _popup.setVisible(false);
              e.consume();
              break;
            default:
              break;
          }
        }

        public void keyTyped(final KeyEvent e)
        {
          final char c = e.getKeyChar();
          // after the character is inserted
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              // keyTyped fires before the character reaches the document, so this runs later and
              // providers see it. While the list is open, every typed character refreshes it, and
              // the list narrows or closes as the text changes.
              if (_popup.isVisible() || isAutoPopupChar(c))
                show();
            }
          });
        }
      });
    }

    private boolean isAutoPopupChar(char c)
    {
      for (FieldInsightProvider p : _providers)
        if (p.isAutoPopupChar(c))
          return true;
      return false;
    }

    private void show()
    {
      int pos = getCaretPosition();
      // Cleared first so that complete never uses a provider left over from an earlier popup when
      // none handles this position.
      _current = null;
      for (FieldInsightProvider p : _providers)
      {
        if (p.handlesInsight(getDocument(), pos))
        {
          _current = p;
          break;
        }
      }
      Object[] data = _current != null ? _current.getInsightData(getDocument(), pos) : null;
      // Hides the popup in these cases: no provider handles the position, the provider returns
      // null or no entries, or the field is not on screen, since showing the popup needs a showing
      // invoker.
      if (data == null || data.length == 0 || !isShowing())
      {
        _popup.setVisible(false);
        return;
      }
      _list.setListData(data);
      _list.setCellRenderer(_current.getCellRenderer());
      // At most 8 rows are visible; the scroll pane holds the rest.
      _list.setVisibleRowCount(Math.min(8, data.length));
      // The first entry is preselected, so Enter completes at once.
      _list.setSelectedIndex(0);
      // y equal to the field's height places the popup just below the field.
      Point p = new Point(0, getHeight());
      if (!_alignWithField)
      {
        try
        {
          // Moves the popup's left edge to the caret's x.
          p.x = modelToView(pos).x;
        }
        catch (BadLocationException e)
        {
          // the caret is inside the text
        }
      }
      _popup.pack();
      _popup.show(CompletionTextField.this, p.x, p.y);
    }

    private void complete()
    {
      Object selected = _list.getSelectedValue();
      // The popup is hidden before the insertion, which happens at the current caret position.
      _popup.setVisible(false);
      if (selected != null && _current != null)
        _current.completeInsight(getDocument(), getCaretPosition(), selected);
    }
  }
}
