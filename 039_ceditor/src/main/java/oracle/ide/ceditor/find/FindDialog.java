/*
 * Runs find and replace on the focused pane of the context's FindableEditor, searching through
 * that pane's FindHighlightPlugin. performFind dispatches on the operation code: the dialog paths
 * first call showDialog, which on OK stores the texts and direction in fields and the flags in
 * FindOptions, then either replace every match or search once. The next and previous paths reuse
 * the stored search text, and the at-cursor paths first replace it with the identifier around the
 * caret. canPerformFind tells whether next or previous has a stored text to look for.
 */
package oracle.ide.ceditor.find;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.ide.controls.GridBagConstraints2;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.plugins.FindHighlightPlugin;

/**
 * The Find and Replace dialog, and the searches FindController runs without it. The operations
 * are: 1 find (dialog), 2 find next, 3 replace (dialog), 4 find previous, 5 find next word at
 * cursor, 6 find previous word at cursor. The last searched text is kept here for the next and
 * previous commands.
 */
final class FindDialog
{
  /**
   * Operation codes passed to canPerformFind and performFind; any other code makes performFind
   * throw IllegalArgumentException.
   */
  private static final int FIND = 1;
  private static final int FIND_NEXT = 2;
  private static final int REPLACE = 3;
  private static final int FIND_PREVIOUS = 4;
  private static final int FIND_NEXT_AT_CURSOR = 5;
  private static final int FIND_PREVIOUS_AT_CURSOR = 6;

  /**
   * Last searched text, set by the dialog on OK or by the at-cursor searches; find next and
   * previous search for it.
   */
  private String _searchText;
  /**
   * Replacement from the last dialog, or null when its Replace box was unchecked, which makes the
   * dialog path search instead of replacing.
   */
  private String _replaceText;
  /**
   * Direction picked in the dialog; only the dialog path uses it, since next and previous fix
   * their own direction.
   */
  private boolean _backward;

  void setSearchText(String searchText)
  {
    _searchText = searchText;
  }

  String getSearchText()
  {
    return _searchText;
  }

  /**
   * The dialogs and the word-at-cursor searches can always run; find next and previous need a
   * text searched before.
   */
  boolean canPerformFind(int operation, FindOptions options)
  {
    if (operation == FIND_NEXT || operation == FIND_PREVIOUS)
    {
      return _searchText != null && _searchText.length() > 0;
    }
    return true;
  }

  void performFind(int operation, Context context, FindOptions options)
  {
    // The context's view is cast to FindableEditor before any operation runs, so every code needs
    // such a view.
    BasicEditorPane editor =
      ((FindableEditor) context.getView()).getFocusedEditorPane();
    switch (operation)
    {
      case FIND:
      case REPLACE:
        boolean replace = operation == REPLACE;
        if (showDialog(editor, replace, options))
        {
          // The history is updated only after an accepted, non-empty dialog, so next, previous and
          // at-cursor searches add no entries.
          options.updateSearchHistory(_searchText);
          // A non-null replacement means the Replace box was checked when OK was pressed, even if
          // the dialog was opened as Find.
          if (_replaceText != null)
          {
            replaceAll(editor, options);
          }
          else
          {
            find(editor, !_backward, options);
          }
        }
        break;
      case FIND_NEXT:
        find(editor, true, options);
        break;
      case FIND_PREVIOUS:
        find(editor, false, options);
        break;
      case FIND_NEXT_AT_CURSOR:
      case FIND_PREVIOUS_AT_CURSOR:
        // The identifier around the caret becomes the kept text, so a following find next or
        // previous keeps looking for it; with no identifier at the caret nothing happens.
        String word = getWordAtCursor(editor);
        if (word != null)
        {
          _searchText = word;
          find(editor, operation == FIND_NEXT_AT_CURSOR, options);
        }
        break;
      default:
        throw new IllegalArgumentException("unknown find operation: " + operation);
    }
  }

  void performCancelHighlighting(BasicEditorPane editor)
  {
    FindController.getFindHighlightPlugin(editor).clearFindHighlighting();
  }

