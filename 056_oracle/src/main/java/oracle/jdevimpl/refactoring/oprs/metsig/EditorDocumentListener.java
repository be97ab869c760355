/*
 * Checks the text editor of a table cell on each edit. attachToEditor registers this listener on
 * the editor's text component; every insert, remove or change then trims the whole text and passes
 * it to validate, and a message turns the text red and sets it as the tooltip. detachFromEditor
 * unregisters the listener and restores the default color and an empty tooltip. Only one text
 * component is watched at a time.
 */
package oracle.jdevimpl.refactoring.oprs.metsig;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Checks the text of a parameter table cell while it is typed: invalid text turns red and its
 * tooltip says why.
 */
abstract class EditorDocumentListener implements DocumentListener
{
  /**
   * The component being watched, or null; holding a single reference keeps the listener on at most
   * one document.
   */
  private JTextComponent _field;

  /**
   * @return null when the text is valid, else the message to show
   */
  protected abstract String validate(String text);

  void attachToEditor(TableCellEditor editor)
  {
    // Attaching to the component already watched does nothing; a new one replaces the old, whose
    // colour and tooltip are reset first.
    JTextComponent field = getField(editor);
    if (field != null && field != _field)
    {
      detach();
      _field = field;
      _field.getDocument().addDocumentListener(this);
      // Checks at once so text already in the editor is coloured before any typing.
      check();
    }
  }

  void detachFromEditor(TableCellEditor editor)
  {
    JTextComponent field = getField(editor);
    // Only the watched component is detached; another editor's component is ignored.
    if (field != null && field == _field)
    {
      detach();
    }
  }

  private void detach()
  {
    if (_field != null)
    {
      _field.getDocument().removeDocumentListener(this);
      // Resets the look so a reused editor component does not stay red or keep a stale tooltip.
      _field.setForeground(UIManager.getColor("TextField.foreground")); // NOI18N
      _field.setToolTipText(null);
      _field = null;
    }
  }

  private static JTextComponent getField(TableCellEditor editor)
  {
    // Editors other than a DefaultCellEditor wrapping a text component yield null, which makes
    // attach and detach do nothing.
    if (editor instanceof DefaultCellEditor)
    {
      Component c = ((DefaultCellEditor) editor).getComponent();
      if (c instanceof JTextComponent)
        return (JTextComponent) c;
    }
    return null;
  }

  private void check()
  {
    if (_field == null)
      return;
    Document document = _field.getDocument();
    String text;
    try
    {
      text = document.getText(0, document.getLength());
    }
    catch (BadLocationException e)
    {
      // If the text cannot be read, the current colour and tooltip are left unchanged.
      return;
    }
    // Surrounding spaces do not count: "  int " is validated as "int".
    String message = validate(text.trim());
    _field.setForeground(message == null ? UIManager.getColor("TextField.foreground") : Color.RED); // NOI18N
    _field.setToolTipText(message);
  }

  public void insertUpdate(DocumentEvent e)
  {
    check();
  }

  public void removeUpdate(DocumentEvent e)
  {
    check();
  }

  public void changedUpdate(DocumentEvent e)
  {
    check();
  }
}
