/*
 * Shows editor highlights for code elements related to the caret position, with one instance per
 * editor pane. install attaches each language highlighter from HighlightControler that accepts the
 * pane's node, then stores the plugin on the pane and registers it with the controller.
 * whenHighlight passes the selection to those highlighters. They report ranges to highlight(),
 * which adds a layer highlight and an overview-margin mark and keeps _highlights sorted using
 * compare. getHighlightAfter and getHighlightBefore search that list for find navigation. In
 * sticky mode a caret listener re-runs highlighting after the caret rests for half a second.
 */
package oracle.jdevimpl.refactoring.highlight;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.Node;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.HighlightedText;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.highliters.AnnotationHighlighter;
import oracle.jdevimpl.refactoring.highlight.highliters.ConstructorHighlighter;
import oracle.jdevimpl.refactoring.highlight.highliters.MethodHighlighter;
import oracle.jdevimpl.refactoring.highlight.highliters.PackageHighlighter;
import oracle.jdevimpl.refactoring.highlight.highliters.ResolvedTypeHighlighter;
import oracle.jdevimpl.refactoring.highlight.highliters.ReturnHighlighter;
import oracle.jdevimpl.refactoring.highlight.highliters.SuperAspectHighlighter;
import oracle.jdevimpl.refactoring.highlight.highliters.ThrowsHighlighter;
import oracle.jdevimpl.refactoring.highlight.highliters.VariableHighlighter;
import oracle.jdevimpl.refactoring.util.Visitor;

/**
 * Instance created per editor
 */
public final class HighlighPlugin implements Comparator, EditorPlugin {

  /**
   * Property key under which install stores this plugin on the editor pane; getHighlighPlugin
   * reads it back, and deinstall clears it.
   */
  private static final String KEY = "CODEHIGHLIGHT";

  /**
   * Set only in install, and only when at least one language highlighter accepted the node; it
   * stays null otherwise.
   */
  private BasicEditorPane _editorPane;
  /**
   * Created lazily by getHighlightLayer and set back to null by clearHighlights, so each round of
   * highlighting gets a fresh layer.
   */
  private HighlightLayer _highlightLayer;

  /** currently installed highlighters */
  private ArrayList<LanguageHighlighter> _languageHighlighters;

  /**
   * list of HighlightedText with nice method for searching.
   * ArrayList is ordered by start offset value.
   */
  private ArrayList<HighlightedText> _highlights;

  /**
   * Caret listener and debounce timer, added to or removed from the pane by setStickyMode.
   */
  private Listeners _listeners;

  private void initFields() {
    _highlights = new ArrayList<HighlightedText>();
    _listeners = new Listeners();
  }

  public void install(BasicEditorPane editorPane) {
    // The node is taken from the code editor's context, and each registered language highlighter
    // decides from that node whether it applies.
    final CodeEditor codeEditor = CodeEditor.getCodeEditor(editorPane);
    final Context context = codeEditor.getContext();
    final Node node = context.getNode();

    // Rebuilt on each install, so highlighters registered with the controller later do not reach
    // an editor that is already installed.
    _languageHighlighters = new ArrayList<LanguageHighlighter>();

    HighlightControler controler = HighlightControler.getInstance();
    List<LanguageHighlighter> highlighterList =
      controler.getLanguageHighlighters();
    Iterator<LanguageHighlighter> it = highlighterList.iterator();
    while (it.hasNext()) {
      LanguageHighlighter light = it.next();
      if (light.canHighlight(node)) {
        light.attach(context);
        _languageHighlighters.add(light);
      }
    }
    // With no matching highlighter the plugin is neither stored on the pane nor registered, so the
    // controller never finds it for this pane.
    if (!_languageHighlighters.isEmpty()) {
      _editorPane = editorPane;
      editorPane.putProperty(KEY, this);
      controler.add(this);
    }
  }

  public void deinstall(BasicEditorPane editorPane) {
    // Stops any pending timer so a delayed highlight cannot run against a detached editor.
    _listeners.cancelPendingActions();

    HighlightControler controler = HighlightControler.getInstance();
    controler.remove(this);

    Iterator<LanguageHighlighter> lilit = _languageHighlighters.iterator();
    while (lilit.hasNext()) {
      LanguageHighlighter li = lilit.next();
      li.detach();
    }
    
    // _editorPane is only set when some highlighter was installed.
    if (_editorPane != null) {
        editorPane.putProperty(KEY, null);
        _editorPane.destroyHighlightLayer(_highlightLayer);
    }
    _highlights.clear();
  }

