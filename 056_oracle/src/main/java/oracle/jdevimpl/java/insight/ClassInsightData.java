package oracle.jdevimpl.java.insight;

import javax.swing.text.BadLocationException;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.util.filter.AnnotationFilter;
import oracle.javatools.parser.java.v2.util.filter.AssignableFilter;
import oracle.javatools.parser.java.v2.util.filter.JavaFilter;
import oracle.javatools.parser.java.v2.util.filter.OrFilter;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.util.ExpressionFinder;
import oracle.jdevimpl.java.util.FoundSymbol;

final class ClassInsightData extends AutoImportInsightData
  implements JavaTokens
{
  private static final EditDescriptor classDescriptor =
    new EditDescriptor(JavaArb.getString(JavaArb.UNDO_CLASS));

  @Override
  int getAnalysisStartOffset(ReadTextBuffer textBuffer, int caretOffset)
  {
    ExpressionFinder finder = this.helper.getFinder();
    FoundSymbol foundSymbol =
      finder.determinePrimaryPrefix(caretOffset, getPrimaryPrefixFilter());
    if (foundSymbol == null)
      // fall back to the start of the identifier at the caret
      return getIdentifierStart(textBuffer, caretOffset);
    // The start skips whatever removeInitialNew strips from the front, so completion replaces only
    // the type name and not the keyword.
    String trimmed = removeInitialNew(foundSymbol.string);
    int difference = foundSymbol.string.length() - trimmed.length();
    return foundSymbol.startOffset + difference;
  }

  @Override
  EditDescriptor getEditDescriptor()
  {
    return this.classDescriptor;
  }

  // for debugging only
  @Override
  String identifySelf()
  {
    return "Class";
  }

  // The name prefix typed so far.
  private String namePrefix;

  // Name returned by the finder when completing after "class ... extends".
  private String thisName;

  
  /** Which kind of types are shown, one of the SHOW_ constants. */
  private int showMode;

  // Numeric showMode constants.
  private static final int SHOW_EXTENDIBLE_CLASSES = 1;
  private static final int SHOW_EXTENDIBLE_INTERFACES = 2;
  private static final int SHOW_ALL_INTERFACES = 3;
  private static final int SHOW_THROWABLES = 4;
  private static final int SHOW_ANNOTATIONS = 5;
  private static final int SHOW_EVERYTHING = 6;

  /**
   * Constructor covers all situations marked by definingToken.
   * @param definingToken vocabulary token which implies which data set we are showing.
   * @param filter result filter for this insight.
   */
  ClassInsightData(InsightContext insight,
                   int definingToken,
                   JavaFilter filter)
  {
    super(insight);
    // Cleared first because determineContext sets it only in the "class ... extends" case.
    clearThisName();
    this.setResultFilter(filter);
      
    // Must run before fillInitialData, since fillDataList depends on showMode.
    determineContext(definingToken);

    // put in some initial data
    fillInitialData();
  }

  public boolean complete(Object selectedObject)
  {
    InsightDataItem item = (InsightDataItem) selectedObject;
    String className = item.getName();
    String classSuffix = "";
    boolean retriggerInsight = false;
    // item type 9 denotes a package
    boolean isPackage = (item.getItemType() == 9);

    // A package completion gets a trailing period and returns true, so insight reopens for the
    // next segment.
    if (isPackage)
    {
      // A package name is followed by a period and insight is retriggered
      classSuffix = ".";
      retriggerInsight = true;
    }
    
    BasicDocument document = this.helper.getDocument();
    ReadTextBuffer textBuffer = this.helper.getTextBuffer();
    int caretOffset = this.helper.getCaretPosition();
    int startOffset = getNameStartOffset(textBuffer, caretOffset);
    int endOffset = getNameEndOffset(textBuffer, caretOffset);

    // make sure we are under the cover of a read lock while we
    // do the read-driven additions to the source
    int offsetAdjustment = this.helper.getCaretPositionAdjustment();

    // Reads of the trailing character and the auto-import analysis happen under the read lock.
    document.readLock();    
    try
    {
      // advance the end offset if the name is already followed by
      // a period
      if (classSuffix.length() > 0 && textBuffer.getLength() > endOffset)
      {
        String checkTrailer = textBuffer.getString(endOffset,1);
        if (checkTrailer.equals(classSuffix))
        {
          endOffset++;
        }
      }
  
      BasicEditorPane editor =
        this.helper.getEditorPane();      
      // The edit takes the document's write lock, which waits for every reader (this one too).
      document.readUnlock();
      editor.beginEdit(this.classDescriptor);
      try
      {
        // The adjustment shifts only the position. The removed length comes from the unadjusted
        // offsets.
        document.remove(startOffset + offsetAdjustment, endOffset - startOffset);
        document.insertString(startOffset + offsetAdjustment, className + classSuffix, null);
      }
      catch (BadLocationException exception)
      {
        System.err.println("Exception occurred in completion: " + exception);
        exception.printStackTrace();
      }
      finally
      {
        editor.endEdit();
        document.readLock();
      }
      
      // Auto import class if appropriate
      if (!isPackage && this.namePrefix.length() > 0)
      {
        autoImport(this.namePrefix + className);
      }
    }
    finally
    {
      document.readUnlock();        
    }
    
    return retriggerInsight;
  }


  private void clearThisName()
  {
    this.thisName = null;
  }  

  
  void fillInitialDataImpl()
  {  
    this.namePrefix = findCurrentPrefix();
    fillDataList();
  }

  /** Refill data when the prefix changed; clear it if the old prefix no longer applies. */
  void updateDataImpl()
  {
    String newPrefix = findCurrentPrefix();
    // A prefix that shrank or diverged invalidates the list. An unchanged prefix skips the refill;
    // an extended one refills.
    if (!newPrefix.startsWith(this.namePrefix))
    {
      // This prefix is no longer valid
      clearData();
      return;
    }
    
    if (!this.namePrefix.equals(newPrefix))
    {
      this.namePrefix = newPrefix;
      fillDataList();
    }
  }

  
  // UTILITIES --------------------------------------------------------------------

  /**
   * Find what kind of category we should be looking for a name in.
   */
  private void determineContext(int definingToken)
  {
    // Unlisted tokens throw, so every token passed to the constructor must have a case here.
    switch (definingToken)
    {
      case 79: // known class must be an annotation
        this.showMode = SHOW_ANNOTATIONS;
        break;
      case 110:
        ExpressionFinder finder = this.helper.getFinder();
        int caretPosition = this.helper.getCaretPosition();
        String[] returnedName = new String[1];
        boolean precededByClassKeyword =
          finder.precededByClassKeyword(caretPosition, returnedName);
        // thisName is set only when the class keyword precedes the caret, otherwise it stays null.
        this.thisName = (precededByClassKeyword ? returnedName[0] : null);
        this.showMode =
          (precededByClassKeyword ?
            SHOW_EXTENDIBLE_CLASSES : SHOW_EXTENDIBLE_INTERFACES);
        break;
      case 117:
        this.showMode = SHOW_ALL_INTERFACES;
        break;
      case 137:
      case 138:
        this.showMode = SHOW_THROWABLES;
        break;
      case 124:
        this.showMode = SHOW_EVERYTHING;
        break;
      default:
        throw new RuntimeException("Should not be reachable");
    }
  }
  
  /**
   * Fill data from scratch for the current name prefix, filtered
   * according to the show mode.
   */
  private void fillDataList()
  {
    int startOffset = this.analysisStartOffset;
    int endOffset = startOffset;
    if (this.namePrefix.length() > 0)
    {
      // The end offset is inclusive, e.g. start 200 and prefix "Li" give end 201. An empty prefix
      // leaves end equal to start.
      endOffset += this.namePrefix.length() - 1;
    }

    CallerContext.InputOptions options = new CallerContext.InputOptions();
    options.input = 6;
    
    if (option(1))
    {
      options.squash |= 0x10;
    }
    // automatic import option
    if (option(16))
    {
      options.squash |= 0x20;
    }
    switch (this.showMode)
    {
      case SHOW_EXTENDIBLE_CLASSES:
        options.squash |= 0x40;
        options.filter = new TypeFilter(true, false, true);
        break;
      case SHOW_EXTENDIBLE_INTERFACES:
        options.squash |= 0x40;
        options.filter = new TypeFilter(false, true, true);
        break;
      case SHOW_ALL_INTERFACES:
        options.filter = new TypeFilter(false, true, false);
        break;
      case SHOW_THROWABLES:
      {
        // only types assignable to Throwable
        JavaType throwable =
          this.provider.getClassByVMName("java/lang/Throwable");
        // If Throwable cannot be resolved, no filter is set and the list is unrestricted.
        if (throwable != null)
        {
          options.filter = new AssignableFilter(throwable);
        }
        break;
      }
      case SHOW_ANNOTATIONS:
        int caretPosition = this.helper.getCaretPosition();
        SourceFile file = this.helper.getSourceFile();
        SourceElement element = file.getElementAt(caretPosition);
        // symbol kind 1: step out of the modifiers to their owner
        if (element.getSymbolKind()==1)
        {
          // Only one level is stepped out, so the owner is checked once.
          element = element.getParent();
        }
        if (element instanceof SourceMember)
        {
          SourceMember member = (SourceMember)element;
          options.filter = new AnnotationFilter(member);
        }
        else
        {
          int symKind = element.getSymbolKind();
          switch (symKind)
          {
            case 12:
            case 13:
            case 17:
            case 18:
            case 21:
              options.filter = new AnnotationFilter(symKind);
              break;
            default:
              break;
          }
        }
        // fall back to an unrestricted annotation filter
        if (options.filter == null)
        {
          options.filter = new AnnotationFilter();
        }
        break;
      // No filter here, so the package OrFilter below is not applied either.
      case SHOW_EVERYTHING:
        break;
      default:
        throw new RuntimeException("Not a showMode");
    }

    // The type filter alone would hide packages; the OrFilter keeps them listed.
    if (options.filter != null)
    {
      // packages stay visible next to the filtered types
      PackageFilter packageFilter = new PackageFilter();
      OrFilter orFilter = new OrFilter(packageFilter, options.filter);
      options.filter = orFilter;
    }
 
    
    /* Data must begin with namePrefix. */
    fillDataListHelper(startOffset, endOffset, false, options);
  }

} // end ClassInsightData
