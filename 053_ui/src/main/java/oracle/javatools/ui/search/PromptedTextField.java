package oracle.javatools.ui.search;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A text field with a prompt, useful for searching.  The prompt is set via
 * the {@linkplain #setPrompt method}.
 * <p>
 * The prompt is stored in a document of its own.  While the field is empty
 * and does not have the focus, the prompt document is swapped in and the
 * user's document is saved; on focus the user's document is restored.
 * <p>
 * This text field does not erase the prompt on keystroke; the prompt is
 * hidden when the field gains the focus.
 */ 
final class PromptedTextField extends JTextField
{
  /**
   * The foreground to show the prompt in
   */
  private Color _promptColor;
  /**
   * The foreground used by the real document
   */
  private Color _savedForeground;
  /**
   * The document to show when the prompt is visible
   */
  private Document _promptDocument;
  /**
   * The user's document, saved while the prompt document is shown;
   * null when the prompt is not visible.
   */
  private Document _savedDocument;

  private void initFields()
  {
    _promptColor = Color.GRAY;
    // separate document holding the prompt text
    _promptDocument = createDefaultModel();
    _savedDocument = null;
  }

  /**
   * Creates a new PromptedTextField.
   */
  public PromptedTextField()
  {
    super();
    // This runs after super(), so any overridden method called during the JTextField constructor
    // sees null fields and treats the prompt as hidden.
    initFields();
    
    addFocusListener(
      new FocusListener()
      {
        public void focusGained(FocusEvent e)
        {
          // Temporary focus changes leave the documents as they are, so the prompt does not flash
          // in when focus briefly moves elsewhere.
          if (!e.isTemporary())
            hidePrompt();
        }

        public void focusLost(FocusEvent e)
        {
          if (!e.isTemporary())
            showPrompt();
        }
      }
    );
    
    // start with the prompt showing
    showPrompt();        
  }
  
  /**
   * Set the text shown behind the search string.
   * @param prompt the text to show in the field, must not be null
   */
  public void setPrompt(String prompt)
  {
     try
     {
       // This replaces the whole prompt text; offset 0 and the current length are always valid for
       // this document.
       _promptDocument.remove(0, _promptDocument.getLength());
       _promptDocument.insertString(0, prompt, null);
     }
     catch (BadLocationException ble)
     {
       // If the edit fails, the prompt document may be left empty; the user only gets the look and
       // feel's error feedback.
       UIManager.getLookAndFeel().provideErrorFeedback(this);
     }
     
     // show the prompt if the field is not focused
     if (!hasFocus())
       showPrompt();
  }

  /**
   * Returns the text entered as the prompt.
   * @return the text set by setPrompt or null for an error
   */
  public String getPrompt()
  {
    try
    {
      return _promptDocument.getText(0, _promptDocument.getLength());
    }
    catch (BadLocationException e)
    {
      return null;
    }
  }
  
  /**
   * Set the color to draw prompt text with.  Defaults to Color.GRAY.
   * @param c the Color, possibly null
   */
  public void setPromptForeground(Color c)
  {
    final Color oldColor = _promptColor;
    _promptColor = c;
    // super.setForeground is needed here, because while the prompt shows, this class's
    // setForeground would only store the color in _savedForeground.
    if (isPromptVisible() && 
        (oldColor != null ? !oldColor.equals(c) : (c != null && !c.equals(oldColor))))
      super.setForeground(_promptColor);
    firePropertyChange("promptForeground", oldColor, c);
  }
  
  /**
   * Returns the current color used to display the prompt.
   * @return the color, possibly null
   */
  public Color getPromptForeground()
  {
    return _promptColor;
  }
  
  /**
   * Predicate to test whether the prompt text is showing.
   * @return true if the current display is showing the prompt text and not
   * what the user typed
   */
  public boolean isPromptVisible()
  {
    // _savedDocument is the only flag for prompt mode; it is non-null exactly while the prompt
    // document is installed.
    return _savedDocument != null; 
  }
  
  /**
   * If the prompt is showing, retrieves the saved document that contains
   * what is normally in the field.  If the prompt is not visible, returns
   * the current document for the field.
   * @return the document that holds the user's typed in input
   */
  public Document getBaseDocument()
  {
    if (isPromptVisible())
      return _savedDocument;
    else
      return super.getDocument();
  }
  
  private void showPrompt()
  {
    // getText is the override, so this checks the user's text; the second test keeps a repeat call
    // from saving the prompt document as the user's document.
    if (getText().length() == 0 && !isPromptVisible())
    {
      // The foreground must change before the swap, because once _savedDocument is set,
      // setForeground only records the color instead of applying it.
      _savedForeground = getForeground();
      setForeground(_promptColor);
      _savedDocument = getDocument();
      setDocument(_promptDocument);
    }
  }
  
  private void hidePrompt()
  {
    if (isPromptVisible())
    {
      try
      {
        setDocument(_savedDocument);
      }
      finally
      {
        // This is cleared even if setDocument throws, so the field never stays in prompt mode with
        // a stale saved document.
        _savedDocument = null;
      }
      
      // _savedDocument is already null here, so setForeground applies the color directly.
      final Color foreground = _savedForeground;
      _savedForeground = null;
      setForeground(foreground);
    }
  }
  
  /**
   * Retrieves the text that is being entered.  If the prompt text
   * is showing, returns the text of the saved document, otherwise the
   * current text displayed in this JTextField.
   * @return the text, may be null in the event of an error
   */
  @Override
  public String getText()
  {
    if (isPromptVisible())
    {
      try
      {
        return _savedDocument.getText(0, _savedDocument.getLength());
      }
      catch (BadLocationException ble)
      {
        return null;
      }
    }
    else
      return super.getText();
  }
  
  /**
   * Set the text input by the user.  If the prompt is showing, the text
   * is put into the saved document.
   * @param text the text to set, may be null
   */
  @Override
  public void setText(String text)
  {
    if (isPromptVisible())
    {
      try
      {
        _savedDocument.remove(0, _savedDocument.getLength());
        // The text goes into the hidden user document; the prompt stays on screen until the field
        // gains focus.
        _savedDocument.insertString(0, text, null);
      }
      catch (BadLocationException ble)
      {
        // should never happen since 0 is always a good start and the
        // swap logic is structured
        throw new IllegalStateException(ble);
      }
    }
    else
      super.setText(text);
  }  

  /**
   * While the prompt is showing, the color is saved for when the prompt
   * is hidden.
   * @param c the foreground color
   */
  @Override
  public void setForeground(Color c)
  {
    // Colors set while the prompt shows are deferred and applied by hidePrompt.
    if (isPromptVisible())
      _savedForeground = c;
    else
      super.setForeground(c);
  }
}