  static HighlighPlugin getHighlighPlugin(BasicEditorPane editorPane) {
    return (HighlighPlugin) editorPane.getProperty(KEY);
  }

  public void propertyChange(PropertyChangeEvent e) {
  }

  public HighlightLayer getHighlightLayer() {
    if (_highlightLayer == null) {
      // Needs _editorPane, so it works only after install has found a highlighter.
      _highlightLayer = _editorPane.createHighlightLayer();
    }
    return _highlightLayer;
  }

  public void highlight(SourceElement se, String tooltip) {
    highlight(se.getStartOffset(), se.getEndOffset(), tooltip);
  }

  public void highlight(int start, int end, String tooltip) {
    // The Point carries start as x and end as y, which compare reads like a HighlightedText. A
    // negative result means no highlight has the same start and end, so a duplicate range is
    // skipped. Example: with [10-20] and [30-40], the range (25,28) gives -2, and -(-2)-1 inserts
    // it at index 1.
    int insertPos = Collections.binarySearch(_highlights, new Point(start, end), this);
    if (insertPos < 0) {
      final HighlightStyle hstyle = HighlightControler.getInstance().getHighlightStyle();
      final HighlightLayer hlayer = getHighlightLayer();
      final HighlightedText lastHighlight = hlayer.addHighlight(hstyle, start, end);
      _highlights.add(-insertPos - 1, lastHighlight);

      final HighlightMark mark = new HighlightMark(start, end, tooltip);
      final Context context = (Context) _editorPane.getProperty("editor-ide-context");
      final CodeEditor codeEditor = (CodeEditor) context.getView();
      final FileOverviewMargin fom = FileOverviewMargin.getFileOverviewMargin(_editorPane);
      // The margin mark is placed on the line that holds the start offset; a multi-line range
      // still gets one mark.
      final int line = codeEditor.getLineFromOffset(start);
      if (fom != null)
        fom.addMark(HighlightControler.MARK_CATEGORY, line, mark);
    }
  }  

  /**
   * Clear the highlighted texts and their marks.
   */
  void clearHighlights() {
    // With no layer nothing has been highlighted since the last clear, so there is nothing to
    // remove.
    if (_highlightLayer != null) {
       // Delete markers
      _highlightLayer.removeAllHighlights();
      final Context context = (Context) _editorPane.getProperty("editor-ide-context");
      final CodeEditor codeEditor = (CodeEditor) context.getView();
      final  FileOverviewMargin fom = FileOverviewMargin.getFileOverviewMargin(_editorPane);
      if (fom != null)
        fom.clearMarks(HighlightControler.MARK_CATEGORY);

      // Clear highlight memory and remove layer from editor
      _highlights.clear();
      // Destroying the layer and setting it to null forces highlight() to create a new one next
      // time.
      _editorPane.destroyHighlightLayer(_highlightLayer);
      _highlightLayer = null;
   }
  }