  /**
   * Searches the kept text from the selection (after it going forward, before it going backward)
   * and selects the match; tells the user when there is none.
   */
  private boolean find(BasicEditorPane editor, boolean forward, FindOptions options)
  {
    FindHighlightPlugin plugin = FindController.getFindHighlightPlugin(editor);
    // Going forward from the selection's end keeps the current match from being found again; going
    // backward starts at its start for the same reason.
    int start = forward ? editor.getSelectionEnd() : editor.getSelectionStart();
    int found = plugin.findText(_searchText, start, forward, options.getMatchCase(),
                                options.getWrapAround(), options.getWholeWordOnly(),
                                options.getHighlightOccurrences());
    if (found < 0)
    {
      MessageDialog.information(editor, FindArb.getString(FindArb.FD_NOTFOUND),
                                FindArb.getString(FindArb.FD_RESULT_TITLE), null);
      return false;
    }
    // Setting and then moving the caret selects the match, from found to found plus the text's
    // length.
    editor.setCaretPositionCenter(found);
    editor.moveCaretPositionCenter(found + _searchText.length());
    return true;
  }

  /**
   * Replaces every match from the top of the buffer as one undoable edit, then reports the count.
   */
  private void replaceAll(BasicEditorPane editor, FindOptions options)
  {
    FindHighlightPlugin plugin = FindController.getFindHighlightPlugin(editor);
    String replaceText = _replaceText;
    int replaced = 0;
    // Each search starts past the last inserted replacement, so a replacement containing the
    // search text is not matched again; for example replacing a with aa in aaa finds 0, 2 and 4
    // and ends with six characters.
    int position = 0;
    editor.beginEdit(new EditDescriptor(FindArb.getString(FindArb.UNDO_REPLACE_ALL)));
    // The finally block closes the edit even when a replacement throws, so the pane is not left
    // inside an open edit.
    try
    {
      while (true)
      {
        // Wrap-around and highlighting are passed as false whatever the options hold; only match
        // case and whole word come from them.
        int found = plugin.findText(_searchText, position, true, options.getMatchCase(),
                                    false, options.getWholeWordOnly(), false);
        if (found < 0)
        {
          break;
        }
        editor.select(found, found + _searchText.length());
        editor.replaceSelection(replaceText);
        replaced++;
        position = found + replaceText.length();
      }
    }
    finally
    {
      editor.endEdit();
    }
    String message = MessageFormat.format(FindArb.getString(FindArb.FD_REPLACE_RESULTS),
                                          new Object[] { replaced, 0 });
    MessageDialog.information(editor, message, FindArb.getString(FindArb.FD_RESULT_TITLE), null);
  }

