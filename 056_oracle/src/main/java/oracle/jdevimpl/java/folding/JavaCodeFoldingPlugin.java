/*
 * Acts as its own fold provider, giving each editor pane a JavaFoldingModel built with the options
 * read from the IDE settings at that moment. Each reload first records which folds are folded,
 * then parses the whole buffer under a read lock. It builds a new tree nested by class and kept in
 * source order, then applies the option flags on the first build only, or otherwise restores the
 * recorded state. Edits reach the model through insertUpdate and removeUpdate, which let the base
 * model update before reloading.
 */
package oracle.jdevimpl.java.folding;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;

import oracle.ide.config.ClientSetting;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.folding.AbstractCodeFoldingPlugin;
import oracle.javatools.editor.folding.CodeFoldingModel;
import oracle.javatools.editor.folding.CodeFoldingProvider;
import oracle.javatools.editor.folding.DefaultCodeFoldingModel;
import oracle.javatools.editor.folding.DefaultFoldingBlock;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;

/**
 * Code folding for Java source: folds the imports, Javadoc comments,
 * initializers, constructor and method bodies and inner class bodies that
 * span more than one line. When a file is opened, the kinds chosen in
 * JavaCodeFoldingOptions start folded; after an edit, the folds are rebuilt
 * and a fold starting where a folded one started stays folded.
 */
