/*
 * Underlines the syntax errors of one editor pane. install attaches a highlight layer, a one-shot
 * Swing timer and a document listener. Every insert or remove restarts the timer, so a burst of
 * typing leads to a single reparse of the whole buffer once the delay has passed. That reparse
 * clears the layer and adds one zigzag highlight per parse error. The options are fetched again on
 * every schedule and update, so a changed delay or enabled flag takes effect on the next edit.
 * deinstall undoes install.
 */
package oracle.jdevimpl.java.editing;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.ceditor.CodeEditor;
import oracle.ide.config.ClientSetting;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.model.SourceError;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdevimpl.java.JavaArb;

/**
 * Underlines the syntax errors of a Java source editor with a zigzag line in
 * the color of JavaUnderlinesOptions. The text is parsed again after each
 * edit, once the update delay of the options has passed: the small-file
 * delay below 10K characters, the large-file delay above.
 */
public class JavaUnderlinesPlugin implements EditorPlugin, DocumentListener
{
  private static final String SYNTAX_STYLE_NAME =
    "oracle.jdevimpl.java.editing.JavaUnderlinesPlugin-syntax";

  private BasicEditorPane _editor;
  private HighlightLayer _layer;
  private Timer _timer;

  public JavaUnderlinesPlugin()
  {
    getSyntaxErrorStyle();
  }

  /**
   * The stored options, created and stored with their defaults on first use.
   */
  public static JavaUnderlinesOptions getOptions()
  {
    // The options object is stored once under the "JavaUnderlinesOptions" key, and every later
    // call returns that same instance. A setter called through it is therefore seen by all
    // readers.
    ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper");
    JavaUnderlinesOptions options =
      (JavaUnderlinesOptions)settings.getData("JavaUnderlinesOptions");
    if (options == null)
    {
      options = new JavaUnderlinesOptions();
      settings.putData("JavaUnderlinesOptions", options);
    }
    return options;
  }

  private static HighlightStyle getSyntaxErrorStyle()
  {
    // "Java Syntax Error"
    return CodeEditor.createHighlightStyle(SYNTAX_STYLE_NAME,
                                           JavaArb.getString(JavaArb.STYLE_SEMANTIC_ERROR), 50,
                                           null, null, 0,
                                           HighlightRegistry.ZIGZAG_UNDERLINE,
                                           new Color(getOptions().getSyntaxErrorColor()));
  }

  public void install(BasicEditorPane editor)
  {
    _editor = editor;
    _layer = editor.createHighlightLayer();
    // The delay of 0 here does not matter, because scheduleUpdate sets the initial delay before
    // every restart.
    _timer = new Timer(0, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateUnderlines();
      }
    });
    _timer.setRepeats(false);
    editor.getDocument().addDocumentListener(this);
    // Parses once on install, so errors already in the file are underlined before any edit.
    updateUnderlines();
  }

  public void deinstall(BasicEditorPane editor)
  {
    // The listener is removed and the timer stopped before the layer is nulled, so no new update
    // is scheduled. A timer event that was already queued then finds _layer null and returns
    // early.
    editor.getDocument().removeDocumentListener(this);
    _timer.stop();
    editor.destroyHighlightLayer(_layer);
    _layer = null;
    _editor = null;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
  }

  public void insertUpdate(DocumentEvent e)
  {
    scheduleUpdate();
  }

  public void removeUpdate(DocumentEvent e)
  {
    scheduleUpdate();
  }

  public void changedUpdate(DocumentEvent e)
  {
  }

  private void scheduleUpdate()
  {
    JavaUnderlinesOptions options = getOptions();
    int length = _editor.getDocument().getLength();
    // For example, a length of 10239 chooses the small-file delay, and a length of exactly 10240
    // chooses the large-file delay.
    int delay = (length < 10240) ? options.getSmallFileUpdateDelay()
                                 : options.getLargeFileUpdateDelay();
    _timer.setInitialDelay(delay);
    // restart throws away any countdown that is pending. Each keystroke therefore pushes the parse
    // back by the full delay.
    _timer.restart();
  }

  private void updateUnderlines()
  {
    if (_layer == null)
      return;

    // The finally block below pairs this call with endBlockUpdate on every path, including the
    // early returns and a failed parse.
    _layer.beginBlockUpdate();
    try
    {
      // The layer is cleared before the enabled check, so turning underlining off erases the
      // existing underlines on the next update.
      _layer.removeAllHighlights();
      if (!getOptions().getUnderlineErrors())
        return;

      HighlightStyle style = getSyntaxErrorStyle();
      TextBuffer textBuffer =
        ((BasicDocument)_editor.getDocument()).getTextBuffer();
      SourceFile sourceFile;
      // The read lock is held only for the parse, and it is released in finally even if the parser
      // throws.
      textBuffer.readLock();
      try
      {
        sourceFile = JavaParser.parse(textBuffer);
      }
      finally
      {
        textBuffer.readUnlock();
      }
      if (sourceFile == null)
        return;

      for (Iterator i = sourceFile.getParseErrors().iterator(); i.hasNext();)
      {
        SourceError error = (SourceError)i.next();
        int start = error.getStartOffset();
        // An error at a single point still gets one character underlined.
        int end = Math.max(error.getEndOffset(), start + 1);
        // For example, an error with start 40 and end 40 is highlighted over 40..41, while one
        // with start 40 and end 45 keeps 40..45.
        _layer.addHighlight(style, start, end);
      }
    }
    finally
    {
      _layer.endBlockUpdate();
    }
  }
}
