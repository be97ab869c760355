/*
 * Presents a modal list of surround constructs and, once the user confirms one, wraps the whole
 * lines touched by the editor selection in that construct as a single undoable edit.
 * performSurroundsWith calls showDialog, which fills a list from the shared SURROUNDERS array and
 * returns the chosen Surrounder; its doSurround opens an edit, runs the subclass's doSurroundImpl
 * and closes the edit. Each subclass widens the selection to whole lines and block-indents them.
 * It then inserts the closing text at the block end before the opening text at the block start, so
 * the earlier offset stays valid. The try variants can also parse the file to collect the
 * exceptions the block lets escape, order them subclass-first and add imports for them.
 */
package oracle.jdevimpl.java.imports;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.SortedListModel;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicAction;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.Utilities;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceThrowStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;
import oracle.jdeveloper.java.CacheSupport;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;
import oracle.jdevimpl.java.JavaArb;

/**
 * The implementation for surrounding regions/lines with language constructs.
 */
final class SurroundWithDialog
{
  /**
   * Implements the actual surround with operation.
   */
  public void performSurroundsWith(
    BasicEditorPane editor,
    Context context,
    JFrame parent)
  {
    // showDialog yields null when the dialog is not confirmed or nothing is selected, which turns
    // the whole call into a no-op.
    Surrounder selectedSurrounder = showDialog(parent);

    if (selectedSurrounder != null)
    {
      selectedSurrounder.doSurround(editor, context);
    }
  }

  /**
   * Short cut method which pops up the dialog for "Surround With ..."
   * No infos are collected here, but in the Surrounders.
   */
  private Surrounder showDialog(JFrame parent)
  {
    String surroundTitle = JavaArb.getString(JavaArb.TITLE_SURROUND_WITH);
    String surroundText
      = JavaArb.getString(JavaArb.LIST_SURROUND_WITH);
    SortedListModel listModel = new SortedListModel();

    for (int i = 0; i < SURROUNDERS.length; i++)
    {
      listModel.addElement(SURROUNDERS[i]);
    }

    // The default JList renderer shows each entry by its toString, which for a Surrounder is its
    // localized name.
    final JList surroundList = new JList(listModel);
    JLabel surroundLabel = new JLabel();
    // Preselecting the first entry lets the user confirm at once without clicking an item.
    surroundList.setSelectedIndex(0);
    ResourceUtils.resLabel(surroundLabel, surroundList, surroundText);
    final JScrollPane listScroller = new JScrollPane(surroundList);
    ListSelectionModel selectionModel = surroundList.getSelectionModel();
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JPanel surroundPanel = new JPanel(new GridBagLayout());
    Insets defaultInsets = new Insets(5, 5, 5, 5);
    GridBagConstraints constraints = new GridBagConstraints(
      0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
      defaultInsets, 0, 0);
    surroundPanel.add(surroundLabel, constraints);
    // The label row has no vertical weight, while the scroll pane's row takes all extra height and
    // fills both directions, so only the list grows when the dialog is resized.
    constraints = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST, GridBagConstraints.BOTH, defaultInsets, 0, 0);
    surroundPanel.add(listScroller, constraints);
    HelpSystem.getHelpSystem().registerTopic(surroundPanel,
      "f1_idedsurroundwith_html");