public class JavaCodeFoldingPlugin extends AbstractCodeFoldingPlugin
  implements CodeFoldingProvider
{
  /**
   * This plug-in acts as its own provider.
   */
  protected CodeFoldingProvider createProvider()
  {
    return this;
  }

  public CodeFoldingModel createModel(BasicEditorPane editorPane)
  {
    BasicDocument basicDocument = (BasicDocument) editorPane.getDocument();
    return new JavaFoldingModel(basicDocument, getOptions());
  }

  private static JavaCodeFoldingOptions getOptions()
  {
    // Settings are looked up on each call, so a model gets the options stored when it is created;
    // without stored data, a default instance that folds only imports is used.
    ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper");
    JavaCodeFoldingOptions options =
      (JavaCodeFoldingOptions) settings.getData("JavaCodeFoldingOptions");
    return (options != null) ? options : new JavaCodeFoldingOptions();
  }

  public JPopupMenu getPopupMenu()
  {
    return new JPopupMenu();
  }

  public void insertUpdate(CodeFoldingModel model, int offset, int length)
  {
    JavaFoldingModel javaModel = (JavaFoldingModel) model;
    // The base model's update runs before reload, which then rebuilds every fold from a new parse
    // and carries the folded state over by start offset.
    javaModel.insertUpdate(offset, length);
    javaModel.reload();
  }

  public void removeUpdate(CodeFoldingModel model, int offset, int length)
  {
    JavaFoldingModel javaModel = (JavaFoldingModel) model;
    javaModel.removeUpdate(offset, length);
    javaModel.reload();
  }

  /**
   * Folds rebuilt from a fresh parse of the whole buffer on each reload.
   */
  static final class JavaFoldingModel extends DefaultCodeFoldingModel
  {
    /**
     * The same options object is kept for the model's lifetime; its flags matter only on the first
     * reload.
     */
    private final JavaCodeFoldingOptions _options;
    /**
     * False until the first reload finishes; before that the option flags set the folded state,
     * after it the recorded state does.
     */
    private boolean _loaded;
    /**
     * Line map of the buffer being parsed; it is set in reload before any fold is added, because
     * addBlock needs it.
     */
    private LineMap _lineMap;

    JavaFoldingModel(BasicDocument document, JavaCodeFoldingOptions options)
    {
      super(document);
      _options = options;
      reload();
    }

    public void reload()
    {
      // Start offsets of the folds that are folded now, kept across the rebuild.
      Set<Integer> collapsed = new HashSet<Integer>();
      if (getRoot() != null)
        collectCollapsed((DefaultFoldingBlock) getRoot(), collapsed);

      TextBuffer textBuffer = getDocument().getTextBuffer();
      // The read lock covers the length, the line map and the parse, so all three see the same
      // text. finally releases it even when parsing throws, in which case _loaded and the root
      // stay as they were.
      textBuffer.readLock();
      try
      {
        _lineMap = textBuffer.getLineMap();
        DefaultFoldingBlock root = new DefaultFoldingBlock(0, textBuffer.getLength());
        SourceFile sourceFile = JavaParser.parse(textBuffer);
        if (sourceFile != null)
          addFile(root, sourceFile);
        // After the first build, every fold is set expanded unless a fold started at the same
        // offset was folded before, which overrides the option flags applied in addBlock.
        if (_loaded)
          restoreCollapsed(root, collapsed);
        setRoot(root);
      }
      finally
      {
        textBuffer.readUnlock();
      }
      _loaded = true;

      super.reload();
    }

    private void addFile(DefaultFoldingBlock root, SourceFile sourceFile)
    {
      List imports = sourceFile.getSourceImports();
      // All imports become one fold from the start of the first to the end of the last; with no
      // imports there is no fold.
      if (!imports.isEmpty())
      {
        SourceElement first = (SourceElement) imports.get(0);
        SourceElement last = (SourceElement) imports.get(imports.size() - 1);
        addBlock(root, first.getStartOffset(), last.getEndOffset(),
                 "import ...", _options.getFoldImports());
      }

      for (Iterator i = sourceFile.getSourceClasses().iterator(); i.hasNext();)
        addClass(root, (SourceClass) i.next(), false);
    }

    private void addClass(DefaultFoldingBlock parent, SourceClass sourceClass,
                          boolean inner)
    {
      addJavadoc(parent, sourceClass);

      DefaultFoldingBlock classBlock = parent;
      // Only inner classes fold their body; a top-level class puts its members straight under the
      // parent. If the body fits on one line, addBlock returns null and the members go under the
      // parent instead.
      if (inner && sourceClass.getSourceBody() != null)
      {
        SourceElement body = sourceClass.getSourceBody();
        DefaultFoldingBlock block =
          addBlock(parent, body.getStartOffset(), body.getEndOffset(), "{...}",
                   _options.getFoldInnerClasses());
        if (block != null)
          classBlock = block;
      }

      for (Iterator i = sourceClass.getSourceInitializers().iterator(); i.hasNext();)
      {
        SourceElement initializer = (SourceElement) i.next();
        addBlock(classBlock, initializer.getStartOffset(),
                 initializer.getEndOffset(), "{...}",
                 _options.getFoldInitializers());
      }
      for (Iterator i = sourceClass.getSourceFieldVariables().iterator(); i.hasNext();)
        addJavadoc(classBlock, (SourceMember) i.next());
      addMethods(classBlock, sourceClass.getSourceConstructors(),
                 _options.getFoldConstructors());
      addMethods(classBlock, sourceClass.getSourceMethods(),
                 _options.getFoldMethods());
      for (Iterator i = sourceClass.getSourceClasses().iterator(); i.hasNext();)
        addClass(classBlock, (SourceClass) i.next(), true);
    }

    private void addMethods(DefaultFoldingBlock parent, List methods,
                            boolean folded)
    {
      for (Iterator i = methods.iterator(); i.hasNext();)
      {
        SourceMethod method = (SourceMethod) i.next();
        addJavadoc(parent, method);
        SourceElement body = method.getBlock();
        // A method without a block, such as an abstract one, gets only its Javadoc fold.
        if (body != null)
          addBlock(parent, body.getStartOffset(), body.getEndOffset(),
                   "{...}", folded);
      }
    }

    private void addJavadoc(DefaultFoldingBlock parent, SourceMember member)
    {
      SourceElement doc = (SourceElement) member.getDocComment();
      if (doc != null)
        addBlock(parent, doc.getStartOffset(), doc.getEndOffset(),
                 "/**...*/", _options.getFoldJavadoc());
    }

    /**
     * Adds a fold in source order under the parent; one that does not
     * span more than one line is left out and null returned.
     */
    private DefaultFoldingBlock addBlock(DefaultFoldingBlock parent,
                                         int startOffset, int endOffset,
                                         String replacementText,
                                         boolean folded)
    {
      // The end offset is taken as exclusive, so the last character is at endOffset - 1. For
      // example, a range from offset 10 to 14 whose characters all lie on one line is dropped, as
      // is an empty or reversed range.
      if (endOffset <= startOffset ||
          _lineMap.getLineFromOffset(startOffset) ==
          _lineMap.getLineFromOffset(endOffset - 1))
        return null;

      DefaultFoldingBlock block = new DefaultFoldingBlock(startOffset, endOffset);
      block.setReplacementText(replacementText);
      block.setExpanded(!folded);

      // Example: children starting at 5, 40 and 90 and a new block at 60 give index 2; 90 is
      // removed, 60 is added and 90 is added again, leaving 5, 40, 60, 90. A child starting at the
      // same offset stays before the new block.
      int index = 0;
      List siblings = new java.util.ArrayList();
      for (Iterator i = parent.getChildren(); i.hasNext();)
        siblings.add(i.next());
      // Later siblings are moved behind the new block to keep source order.
      for (; index < siblings.size(); index++)
      {
        if (((DefaultFoldingBlock) siblings.get(index)).getStartOffset() > startOffset)
          break;
      }
      for (int j = index; j < siblings.size(); j++)
        parent.remove((DefaultFoldingBlock) siblings.get(j));
      parent.add(block);
      for (int j = index; j < siblings.size(); j++)
        parent.add((DefaultFoldingBlock) siblings.get(j));
      return block;
    }

    private static void collectCollapsed(DefaultFoldingBlock block,
                                         Set<Integer> collapsed)
    {
      // Records folded blocks at every depth, keyed only by start offset, so folds that share a
      // start offset share their state.
      for (Iterator i = block.getChildren(); i.hasNext();)
      {
        DefaultFoldingBlock child = (DefaultFoldingBlock) i.next();
        if (!child.isExpanded())
          collapsed.add(child.getStartOffset());
        collectCollapsed(child, collapsed);
      }
    }

    private static void restoreCollapsed(DefaultFoldingBlock block,
                                         Set<Integer> collapsed)
    {
      for (Iterator i = block.getChildren(); i.hasNext();)
      {
        DefaultFoldingBlock child = (DefaultFoldingBlock) i.next();
        child.setExpanded(!collapsed.contains(child.getStartOffset()));
        restoreCollapsed(child, collapsed);
      }
    }
  }
}
