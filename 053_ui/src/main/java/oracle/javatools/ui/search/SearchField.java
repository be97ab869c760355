package oracle.javatools.ui.search;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.UIBundle;
import oracle.javatools.ui.plaf.IconicButtonUI;

import org.jdesktop.animation.timing.TimingController;
import org.jdesktop.animation.timing.TimingTarget;

/**
 * A rounded text field for searching: the user types a search text and
 * confirms it with Enter, or, with auto-find on, every change of the text
 * starts a search. {@link SearchListener}s are told of each search.
 * <p>
 * The {@link Style#FILTER} style shows a button that clears the text; the
 * {@link Style#FIND} style also shows buttons for the previous and the next
 * match. A pop-down action, when set, is run from the button in front of the
 * text.
 */
public class SearchField extends JPanel
{
  /**
   * The buttons that the field shows.
   */
  public enum Style
  {
    /** The search text filters what is shown: a clear button only. */
    FILTER,
    /** The search text is found in a text: clear, previous and next buttons. */
    FIND
  }

  // duration of one pass of the indeterminate progress animation, in ms
  private static final int PROGRESS_CYCLE = 1000;

  private final PromptedTextField _textField;
  private final JButton _popDownButton;
  private final JButton _clearButton;
  private final JButton _previousButton;
  private final JButton _nextButton;
  private final CopyOnWriteArrayList<SearchListener> _listeners =
    new CopyOnWriteArrayList<SearchListener>();
  private Style _style;
  private boolean _autoFind;
  private Action _popDownAction;

  // read and cleared by SearchFieldProgress
  boolean _isSearching;
  SearchProgress _searchProgress;
  Float _indeterminateProgress;

  public SearchField()
  {
    super(new BorderLayout());
    setOpaque(false);
    setBorder(new SearchFieldBorder());

    _textField = new PromptedTextField();
    _textField.setBorder(null);
    _textField.setOpaque(false);
    _textField.addActionListener(e -> fireSearch(SearchEvent.Direction.FORWARD, false, false));
    _textField.getBaseDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e) { textChanged(); }
      public void removeUpdate(DocumentEvent e) { textChanged(); }
      public void changedUpdate(DocumentEvent e) { }
    });

    _popDownButton = createButton("find.png", UIBundle.START_SEARCH, new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (_popDownAction != null)
          _popDownAction.actionPerformed(e);
        else
          fireSearch(SearchEvent.Direction.FORWARD, false, false);
      }
    });
    _clearButton = createButton("clear.png", UIBundle.CLEAR_SEARCH, new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        setText("");
        fireSearch(SearchEvent.Direction.FORWARD, false, false);
      }
    });
    _previousButton = createButton("undo.png", UIBundle.PREVIOUS_MATCH, new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        fireSearch(SearchEvent.Direction.BACKWARD, false, true);
      }
    });
    _nextButton = createButton("redo.png", UIBundle.NEXT_MATCH, new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        fireSearch(SearchEvent.Direction.FORWARD, false, true);
      }
    });

    Box buttons = Box.createHorizontalBox();
    buttons.add(_clearButton);
    buttons.add(_previousButton);
    buttons.add(_nextButton);
    add(_popDownButton, BorderLayout.WEST);
    add(_textField, BorderLayout.CENTER);
    add(buttons, BorderLayout.EAST);
    setStyle(Style.FILTER);
  }

  private static JButton createButton(String icon, String tip, Action action)
  {
    JButton b = new JButton(action);
    b.setIcon(OracleIcons.getIcon(icon));
    b.setToolTipText(UIBundle.get(tip));
    b.setUI(new IconicButtonUI());
    b.setFocusable(false);
    return b;
  }

  public void setStyle(Style style)
  {
    _style = style;
    updateButtons();
  }

  public Style getStyle()
  {
    return _style;
  }

  /**
   * @param autoFind true to start a search on every change of the text,
   * false to start one only on Enter or a button
   */
  public void setAutoFind(boolean autoFind)
  {
    _autoFind = autoFind;
  }

  public boolean isAutoFind()
  {
    return _autoFind;
  }

  /**
   * Sets the action run from the button in front of the text, e.g. to pop
   * down the search options.
   */
  public void setPopDownAction(Action action)
  {
    _popDownAction = action;
  }

  public String getText()
  {
    return _textField.getText();
  }

  public void setText(String text)
  {
    _textField.setText(text);
  }

  public void addSearchListener(SearchListener listener)
  {
    _listeners.add(listener);
  }

  public void removeSearchListener(SearchListener listener)
  {
    _listeners.remove(listener);
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _textField.setEnabled(enabled);
    _popDownButton.setEnabled(enabled);
    updateButtons();
  }

  private void textChanged()
  {
    updateButtons();
    if (_autoFind)
      fireSearch(SearchEvent.Direction.FORWARD, true, false);
  }

  /**
   * Shows the buttons of the style; clear, previous and next are enabled
   * only while there is a text and no search runs.
   */
  void updateButtons()
  {
    boolean hasText = getText().length() > 0;
    boolean canUse = isEnabled() && !_isSearching && hasText;
    _clearButton.setVisible(hasText);
    _clearButton.setEnabled(isEnabled() && hasText);
    _previousButton.setVisible(_style == Style.FIND);
    _nextButton.setVisible(_style == Style.FIND);
    _previousButton.setEnabled(canUse);
    _nextButton.setEnabled(canUse);
    _popDownButton.setToolTipText(UIBundle.get(_isSearching ? UIBundle.STOP_SEARCH
                                                            : UIBundle.START_SEARCH));
  }

  /**
   * Tells the listeners of a search. While they run, the field shows an
   * indeterminate progress, which a listener may turn into a determinate one
   * through the search's progress; the progress finishes when they return.
   */
  private void fireSearch(SearchEvent.Direction direction, boolean byKeypress,
                          boolean nextOrPrevious)
  {
    SearchEvent se = new SearchEvent(this, getText(), direction, byKeypress);
    TimingController controller = new TimingController(PROGRESS_CYCLE, new TimingTarget()
    {
      public void timingEvent(long startTime, long duration, float t)
      {
        if (_indeterminateProgress != null)
        {
          _indeterminateProgress = t;
          repaint();
        }
      }
    })
    {
      @Override
      public void end()
      {
        if (_indeterminateProgress != null)
          start();
      }
    };
    SearchProgress progress = new SearchFieldProgress(this, controller);
    _isSearching = true;
    _searchProgress = progress;
    _indeterminateProgress = 0f;
    controller.start();
    updateButtons();
    try
    {
      for (SearchListener l : _listeners)
      {
        if (!nextOrPrevious)
          l.searchPerformed(se);
        else if (direction == SearchEvent.Direction.FORWARD)
          l.searchNextMatch(se);
        else
          l.searchPreviousMatch(se);
      }
    }
    finally
    {
      progress.finish();
    }
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Float progress = _indeterminateProgress;
    if (progress != null)
    {
      // a short bar that runs along the bottom of the text
      int w = Math.max(10, _textField.getWidth() / 5);
      int x = _textField.getX() + Math.round((_textField.getWidth() - w) * progress);
      g.setColor(Color.GRAY);
      g.fillRect(x, _textField.getY() + _textField.getHeight() - 2, w, 2);
    }
  }
}