    // The list is passed as the component to focus first, so keyboard navigation works as soon as
    // the dialog opens.
    final SWDialog dialog = new SWDialog(parent, surroundPanel, surroundList,
      surroundTitle);
    // A left double-click on the list closes the dialog through pressOK, giving the same path as
    // confirming with the selected entry.
    MouseAdapter clickListener = new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent event)
      {
        if (SwingUtilities.isLeftMouseButton(event)
          && event.getClickCount() == 2)
        {
          dialog.pressOK();
        }
      }
    };
    surroundList.addMouseListener(clickListener);
    // Blocks until the dialog closes; the returned flag decides whether the selection is read at
    // all.
    boolean ok = WizardLauncher.runDialog(dialog);
    surroundList.removeMouseListener(clickListener);

    if (ok)
    {
      try
      {
        Object selected = surroundList.getSelectedValue();

        if (selected != null)
        {
          // Every model element comes from SURROUNDERS, whose entries are all Surrounder
          // instances, so this cast holds.
          return (Surrounder) selected;
        }
      }
      catch (NullPointerException npe1)
      {
        // do nothing
      }
    }
    return null;
  }

  /**
   * The dialog which the user interface for "Surround With ..." implements.
   */
  private static final class SWDialog
    extends JEWTDialog
  {
    /**
     * Constructs the dialog.
     *
     * @param parent - the parent; used to position this dialog; may be null.
     * @param contents - the dialog's main contents.
     * @param defaultComponent - component to initially focus; may be null.
     * @param title - the dialog's title; may be null.
     */
    private SWDialog(
      Frame parent,
      Component contents,
      Component defaultComponent,
      String title)
    {
      super(parent, title, 7);
      setContent(contents);

      if (defaultComponent != null)
      {
        setInitialFocus(defaultComponent);
      }
    }

    /**
     * Closes the dialog as if it had been confirmed.
     */
    private void pressOK()
    {
      // Called from the double-click listener in showDialog.
      super.dismissDialog(false);
    }
  }

  /**
   * The abstract superclass of all Surrounders.
   */
  private static abstract class Surrounder
  {
    /**
     * Built once per instance and reused for every surround, so each run appears in undo under the
     * same localized label.
     */
    private final EditDescriptor undoDescriptor;

    protected Surrounder()
    {
      String undoText = JavaArb.getString(JavaArb.UNDO_SURROUND_WITH);
      undoDescriptor = new EditDescriptor(undoText);
    }

    /**
     * This methods is used to do the actual work.
     * All the other methods has only utility functions.
     * If you want to write your own Surrounder, you need to overwrite this
     * only.
     */
    protected abstract void doSurroundImpl(
      BasicEditorPane editor,
      Context context) throws BadLocationException;

    /**
     * Returns the identifier for the surrounder.
     */
    protected abstract String getNameImpl();

    /**
     * The <code>toString()</code> method is used so the Surrounders displays
     * themself sensible in the dialog list.
     */
    @Override
    public String toString()
    {
      // The dialog list renders entries through this, so getNameImpl must return a displayable
      // string for every type value.
      return getNameImpl();
    }

    /**
     * The caller of this method is "performSurroundsWith".
     * This method performs a safety on actual surround implementation.
     * In particular, there are exception catched and the whole edit is in
     * an application undo region.
     */
    protected void doSurround(BasicEditorPane editor, Context context)
    {
      // beginEdit and endEdit group the block indent and all inserts into one undo step; endEdit
      // sits in finally so the edit is closed even if doSurroundImpl throws.
      editor.beginEdit(undoDescriptor);

      try
      {
        doSurroundImpl(editor, context);
      }
      catch (BadLocationException ble)
      {
        // do nothing
      }
      finally
      {
        editor.endEdit();
      }
    }

    /**
     * Performs a block indent from startOffset to endOffset.
     */
    protected void blockIndent(BasicEditorPane editor,
      int startOffset, int endOffset)
    {
      // The block-indent action works on the current selection, so the range is selected first;
      // afterwards the editor's selection is this range, not the user's original one.
      editor.select(startOffset, endOffset);
      editor.getActionInvoker().invokeAction("block-indent");
    }

    /**
     * Checks whether the coding style puts the opening brace on its own
     * line.
     */
    protected boolean isBraceAlone()
    {
      CodingStyleManager csm = CodingStyleManager.getCodingStyleManager();
      CodingStyleOptions styleOptions = csm.getCodingStyleOptions();
      // Compares the configured block brace position with 1; when this returns true, the
      // subclasses put the opening brace on its own line at the outer indent instead of after a
      // single space.
      return styleOptions.getBlockBracePosition()
        == 1;
    }

    /**
     * Returns the indent size for the current document.
     */
    protected int getIndentSize(BasicEditorPane dest)
    {
      return BasicAction.getIndentSizeProperty(dest);
    }

    /**
     * Returns tab size for the current document.
     */
    protected int getTabSize(BasicEditorPane dest)
    {
      return BasicAction.getTabSizeProperty(dest);
    }

    /**
     * Returns if tabs shall be used for the current document.
     */
    protected boolean getUseTabs(BasicEditorPane dest)
    {
      return BasicAction.getUseTabsProperty(dest);
    }

    /**
     * Returns the indent of the first non-blank line of the selection.
     */
    protected int getOuterIndent(BasicEditorPane editor)
    {
      // Walks the selected lines top-down. The first line with text after its indent gives the
      // column of that text. If all lines are blank, the column at the end of the first non-empty
      // whitespace line is used. If neither exists, the result is 0. Example: a line of four
      // spaces followed by a line "        foo();" records 4 as spaceToUse, then returns 8 from
      // the second line.
      BasicDocument document = (BasicDocument) editor.getDocument();
      LineMap lineMap = document.getLineMap();
      TextBuffer textBuffer = document.getTextBuffer();

      // -1 means no column found yet; it is the sentinel both later checks rely on.
      int outerToUse  = -1;
      int spaceToUse  = -1;
      int selectStart = editor.getSelectionStart();
      int startLine   = lineMap.getLineFromOffset(selectStart);
      int selectEnd   = editor.getSelectionEnd();
      int endLine     = lineMap.getLineFromOffset(selectEnd);
      boolean useTabs = getUseTabs(editor);
      int tabSize     = getTabSize(editor);

      for (int i = startLine; i <= endLine; i++)
      {
        int lineStart = lineMap.getLineStartOffset(i);
        int lineEnd   = lineMap.getLineEndOffset(i);
        int indentEndOffset = BasicAction.skipLeadingIndent(
          textBuffer, lineStart, lineEnd);

        // A result other than -1 marks a line with content after its indent; the column of that
        // content, with tabs expanded by tabSize, is the answer, and the scan stops.
        if (indentEndOffset != -1)
        {
          outerToUse = Utilities.getColumnFromOffset(
            textBuffer, i, indentEndOffset, tabSize);
          break;
        }
        else
        {
          // Steps back one character so the column excludes the line terminator, unless the line
          // is the last one in the buffer.
          int realLineEnd = (lineEnd == textBuffer.getLength())
            ? lineEnd : (lineEnd - 1);
          int foundSpace = (lineEnd - lineStart);

          // Only the first blank line that has any characters is recorded, because spaceToUse
          // stops being -1 after it.
          if (foundSpace > 0 && spaceToUse == -1)
          {
            spaceToUse = Utilities.getColumnFromOffset(
              textBuffer, i, realLineEnd, tabSize);
          }
        }
      }

      // Turns "no line had characters" into column 0 instead of a negative indent.
      spaceToUse = Math.max(spaceToUse, 0);

      if (outerToUse == -1)
      {
        outerToUse = spaceToUse;
      }

      return outerToUse;
    }

    /**
     * Returns a string built from indent.
     * This method uses BasicAction.buildIndent but is provided as a new method
     * so you don't need any TAB/SPACE decision while reimplementing your own
     * Surrounder (class).
     */
    protected String getIndentString(BasicEditorPane editor, int indent)
    {
      // Converts a column count into tabs or spaces according to the document's settings, so all
      // inserted text matches the file's indentation style.
      boolean useTabs = getUseTabs(editor);
      int tabSize = getTabSize(editor);
      return BasicAction.buildIndent(useTabs, tabSize, indent);
    }
  }

  /**
   * The Surrounder for try, catch and finally surrounds.
   */
  private static final class TryCatchFinallySurrounder
    extends Surrounder
  {
    /**
     * Codes for which clauses get generated; type is set once in the constructor and drives both
     * the list label and doSurroundImpl.
     */
    private static final int TRY_CATCH         = 1;
    private static final int TRY_FINALLY       = 2;
    private static final int TRY_CATCH_FINALLY = 3;

    private int type;

    private TryCatchFinallySurrounder(int pType)
    {
      type = pType;
    }

    @Override
    protected String getNameImpl()
    {
      switch (type)
      {
        case TRY_CATCH:
          return JavaArb.getString(JavaArb.LABEL_SW_TRY_CATCH);

        case TRY_FINALLY:
          return JavaArb.getString(JavaArb.LABEL_SW_TRY_FINALLY);

        case TRY_CATCH_FINALLY:
          return JavaArb.getString(JavaArb.LABEL_SW_TRY_CATCH_FINALLY);

        default:
          // Only the three codes above are valid; any other value fails here, as soon as the list
          // asks for the entry's name.
          throw new IllegalStateException("unknown type: " + type);
      }
    }

    @Override
    protected void doSurroundImpl(BasicEditorPane editor,
      Context context) throws BadLocationException
    {
      // outer is the indent of the first code line in the selection; nested is one indent step
      // deeper and is used for the empty body line inside each generated clause.
      int outer                 = getOuterIndent(editor);
      String outerIndent        = getIndentString(editor, outer);
      int nested                = outer + getIndentSize(editor);
      String nestedIndent       = getIndentString(editor, nested);
      boolean braceAlone        = isBraceAlone();
      BasicDocument document    = (BasicDocument) editor.getDocument();
      TextBuffer textBuffer     = document.getTextBuffer();
      LineMap lineMap           = document.getLineMap();
      // Without a lone brace this yields "try {" on one line; with it, "try", then a newline, the
      // outer indent and "{" on the next line.
      String openBraceText      = (braceAlone ? "\n"+outerIndent : " ")+"{\n";
      String closeBraceText     = outerIndent+"}\n";
      // The bar marks where the caret should end up; it is stripped from the text before insertion
      // and its index kept as an offset.
      String caretMarker        = nestedIndent+"|\n";

      // - 1. find the markers

      int selectStart = editor.getSelectionStart();
      int startLine   = lineMap.getLineFromOffset(selectStart);
      int blockStart  = lineMap.getLineStartOffset(startLine);
      int selectEnd   = editor.getSelectionEnd();
      int endLine     = lineMap.getLineFromOffset(selectEnd - 1);

      // For an empty selection selectEnd - 1 may fall on the previous line, so endLine is clamped
      // to at least startLine.
      endLine = Math.max(endLine, startLine);


      // - 2. perform indent

      int blockEnd = lineMap.getLineEndOffset(endLine);
      // The indent inserts characters, so the block's end offset is read again afterwards; line
      // numbers do not change, which is why endLine can be reused.
      blockIndent(editor, blockStart, blockEnd);
      blockEnd = lineMap.getLineEndOffset(endLine);

      // - 3. insert the finally block
      // This is done before the Java parser is consulted for the catch part.

      StringBuffer buffer = null;
      // Finally is inserted at blockEnd first; the catch text later goes in at the same offset and
      // therefore lands in front of it.
      if (type == TRY_FINALLY || type == TRY_CATCH_FINALLY)
      {
        buffer = new StringBuffer();
        buffer.append(outerIndent);
        buffer.append("finally");
        buffer.append(openBraceText);
        buffer.append(caretMarker);
        buffer.append(closeBraceText);

        // Example with outer indent 4, nested indent 8 and no lone brace: "    finally" is 11
        // characters, " {\n" brings it to 14, the nested indent to 22, so the caret goes to
        // blockEnd + 22, just after the indent inside the body.
        int caretAdjust =  buffer.indexOf("|");
        buffer.replace(caretAdjust, caretAdjust + 1, "");
        String finallyText = buffer.toString();
        document.insertString(blockEnd, finallyText, null);

        // With catch clauses too, the caret is placed by the catch step instead, inside the first
        // catch body.
        if (type == TRY_FINALLY) // only
        {
          editor.setCaretPositionCenter(blockEnd + caretAdjust);
        }
      }

      // - 4. catch part, inserted in front of the finally block

      String[] importsToAdd = null;
      SourceFile sourceFile = null;

      if (type == TRY_CATCH || type == TRY_CATCH_FINALLY)
      {
        // Parsing can take time, so the wait cursor is shown and hidden again in finally even if
        // parsing fails.
        Ide.getWaitCursor().show();

        try
        {
          // A runtime failure leaves sourceFile null; getCatchExceptions then falls back to
          // java.lang.Exception and processImports adds no imports.
          sourceFile = ImportUtilities2.getCompiledParseTree(context);
        }
        catch (RuntimeException re)
        {
          sourceFile = null;
        }
        finally
        {
          Ide.getWaitCursor().hide();
        }

        String[] exceptions = getCatchExceptions(sourceFile,
          blockStart, blockEnd);
        // Element 0 holds the names as they will be written in the clauses, element 1 the fully
        // qualified names still to be imported.
        String[][] processResult = processImports(
          sourceFile, textBuffer, exceptions);
        exceptions = processResult[0];
        importsToAdd = processResult[1];
        int numExceptions = exceptions.length;

        buffer = new StringBuffer();
        // One catch clause per exception in list order; only the first body gets the caret marker,
        // the rest get an empty nested line, so indexOf below finds exactly that marker.
        for (int i = 0; i < numExceptions; i++)
        {
          buffer.append(outerIndent);
          buffer.append("catch (");
          buffer.append(exceptions[i]);
          buffer.append(" e)");
          buffer.append(openBraceText);

          if (i == 0)
          {
            buffer.append(caretMarker);
          }
          else
          {
            buffer.append(nestedIndent);
            buffer.append("\n");
          }

          buffer.append(closeBraceText);
        }

        // remove the caret marker and remember its position
        int caretAdjust =  buffer.indexOf("|");
        buffer.replace(caretAdjust, caretAdjust + 1, "");
        String catchText = buffer.toString();
        // Goes in at blockEnd, in front of any finally text inserted earlier at the same offset.
        document.insertString(blockEnd, catchText, null);
        editor.setCaretPositionCenter(blockEnd + caretAdjust);
      }

      // - 5. insert try block

      buffer = new StringBuffer();
      buffer.append(outerIndent);
      buffer.append("try");
      buffer.append(openBraceText);

      // finish
      document.insertString(blockEnd, closeBraceText, null);
      // The closing brace goes in at blockEnd before the header goes in at blockStart; the other
      // order would shift blockEnd. It ends up in front of the catch and finally text.
      document.insertString(blockStart, buffer.toString(), null);

      if (importsToAdd != null)
      {
        // Runs after all offset-based inserts into the block, so those offsets are never shifted
        // by the import text.
        ImportUtilities2.insertImports(importsToAdd, sourceFile, textBuffer);
      }
    }

    /**
     * Collects the qualified names of the non-static imports in their given order; for wildcard
     * imports processImports compares these names against "package.*".
     */
    protected static List getImportNameList(
      ImportUtilities2.ImportLine[] imports)
    {
      List importList = new ArrayList();
      int count = imports.length;

      for (int i = 0; i < count; i++)
      {
        ImportUtilities2.ImportLine importLine = imports[i];

        if (!ImportUtilities2.isStatic(importLine))
        {
          importList.add(importLine._fqName);
        }
      }

      return importList;
    }

    /**
     * Decides per qualified exception name how it is written and whether it needs an import. If
     * the name is already imported, covered by a wildcard, in the file's own package or in
     * java.lang, it keeps the short name and gets no import. If another single-type import ends
     * with the same simple name, the qualified name is written. Otherwise the short name is
     * written and an import added. Example: with com.y.IOException imported, java.io.IOException
     * is written in full.
     */
    private String[][] processImports(
      SourceFile sourceFile, TextBuffer textBuffer, String[] classesToImport)
    {
      if (sourceFile == null)
      {
        // Without a parse tree the names are used unchanged and nothing is imported.
        String[][] result1 = {classesToImport, new String[] {}};
        return result1;
      }

      String packageName = ImportUtilities2.getPackageName(sourceFile);

      ImportUtilities2.ImportLine[] imports = ImportUtilities2.getImports(
        sourceFile, textBuffer);
      List narrowList = getImportNameList(
        ImportUtilities2.getNarrowImports(imports));
      List wideList = getImportNameList(
        ImportUtilities2.getWideImports(imports));
      ImportUtilities2.disposeImports(imports, textBuffer);
      // A null array means zero iterations and two empty result arrays.
      int count             = classesToImport != null ? classesToImport.length : 0;
      List exceptionList    = new ArrayList();
      List importsToAddList = new ArrayList();
      for (int i = 0; i < count; i++)
      {
        String currentFQName  = classesToImport[i];
        String currentPackage = ImportUtilities2.getPackageFor(currentFQName);
        String currentName    = ImportUtilities2.getClassFor(currentFQName);
        String wideImport     = currentPackage + ".*";
        String narrowImport   = currentFQName;

        if (narrowList.contains(narrowImport)
           || wideList.contains(wideImport)
           || packageName.equals(currentPackage)
           || currentPackage.equals("java.lang"))
        {
          exceptionList.add(currentName);
        }
        else
        {
          int narrowCount = narrowList.size();
          String suffix = "." + currentName;
          boolean conflicts = false;
          for (int n = 0; n < narrowCount; n++)
          {
            String existingImport = narrowList.get(n).toString();

            if (existingImport.endsWith(suffix))
            {
              conflicts = true;
              break;
            }
          }

          if (conflicts)
          {
            exceptionList.add(currentFQName);
          }
          else
          {
            exceptionList.add(currentName);
            importsToAddList.add(currentFQName);
          }
        }
      }

      int exceptionCount = exceptionList.size();
      String[] exceptionArray = (String[]) exceptionList.toArray(
        new String[exceptionCount]);
      int importCount = importsToAddList.size();
      String[] importArray = (String[]) importsToAddList.toArray(
        new String[importCount]);
      // Imports are sorted by name; the exception array keeps the subclass-first order from
      // getCatchExceptions, which the catch clauses depend on.
      Arrays.sort(importArray);

      String[][] result = {exceptionArray, importArray};
      return result;
    }

    /**
     * Recursively walks the tree, descending only into elements that overlap the range [start,
     * end) and examining only elements lying wholly inside it. Example: with range 100 to 200, an
     * element spanning 150 to 250 is searched for children but not examined itself. The set
     * removes duplicate names.
     */
    void findThrowedException(Set throwed, SourceElement el,
      int start, int end)
    {
      int elEnd = el.getEndOffset();
      int elStart = el.getStartOffset();

      if (start < elEnd && end > elStart)
      {
        if (start <= elStart && end >= elEnd)
        {
          JavaType tp;
          switch (el.getSymbolKind()) {

            // method call expression
            case 53:
              SourceMethodCallExpression mcall
                = (SourceMethodCallExpression)el;
              // An unresolved method call contributes no exceptions.
              JavaMethod jMethod = mcall.getResolvedMethod();

              if (jMethod != null)
              {
                for (Iterator exIter = jMethod.getExceptions().iterator();
                  exIter.hasNext();)
                {
                  tp = (JavaType)exIter.next();

                  // Each declared exception of the called method is added unless a try inside the
                  // range already catches it.
                  if (notCatched(mcall, tp, start, end))
                  {
                    throwed.add(tp.getQualifiedName());
                  }
                }
              }
            break;

            // throw statement
            case 43:
              SourceThrowStatement thr = (SourceThrowStatement)el;
              // For a throw, the static type of the thrown expression is what gets collected.
              tp = thr.getExpression().getResolvedType();

              if (notCatched(thr, tp, start, end))
              {
                throwed.add(tp.getQualifiedName());
              }
            break;
          }
        }

        for (Iterator cIter = el.getChildren().iterator();
          cIter.hasNext();)
        {
          findThrowedException(throwed, (SourceElement)cIter.next(),
            start, end);
        }
      }
    }

    /**
     * Climbs from the element's parent while each ancestor lies wholly inside [start, end). At
     * each try statement found, a catch whose type is assignable from tp, meaning the same type or
     * a supertype, marks the exception as caught. The climb stops at the first ancestor reaching
     * outside the range, so only try statements within the selection are considered.
     */
    private boolean notCatched(SourceElement element, JavaType tp,
      int start, int end)
    {
      boolean notCatched         = true;
      SourceElement parent       = element.getParent();
      boolean notDone            = true;

      while (notDone)
      {
        if (parent.getStartOffset() >= start && parent.getEndOffset() <= end)
        {
          switch (parent.getSymbolKind()) {

            // try statement
            case 44:
              SourceTryStatement tstmt = (SourceTryStatement)parent;

              for (Iterator cIter = tstmt.getCatchClauses().iterator();
                cIter.hasNext();)
              {
                SourceCatchClause ctch = (SourceCatchClause)cIter.next();
                JavaType cType = ctch.getCatchVariable().getResolvedType();

                if (cType.isAssignableFrom(tp))
                {
                  notCatched = false;
                  notDone = false;
                }
              }
            break;
          }
          parent = parent.getParent();
        }
        else
        {
          notDone = false;
        }
      }

      return notCatched;
    }

    /**
     * Returns the qualified exception names thrown in the range, ordered so that subclasses
     * precede their base classes. Without a parse tree, or when nothing is found, it returns
     * java.lang.Exception alone.
     */
    private String[] getCatchExceptions(SourceFile sourceFile,
      int start, int end)
    {
      if (sourceFile != null)
      {
        sourceFile.getCompileErrors();
        Set fqNameSet = new HashSet();
        findThrowedException(fqNameSet, sourceFile, start, end);

        List orderedList = new ArrayList();
        JavaManager javaManager = (JavaManager) sourceFile.getProvider();
        CacheSupport support = javaManager.getCacheSupport();
        // Class lookups below run between beginCacheUse and endCacheUse; the finally ensures the
        // cache use is ended even if a lookup throws.
        support.beginCacheUse();

        try
        {
          // Each name climbs its superclass chain. If an ancestor is already listed, the name is
          // inserted in front of it; if the chain reaches Object or ends, the name is appended.
          // Unresolvable names and interfaces are appended directly. Example: IOException listed
          // first, then FileNotFoundException finds IOException at index 0 and is inserted there.
          nextName:
          for (Iterator nameIterator = fqNameSet.iterator();
            nameIterator.hasNext();)
          {
            String fqName = nameIterator.next().toString();
            JavaClass javaClass = javaManager.getClass(fqName);

            if (javaClass == null || javaClass.isInterface())
            {
              orderedList.add(fqName);
              continue;
            }

            // place subclasses in front of their already listed base classes
            for (JavaClass currentClass = javaClass; true;)
            {
              JavaClass baseClass = null;
              JavaType baseType = currentClass.getSuperclass();

              if (baseType != null)
              {
                // The erasure yields the plain class, so its qualified name can be compared with
                // the names in orderedList.
                baseClass = baseType.getTypeErasure();
              }

              if (baseClass == null)
              {
                orderedList.add(fqName);
                continue nextName;
              }
              else
              {
                String fqBaseName = baseClass.getQualifiedName();
                if (fqBaseName.equals("java.lang.Object"))
                {
                  orderedList.add(fqName);
                  continue nextName;
                }
                else
                {
                  int index = orderedList.indexOf(fqBaseName);
                  if (index != -1)
                  {
                    orderedList.add(index, fqName);
                    continue nextName;
                  }
                }
              }
              currentClass = baseClass;
            }
          }

          int count = orderedList.size();
          if (count > 0)
          {
            return (String[]) orderedList.toArray(new String[count]);
          }
        }
        finally
        {
          support.endCacheUse();
        }
      }

      // Used when no parse tree is available or no exception was found, so at least one catch
      // clause is always generated.
      return new String[] {"java.lang.Exception"};
    }
  }
  // TryCatchFinallySurrounder

  /**
   * The Surrounder for code blocks; little else to do here.
   */
  private static final class CodeBlockSurrounder
    extends Surrounder
  {
    @Override
    protected String getNameImpl()
    {
      return JavaArb.getString(JavaArb.LABEL_SW_CODE_BLOCK);
    }

    @Override
    protected void doSurroundImpl(BasicEditorPane editor,
      Context context) throws BadLocationException
    {
      // Unlike the other surrounders, both braces go on their own lines at the outer indent
      // whatever the brace style, and no caret marker is used.
      int outer                 = getOuterIndent(editor);
      String outerIndent        = getIndentString(editor, outer);
      BasicDocument document    = (BasicDocument) editor.getDocument();
      LineMap lineMap           = document.getLineMap();
      String openBraceText      = outerIndent + "{\n";
      String closeBraceText     = outerIndent + "}\n";
      int selectStart = editor.getSelectionStart();
      int startLine   = lineMap.getLineFromOffset(selectStart);
      int blockStart  = lineMap.getLineStartOffset(startLine);
      int selectEnd   = editor.getSelectionEnd();
      int endLine     = lineMap.getLineFromOffset(selectEnd - 1);

      endLine  = Math.max(endLine, startLine);

      int blockEnd = lineMap.getLineEndOffset(endLine);
      blockIndent(editor, blockStart, blockEnd);
      blockEnd = lineMap.getLineEndOffset(endLine);
      document.insertString(blockEnd, closeBraceText, null);
      document.insertString(blockStart, openBraceText, null);
      // The caret is placed at the start of the inserted opening-brace line.
      editor.setCaretPositionCenter(blockStart);
    }
  }
  // CodeBlockSurrounder

  /**
   * The Surrounder implementation for all block narrowing constructs
   * which consisting of "if", "while", "synchronized" and "for".
   */
  private static final class IfSyncWhileForSurrounder
    extends Surrounder
  {
    private static final int IF           = 0;
    private static final int IF_ELSE      = 1;
    private static final int WHILE        = 2;
    private static final int SYNCHRONIZED = 3;
    private static final int FOR          = 4;

    /**
     * Indexed by the type code, so IF and IF_ELSE both map to "if"; the order must match the
     * constants above.
     */
    private String[] KEYWORD;
    private int type;

    private void initKeywords()
    {
      KEYWORD = new String[] {"if", "if", "while", "synchronized", "for"};
    }

    private IfSyncWhileForSurrounder(int pType)
    {
      initKeywords();
      type = pType;
    }

    @Override
    protected String getNameImpl()
    {
      switch (type)
      {
        case IF:
          return JavaArb.getString(JavaArb.LABEL_SW_IF);

        case IF_ELSE:
          return JavaArb.getString(JavaArb.LABEL_SW_IF_ELSE);

        case WHILE:
          return JavaArb.getString(JavaArb.LABEL_SW_WHILE);

        case SYNCHRONIZED:
          return JavaArb.getString(JavaArb.LABEL_SW_SYNCHRONIZED);

        case FOR:
          return JavaArb.getString(JavaArb.LABEL_SW_FOR);

        default:
          throw new IllegalStateException("unknown type: " + type);
      }
    }

    @Override
    protected void doSurroundImpl(BasicEditorPane editor,
      Context context) throws BadLocationException
    {
      int outer                 = getOuterIndent(editor);
      String outerIndent        = getIndentString(editor, outer);
      int nested                = outer + getIndentSize(editor);
      String nestedIndent       = getIndentString(editor, nested);
      boolean braceAlone        = isBraceAlone();
      BasicDocument document    = (BasicDocument) editor.getDocument();
      LineMap lineMap           = document.getLineMap();
      String openBraceText      = (braceAlone ? "\n" + outerIndent : " ") +
        "{\n";
      String closeBraceText     = outerIndent + "}\n";
      // Put between the keyword and the brace, giving "keyword ()" with the caret between the
      // parentheses; example with outer indent 2: "  if (" is 6 characters, so the caret goes to
      // blockStart + 6.
      String caretMarker        = " (|)";

      // - 1. find the markers

      int selectStart = editor.getSelectionStart();
      int startLine   = lineMap.getLineFromOffset(selectStart);
      int blockStart  = lineMap.getLineStartOffset(startLine);
      int selectEnd   = editor.getSelectionEnd();
      int endLine     = lineMap.getLineFromOffset(selectEnd - 1);

      endLine = Math.max(endLine, startLine);


      // - 2. perform indent
      int blockEnd = lineMap.getLineEndOffset(endLine);
      blockIndent(editor, blockStart, blockEnd);
      blockEnd = lineMap.getLineEndOffset(endLine);

      // IF_ELSE / ELSE block
      if (type == IF_ELSE)
      {
        // For if-else, the if body's closing brace, the else header, an empty nested line and the
        // else closing brace all go in at blockEnd in a single insert.
        StringBuffer buffer = new StringBuffer();
        buffer.append(closeBraceText);
        buffer.append(outerIndent);
        buffer.append("else");
        buffer.append(openBraceText);
        buffer.append(nestedIndent);
        buffer.append("\n");
        buffer.append(closeBraceText);
        document.insertString(blockEnd, buffer.toString(), null);
      }
      else
      {
        document.insertString(blockEnd, closeBraceText, null);
      }

      // - 3. insert keyword block at beginning
      StringBuffer buffer = new StringBuffer();
      buffer.append(outerIndent);
      buffer.append(KEYWORD[type]);
      buffer.append(caretMarker);
      buffer.append(openBraceText);

      // remove the caret marker and remember its position
      int caretAdjust =  buffer.indexOf("|");
      buffer.replace(caretAdjust, caretAdjust + 1, "");

      // Inserted last at blockStart, after everything at blockEnd, so blockEnd never needed
      // adjusting for this text.
      document.insertString(blockStart, buffer.toString(), null);
      editor.setCaretPositionCenter(blockStart + caretAdjust);
    }
  }
  // IfSyncWhileForSurrounder

  private static Object[] SURROUNDERS =
  {
    new TryCatchFinallySurrounder(
      TryCatchFinallySurrounder.TRY_CATCH),
    new TryCatchFinallySurrounder(
      TryCatchFinallySurrounder.TRY_FINALLY),
    new TryCatchFinallySurrounder(
      TryCatchFinallySurrounder.TRY_CATCH_FINALLY),
    new CodeBlockSurrounder(),
    new IfSyncWhileForSurrounder(
      IfSyncWhileForSurrounder.IF),
    new IfSyncWhileForSurrounder(
      IfSyncWhileForSurrounder.IF_ELSE),
    new IfSyncWhileForSurrounder(
      IfSyncWhileForSurrounder.WHILE),
    new IfSyncWhileForSurrounder(
      IfSyncWhileForSurrounder.SYNCHRONIZED),
    new IfSyncWhileForSurrounder(
      IfSyncWhileForSurrounder.FOR)
  };
}