  boolean isInHighlight(int offset) {
    ArrayList<HighlightedText> a = _highlights;
    // Because the list is sorted by start, the scan stops at the first highlight starting after
    // the offset. The end offset counts as inside, so a caret right after a highlighted word still
    // matches.
    for (HighlightedText h : a) {
      if (h.getStartOffset() > offset) {
        break;
      }
      if (offset <= h.getEndOffset()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Each highlightX method builds a visitor bound to this plugin and walks the given scope: a
   * whole file, one method, one class or any element.
   */
  void highlightMethod(SourceFile sf, JavaMethod method) {
    final Visitor sourceVisitor = new MethodHighlighter(this, method);
    sourceVisitor.visit(sf);
  }
  
  void highlightConstructor(SourceFile sf, JavaMethod method) {
    final Visitor sourceVisitor = new ConstructorHighlighter(this, method);
      sourceVisitor.visit(sf);
    }
  
  void highlightVariable(SourceElement se, JavaHasName vh) {
    final Visitor sourceVisitor = new VariableHighlighter(this, vh);
    sourceVisitor.visit(se);
  }
  
  public void highlightParameter(SourceMethod sm, SourceVariable sv) {
    final Visitor sourceVisitor = new ParameterHighlighter(this, sm, sv);
    // The visit covers the parameter's whole owning file, not just the declaring method.
    sourceVisitor.visit(sm.getOwningSourceFile());
  }
  
  public void highlightThrows(SourceElement se, JavaType jt) {
    final Visitor sourceVisitor = new ThrowsHighlighter(this, jt);
    sourceVisitor.visit(se);
  }
  
  public void highlightThrows(SourceElement se, JavaType[] jt) {
    final Visitor sourceVisitor = new ThrowsHighlighter(this, jt);
    sourceVisitor.visit(se);
  }
  
  public void highlightReturns(SourceMethod sm) {
    final Visitor sourceVisitor = new ReturnHighlighter(this, sm);
    sourceVisitor.visit(sm);
  }
  
  public void highlightResolvedTypes(SourceFile sf, JavaType[] jt) {
    final Visitor sourceVisitor = new ResolvedTypeHighlighter(this, jt);
    sourceVisitor.visit(sf);
  }
  
  public void highlightPackage(SourceFile sf, JavaPackage jp) {
    final Visitor sourceVisitor = new PackageHighlighter(this, jp);
    sourceVisitor.visit(sf);
  }
  
  public void highlightSuperAspect(SourceClass sc, JavaType jt) {
    final Visitor sourceVisitor = new SuperAspectHighlighter(this, sc, jt);
    sourceVisitor.visit(sc);
  }
  
  public void highlightClassDeclarations(SourceFile sf) {
    final TextBuffer textBuffer = sf.getTextBuffer();
    final LineMap lineMap = textBuffer.getLineMap();
    // Only top-level elements are checked. Elements with symbol kind 3 are treated as classes, and
    // the whole line holding each class name is highlighted with a "declaration of" tooltip.
    final List topLevelSourceElements = SourceElementAsList.asList(sf);
    for (Object aTopLevelSourceElement : topLevelSourceElements) {
      final SourceElement se = (SourceElement) aTopLevelSourceElement;
      if (se.getSymbolKind() == 3) {
        final SourceClass sc = (SourceClass) se;
        final SourceName sn = sc.getNameElement();
        if (sn != null) {
          final int elementPos = sn.getStartOffset();
          final int line = lineMap.getLineFromOffset(elementPos);
          final int start = lineMap.getLineStartOffset(line);
          final int end = lineMap.getLineEndOffset(line);
          final String title = RefactoringArb.getString(RefactoringArb.DECLARATION_OF_0);
          final String tooltip = MessageFormat.format(title, sn.getText());
          highlight(start, end, tooltip);
        }
      }
    }
  }

  public void highlightAnnotation(SourceFile sf, JavaType jt) {
    final AnnotationHighlighter sourceVisitor = new AnnotationHighlighter(this, jt);
    sourceVisitor.visit(sf);
  }

  /**
   * Orders by start offset, then by end offset. An Integer key counts as both start and end, so
   * Integer 8 sorts after [5-8] and before [12-15]. An unrecognised type counts as 0.
   */
  public int compare(Object o1, Object o2) {
    // According to javadoc for Comparator, the return value should be
    // negative, zero, or positive, depending on whether the first argument
    // is less than, equal to, or greater than the second.

      int x1 = getStartValue(o1);
      int x2 = getStartValue(o2);
      int x = x1 - x2;
      if (x != 0) {
        return x;
      } else {
        x1 = getEndValue(o1);
        x2 = getEndValue(o2);
        x = x1 - x2;
        return x;
      }
  }

  private static int getStartValue(Object o) {
    int start = 0;
    if (o instanceof HighlightedText) {
      HighlightedText ht1 = (HighlightedText) o;
      start = ht1.getStartOffset();
    } else if (o instanceof Integer) {
      start = (Integer) o;
    } else if (o instanceof Point) {
      final Point point = (Point) o;
      start = point.x;
    }
    return start;
  }

  private static int getEndValue(Object o) {
    int end = 0;
    if (o instanceof HighlightedText) {
      HighlightedText ht1 = (HighlightedText) o;
      end = ht1.getEndOffset();
    } else if (o instanceof Integer) {
      end = (Integer) o;
    } else if (o instanceof Point) {
      final Point point = (Point) o;
      end = point.y;
    }
    return end;
  }

  public void whenHighlight(Context context) {
    // The pane's current selection range is what every language highlighter receives.
    int startOffset = _editorPane.getSelectionStart();
    int endOffset = _editorPane.getSelectionEnd();

    Iterator<LanguageHighlighter> lilit = _languageHighlighters.iterator();
    while (lilit.hasNext()) {
      LanguageHighlighter li = lilit.next();
      li.highlight(context, this, startOffset, endOffset);
    }
  }

  public boolean hasHighlights() {
    return !_highlights.isEmpty();
  }

  public boolean getHighlightAfter(int offset, int[] result) {
    final ArrayList<HighlightedText> a = _highlights;
    // The offset is boxed as an Integer, so it is compared as the empty range (offset, offset).
    // The scan then moves forward to the first start strictly greater. Example: with [5-8] and
    // [12-15] and offset 8, the insertion point is 1 and the result is {12,15}.
    int where = Collections.binarySearch(a, offset, this);
    if (where < 0) {
        where = -where - 1;
    }
    for (int i = where; i < _highlights.size(); i++) {
        final HighlightedText h = _highlights.get(i);
        final int s = h.getStartOffset();
        if (s > offset) {
            result[0] = s;
            result[1] = h.getEndOffset();
            return true;
        }
    }
    return false;
  }

  public boolean getHighlightBefore(int offset, int[] result) {
    final ArrayList<HighlightedText> a = _highlights;
    // Starts just below the insertion point and walks backwards to the first highlight whose start
    // is strictly less than the offset, so a highlight starting exactly at the offset is skipped.
    int where = Collections.binarySearch(a, offset, this);
    if (where < 0) {
        where = -where - 1;
    }
    while (--where >= 0) {
        final HighlightedText h = _highlights.get(where);
        final int s = h.getStartOffset();
        if (s < offset) {
            result[0] = s;
            result[1] = h.getEndOffset();
            return true;
        }
    }
    return false;
  }

  /**
   * Re-runs highlighting shortly after the caret stops moving.
   */
  private class Listeners implements ActionListener, CaretListener {
    private Timer _timer;
    public static final int DELAY = 500; // half a second

    /**
     * Each caret move restarts the single-shot timer, so highlighting runs only after 500 ms
     * without movement.
     */
    public void caretUpdate(CaretEvent e) {
      Timer t = getTimer();
      t.stop();
      t.start();
    }

    private Timer getTimer() {
      if (_timer == null) {
        _timer = new Timer(DELAY, this);
        _timer.setRepeats(false);
      }
      return _timer;
    }

    private void cancelPendingActions() {
      if (_timer != null) {
        _timer.stop();
      }
    }

    public void actionPerformed(ActionEvent e) {
      long t0 = System.currentTimeMillis();
      CodeEditor ce = CodeEditor.getCodeEditor(_editorPane);
      if (ce != null) {
        final int selectionStart = ce.getSelectionStart();
        final int selectionEnd = ce.getSelectionEnd();
        // Re-highlights only when nothing is selected and the caret is outside the current
        // highlights. Moving within a highlighted occurrence therefore keeps the existing set.
        if (selectionStart == selectionEnd && !isInHighlight(selectionStart)) {
          final Context context = ce.getContext();
          clearHighlights();
          whenHighlight(context);
        }
      }
      long t1 = System.currentTimeMillis();
      // Prints the elapsed time of each timer-driven run to standard output.
      System.out.println("highlighted in " + (t1 - t0) + "ms");
    }
  }

  public boolean isEditing(CodeEditor editor) {
    boolean ret = false;
    if (editor != null) {
      BasicEditorPane currentEditorPane = editor.getFocusedEditorPane();
      // Compares by identity with the editor's focused pane.
      if (_editorPane == currentEditorPane) {
        ret = true;
      }
    }
    return ret;
  }

  public void setStickyMode(boolean flag) {
    if (flag) {
      _editorPane.addCaretListener(_listeners);
    } else {
      _editorPane.removeCaretListener(_listeners);
    }
  }

  public HighlighPlugin() {
    // Creates _highlights and _listeners up front, so deinstall and setStickyMode can use them
    // even when install matched no highlighter.
    initFields();
  }
}