  /**
   * The identifier around the caret, or null when the caret is not at one.
   */
  private static String getWordAtCursor(BasicEditorPane editor)
  {
    Document document = editor.getDocument();
    String text;
    try
    {
      // The whole buffer is read once so the scans below can index its characters directly.
      text = document.getText(0, document.getLength());
    }
    catch (BadLocationException e)
    {
      return null;
    }
    int caret = editor.getCaretPosition();
    int start = caret;
    // Scans left and right over Java identifier characters; for example in foo.barBaz() with the
    // caret at 6, start stops at 4 after the dot and end at 10 before the parenthesis, giving
    // barBaz, while a caret between the parentheses gives null.
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1)))
    {
      start--;
    }
    int end = caret;
    while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end)))
    {
      end++;
    }
    return start < end ? text.substring(start, end) : null;
  }

  /**
   * Shows the Find (or Replace) dialog; on OK keeps its texts and stores its flags in the options.
   */
  private boolean showDialog(BasicEditorPane editor, boolean replace, FindOptions options)
  {
    JPanel panel = new JPanel(new GridBagLayout());
    JComboBox searchCombo = new JComboBox(options.getSearchHistory().toArray());
    searchCombo.setEditable(true);
    String initial = editor.getSelectedText();
    // A selection spanning lines is not offered as the search text; the kept text is shown
    // instead, or an empty field when there is none.
    if (initial == null || initial.indexOf('\n') >= 0)
    {
      initial = _searchText;
    }
    searchCombo.getEditor().setItem(initial != null ? initial : "");
    JLabel searchLabel = new JLabel();
    ResourceUtils.resLabel(searchLabel, searchCombo, FindArb.getString(FindArb.FD_FIND_LABEL));
    JCheckBox replaceCheck = new JCheckBox();
    ResourceUtils.resButton(replaceCheck, FindArb.getString(FindArb.FD_CHECKBOX_REPLACE));
    replaceCheck.setSelected(replace);
    JTextField replaceField = new JTextField(_replaceText != null ? _replaceText : "", 30);
    JCheckBox matchCase = new JCheckBox();
    ResourceUtils.resButton(matchCase, FindArb.getString(FindArb.FD_CHECKBOX_MATCHCASE));
    matchCase.setSelected(options.getMatchCase());
    JCheckBox wholeWord = new JCheckBox();
    ResourceUtils.resButton(wholeWord, FindArb.getString(FindArb.FD_CHECKBOX_WHOLEWORD));
    wholeWord.setSelected(options.getWholeWordOnly());
    JCheckBox highlight = new JCheckBox();
    ResourceUtils.resButton(highlight, FindArb.getString(FindArb.FD_CHECKBOX_HIGHLIGHT));
    highlight.setSelected(options.getHighlightOccurrences());
    JCheckBox wrap = new JCheckBox();
    ResourceUtils.resButton(wrap, FindArb.getString(FindArb.FD_CHECKBOX_WRAP));
    wrap.setSelected(options.getWrapAround());
    JRadioButton forward = new JRadioButton();
    ResourceUtils.resButton(forward, FindArb.getString(FindArb.FD_RADIO_FORWARD));
    JRadioButton backward = new JRadioButton();
    ResourceUtils.resButton(backward, FindArb.getString(FindArb.FD_RADIO_BACKWARD));
    ButtonGroup direction = new ButtonGroup();
    direction.add(forward);
    direction.add(backward);
    // The radio buttons start from the kept direction, and their group keeps exactly one of them
    // selected.
    backward.setSelected(_backward);
    forward.setSelected(!_backward);

    Insets insets = new Insets(5, 5, 0, 5);
    panel.add(searchLabel, constraints(0, 0, insets));
    panel.add(searchCombo, constraints(1, 0, insets));
    panel.add(replaceCheck, constraints(0, 1, insets));
    panel.add(replaceField, constraints(1, 1, insets));
    JPanel flags = new JPanel(new GridBagLayout());
    flags.add(matchCase, constraints(0, 0, insets));
    flags.add(wholeWord, constraints(1, 0, insets));
    flags.add(highlight, constraints(0, 1, insets));
    flags.add(wrap, constraints(1, 1, insets));
    flags.add(forward, constraints(0, 2, insets));
    flags.add(backward, constraints(1, 2, insets));
    panel.add(flags, new GridBagConstraints2(0, 2, 2, 1, 1.0, 1.0,
                                             GridBagConstraints2.NORTHWEST,
                                             GridBagConstraints2.BOTH, insets, 0, 0));

    String title = FindArb.getString(replace ? FindArb.FD_TITLE_REPLACE : FindArb.FD_TITLE);
    // Cancel returns before any field or option is written, so both keep their earlier values.
    if (!OnePageWizardDialogFactory.runDialog(panel, searchCombo, title))
    {
      return false;
    }
    Object item = searchCombo.getEditor().getItem();
    String text = item != null ? item.toString() : "";
    // An empty search text counts as cancel, so nothing is searched and no field changes.
    if (text.length() == 0)
    {
      return false;
    }
    _searchText = text;
    // The replace field's text is kept only when its box is checked; otherwise the replacement is
    // cleared to null.
    _replaceText = replaceCheck.isSelected() ? replaceField.getText() : null;
    _backward = backward.isSelected();
    // The flags go back into the FindOptions, which later searches and the dialog's next opening
    // read.
    options.setMatchCase(matchCase.isSelected());
    options.setWholeWordOnly(wholeWord.isSelected());
    options.setHighlightOccurrences(highlight.isSelected());
    options.setWrapAround(wrap.isSelected());
    return true;
  }

  private static GridBagConstraints2 constraints(int x, int y, Insets insets)
  {
    // Column 1 takes all the extra width, so the combo, the replace field and the right-hand
    // checkboxes stretch while column 0 keeps its preferred size.
    return new GridBagConstraints2(x, y, 1, 1, x == 1 ? 1.0 : 0.0, 0.0,
                                   GridBagConstraints2.WEST,
                                   GridBagConstraints2.HORIZONTAL, insets, 0, 0);
  }
}
