package oracle.jdevimpl.java.insight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.insight.TooltipDataItem;
import oracle.javatools.editor.insight.TooltipDataItemListModel;
import oracle.javatools.editor.insight.TooltipInsightData;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdevimpl.java.util.ExpressionFinder;
import oracle.jdevimpl.java.util.FoundSymbol;

/**
  * Defines the data items for a method parameter insight.
  */
final class ParameterInsightData extends TooltipInsightData
  implements CallerContext.Constants, JavaConstants
{
  // constructor
  ParameterInsightData(InsightContext insight)
  {
    super();

    initializeFields();
    helper = insight;
    callerContext = insight.getCallerContext();

    // Data is computed eagerly here, so helper and callerContext must already be set; updateData
    // reads both.
    fillInitialData();
  } // end of constructor

  // returns the ListModel to be used for this data set
  public ListModel getListModel()
  {
    return buildListModel();
  } // end of getListModel

  // builds and returns the ListModel to be used for this data set
  private TooltipDataItemListModel buildListModel()
  {
    if (tooltipListModel == null) {
      // Sorting happens once, on the first request, and the model is then reused until clearData
      // drops it. The array is sorted in place, so getData returns sorted order only after this
      // has run.
      Arrays.sort(tooltipDataList);
      tooltipListModel = new TooltipDataItemListModel(tooltipDataList);
    }
    return tooltipListModel;
  } // end of buildListModel

  // returns the underlying data items as an array
  public Object[] getData()
  {
    return tooltipDataList;
  } // end of getData

  // initializes the fields
  private void initializeFields()
  {
    // initialize the index to -1 to signal that the parameter
    // index could not be determined; this initialization code needs to
    // come before fillInitialData() is invoked
    argumentIndex = -1;
  } // end of initializeFields

  // clears the tooltip data
  private void clearData()
  {
    tooltipListModel = null;
    // Reset to the shared empty array rather than null, so getData never returns null and callers
    // can test its length.
    tooltipDataList = kEmptyTooltipList;
  } // end of clearData

  // fills the data with the initial set
  protected void fillInitialData()
  {
    updateData();
  } // end of fillInitialData

  // updates the data with the latest set
  protected void updateData()
  {
    clearData();

    // One-element array used as an out parameter for the argument index found by the finder.
    int[] returnIndex = new int[1];
    ExpressionFinder finder = helper.getFinder();
    int caretOffset = helper.getCaretPosition();

    methodInvocation = finder.determineArgumentInvocation(caretOffset,
        returnIndex);
    // The index is recorded even when no invocation is found, so it always reflects the latest
    // caret position.
    argumentIndex = returnIndex[0];

    // bail if there is no parameter invocation
    if (methodInvocation == null) {
      return;
    }

    // Parameter lists of a method declaration get no tooltip; the data stays empty.
    if (finder.isMethodDeclaration(methodInvocation)) {
      return;
    } else if (finder.isAnnotation(methodInvocation)) {
      fillAnnotationData();
    } else {
      fillParameterData();
    }
  } // end of updateData

  // fill data for an annotation
  private void fillAnnotationData()
  {
    SourceFile file = helper.getSourceFile();

    SourceAnnotation sourceAnnotation = null;
    // Walk up from the element at the invocation start to the nearest enclosing annotation; with
    // none, no data is produced.
    SourceElement elem = file.getElementAt(methodInvocation.startOffset);
    while (sourceAnnotation == null && elem != null) {
      if (elem instanceof SourceAnnotation) sourceAnnotation = (SourceAnnotation)
        elem;
      else elem = elem.getParent();
    } // end while
    if (sourceAnnotation == null) {
      return;
    }

    int caretOffset = helper.getCaretPosition();
    String currentElementName = helper.getFinder().
      getAnnotationElementNameAtCursor(sourceAnnotation.getStartOffset(),
        caretOffset);

    // get the compiled annotation

    JavaAnnotation annotation = (JavaAnnotation)sourceAnnotation.
      getCompiledObject();

    if (annotation == null) {
      return;
    }

    // now determine all of the possible elements for the current annotation
    JavaType type = annotation.getAnnotationType();
    Map components = annotation.getComponents();
    if (type == null || type.getMethods() == null || components == null) {
      return;
    }

    List annotationDataItemList = new ArrayList();

    // first, determine if there is an exactly matching annotation component
    // name for the current cursor

    String firstName = null;
    int nonDefaultElementCount = 0;
    List printBoldList = new ArrayList();

    // Bold rule: an exact name match is bolded alone. Otherwise every element whose name starts
    // with the typed text, ignoring case, is bolded. If nothing matches and exactly one listed
    // element has no default, that one is bolded. E.g. typing "va" with elements value and
    // validate bolds both.
    if (currentElementName != null) {
      Iterator iterator = type.getMethods().iterator();
      while (iterator.hasNext()) {
        JavaMethod method = (JavaMethod)iterator.next();
        String key = method.getName();

        // Only methods present in the component map count, here and in the listing below.
        if (!components.containsKey(key)) {
          continue;
        }

        // if there is no default value, then increment the number of non-default
        // annotations

        if ( (method.getDefaultValue() == null)) {
          nonDefaultElementCount++;
        }

        if (firstName == null) {
          firstName = key;
        }

        if (key.equals(currentElementName)) {
          printBoldList.clear();
          printBoldList.add(key);
          break;
        } else if (key.toLowerCase().startsWith(currentElementName.toLowerCase())) {
          printBoldList.add(key);
        }
      } // end while
      if (firstName != null && printBoldList.isEmpty()) {
        if (nonDefaultElementCount == 1) {
          printBoldList.add(firstName);
        }
      }
    } // end if

    // now add all of the found annotation items into the data list and tag
    // which ones -- if any -- should be printed in bold
    Iterator iterator = type.getMethods().iterator();
    while (iterator.hasNext()) {
      JavaMethod method = (JavaMethod)iterator.next();
      String key = method.getName();
      if (!components.containsKey(key)) {
        continue;
      }

      Object value = components.get(key);
      boolean printBold = printBoldList.contains(key);
      AnnotationDataItem item = new AnnotationDataItem(method, value,
        method.getDefaultValue(), printBold);
      annotationDataItemList.add(item);
    }

    int count = annotationDataItemList.size();

    if (count == 0) {
      // With no matching elements a single item built without a method is shown, so the tooltip
      // still has one entry.
      AnnotationDataItem item = new AnnotationDataItem();
      tooltipDataList = new TooltipDataItem[] {
        item};
    } else {
      tooltipDataList = (TooltipDataItem[])
        annotationDataItemList.toArray(
          new TooltipDataItem[count]);
    }
  } // end of fillAnnotationData

  // for all other types of method invocations which are not mnethod
  // declarations, fill the parameter data
  private void fillParameterData()
  {
    String invokeString = methodInvocation.string;
    int lastDot = invokeString.lastIndexOf('.');

    String prefix = ( (lastDot == -1) ? null
                     : invokeString.substring(0,
      lastDot));

    // Resolve the expression before the last dot, if any, as the scope
    // for the method lookup.

    JavaHasType context = null;
    if (lastDot != -1) {
      TextBuffer textBuffer = helper.getTextBuffer();
      int startOffset = methodInvocation.startOffset;
      // E.g. an invocation "a.b.foo" at offset 100 has lastDot 3, so the text from 100 to 103,
      // "a.b", is resolved as the scope.
      int endOffset = startOffset + lastDot;
      String inputText = textBuffer.getString(startOffset, endOffset - startOffset);
      SourceElement scope = callerContext.getSourceScope();
      SourceFile file = scope.getOwningSourceFile();

      if (file == null) {
        // A scope with no owning source file is treated as an internal error.
        CommonUtilities.panic("No SourceFile instance");
      }
      SourceFactory factory = file.getFactory();
      SourceExpression expression = factory.createExpression(inputText);

      if (expression == null) {
        return;
      }
      expression.setContext(callerContext);
      context = expression.getResolvedObject();
      // An unresolvable qualifier yields no data rather than falling back to an unqualified
      // lookup.
      if (context == null) {
        return;
      }
    }

    // Get the method name out of the invocation expression

    int i; // start of the method name
    // Skip non-identifier characters, such as spaces, between the dot (or the start) and the
    // method name.
    for (i = lastDot + 1; !Character.isJavaIdentifierPart(invokeString.charAt(i));
         i++) {
    }
    CallerContext.InputOptions options = new CallerContext.InputOptions();
    if (!helper.getJavaInsightOptions().getShowDeprecated()) {
      // hide deprecated members
      options.squash |= 0x10;
    }
    CallerContext.Output output = null;

    // If we're in the context of "new", ask for constructors instead of
    // methods.

    int length = invokeString.length();
    // Matches only when "new" starts at i, is followed by whitespace, and more text follows. E.g.
    // "new Foo" with i at 0: length 7 and 4 < 7, so the type name starts at 4. "newFoo" does not
    // match.
    if ( ( (i + 4) < length) && (invokeString.indexOf("new", i) == i) &&
        Character.isWhitespace(invokeString.charAt(i + 3))) {
      i += 4;
      while (!Character.isJavaIdentifierPart(invokeString.charAt(i))) {
        i++;
      }
      String lastName = invokeString.substring(i);

      JavaType type = null;

      // Without a qualifier the type name resolves in the caller's scope; with one, as a member of
      // the resolved qualifier.
      if (context == null) {
        type = callerContext.resolveTypeName(lastName);
      } else {
        type = callerContext.resolveTypeName(context, lastName);
      }
      if (type != null) {
        // Constructors are looked up under the name "<init>".
        output = callerContext.listMethods(type, "<init>", null, options);
      }
    } else {
      String lastName = invokeString.substring(i);
      output = callerContext.listMethods(context, lastName, null, options);
    }

    if (output == null) {
      return;
    }

    ArrayList methods = output.all;

    if (methods.size() == 0) {
      return;
    }

    // Every item gets the same argumentIndex, so all overloads mark the same argument position.
    tooltipDataList = makeItems(methods);
  } // end of fillParameterData

  // makes insight data items from a list of methods
  private TooltipDataItem[] makeItems(ArrayList methods)
  {
    int length = methods.size();
    // The array's runtime type is ParameterDataItem[], so every element stored in it must be one.
    TooltipDataItem[] tooltipDataList = new ParameterDataItem[length];
    for (int i = 0; i < length; i++) {
      JavaMethod java = (JavaMethod)methods.get(i);
      tooltipDataList[i] = new ParameterDataItem(java, argumentIndex);
    }

    return tooltipDataList;
  } // end of makeItems

  // removes the initial new from the string
  private static String removeInitialNew(String src)
  {
    return AbstractCompletionInsightData.removeInitialNew(src);
  } // end of removeInitialnew

  private CallerContext callerContext;
  private InsightContext helper;
  private TooltipDataItemListModel tooltipListModel;
  protected TooltipDataItem[] tooltipDataList;
  protected FoundSymbol methodInvocation;
  protected int argumentIndex;

  static final TooltipDataItem[] kEmptyTooltipList = new TooltipDataItem[0];
} // end of ParameterInsightData
