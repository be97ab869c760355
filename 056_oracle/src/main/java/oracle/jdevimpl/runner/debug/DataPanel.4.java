package oracle.jdevimpl.runner.debug;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controls.JFastTreeTable;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugAnnotationInfo;
import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugHeapAncestor;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInStack;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInStatic;
import oracle.jdevimpl.debugger.support.DebugHeapInfo;
import oracle.jdevimpl.debugger.support.DebugHeapObjectInfo;
import oracle.jdevimpl.debugger.support.DebugHeapSubset;
import oracle.jdevimpl.debugger.support.DebugHeapSubsetAncestors;
import oracle.jdevimpl.debugger.support.DebugHeapSubsetClasses;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.runner.xslt.XSLTRunnerAddin;

abstract class DataPanel
  implements UpdateableDataWindow, ColumnMenuListener, ContextMenuListener, Controller, 
             DropTargetListener, DragSourceListener, DragGestureListener,
             TreeSelectionListener, TreeExpansionListener {

    /**
     * Must match the cases handled in getNameOfColumn, which are 0 to 6.
     */
    private static final int NUMCOLS = 7;
    
    protected DataTreeTableModel model;
    protected JFastTreeTable treeTable;

    protected DebuggingProcess debuggingProcess;
    
    private boolean useFilters;
    private ObjectPreferences objectPreferences;
    private Map arrayRanges;
    private DataPanelSettings dataPanelSettings; 
    /**
     * Shared by all panels and read lazily under the class lock.
     */
    private static int defaultArrayRangeMax = 0;
    
    private final class DataArrayRange {    
        private DebuggingProcess debuggingProcess;
        private int start;
        private int count;
            
        DataArrayRange(DebuggingProcess debuggingProcess, DebugDataArrayInfo array) {
          this.debuggingProcess = debuggingProcess;          
          start = array.getArrayStart();
          count = array.getArrayCount();
          int max = maS$getDefaultArrayRangeMax();
          // A count of -1 means "all elements". Both that and any count above the maximum are
          // capped. For example, 5000 elements with the default maximum become 100.
          if (count == -1 || count > max)
            count = max;
        }

        DebuggingProcess getDebuggingProcess() {
          return debuggingProcess;
        }
        
        int getStart() {
          return start;
        }
        
        void setStart(int start) {
          this.start = start;
        }
        
        int getCount() {
          return count;
        }
        
        void setCount(int count) {
          this.count = count;
        }
    }
    
    private DataArrayRange getArrayRange(DebugDataArrayInfo array) {      
      // An existing range is removed and put back under the same key, so the map holds it as a
      // fresh entry. A new range starts from the array's own start and count.
      DataArrayRange arrayRange = (DataArrayRange)arrayRanges.get(array);
      if (arrayRange != null) {
        arrayRanges.remove(array);
        arrayRanges.put(array, arrayRange);
      } 
      else {
        arrayRange = new DataArrayRange(debuggingProcess, array);
      }
      return arrayRange;
    }
    
    static Comparator<DebugFieldInfo> getComparatorForFields() {
        return new Comparator<DebugFieldInfo>() {
                public int compare(DebugFieldInfo field1, DebugFieldInfo field2) {
                    // Names are compared ignoring case. Arrays.sort on objects is stable, so names
                    // that differ only in case keep their original order.
                    return field1.getName().compareToIgnoreCase(field2.getName());
                }
            };
    }
        
    //
    // Return the items that would be displayed by a particular debugger data node,
    // i.e. the children underneath the node.
    //
    // Sort order affects the arrangement of the children.
    //
    private DataItem[] makeDataItemsForObject(DataItem parent, DebugDataObjectInfo dataObject) {
      List dataItems = new ArrayList();
        
      if (parent.ancestorHeapInfo != null) {
        // going upwards, through the ancestors of a heap object

        DebugHeapInfo heap = parent.ancestorHeapInfo;

        // In ancestor mode the final/static panel settings are ignored. Final fields are always
        // kept and static fields always left out.
        DebugFieldInfo[] fields = dataObject.getFields(-1, false, true);
        if (dataPanelSettings.isSortFieldsByName())
          Arrays.sort(fields, getComparatorForFields());
            
        // figure out the depth of each field, and find the depth of the shallowest fields
        int length = fields.length;
        int[] depths = new int[length];
        Arrays.fill(depths, -1);
        
        int shortestDepth = -1;
        for (int i = 0; i < length; i++) {
          DebugFieldInfo field = fields[i];
          DebugDataInfo data = field.getDataInfo();
          if (data instanceof DebugDataCompositeInfo) {

            // A negative depth means the object is not among the heap's ancestors. Entries that
            // are not composite keep the -1 from the fill above.
            int depth = depths[i] = heap.getDepth((DebugDataCompositeInfo)data);
            if (0 <= depth) 
              if (shortestDepth == -1 || depth < shortestDepth) 
                shortestDepth = depth;
          }
        }
      
        // either create all items, or only those related to the heap
        for (int i = 0; i < length; i++) {
          int depth = depths[i];
          // With "hide unrelated" on, only fields with a known depth are kept. Otherwise every
          // field is listed.
          if (!dataPanelSettings.isHideUnrelated() || depth >= 0) {
            // Items at the shortest depth found are flagged, marking the fields closest to the
            // heap objects.
            dataItems.add(new DataItem(fields[i], null, heap, depth, depth == shortestDepth));
          }
        }
      }
      else {
        // default presentation as non-heap top-level objects or in hierarchical mode
          
        // expand expression
        String expression = objectPreferences.getExpandExpression(dataObject);
        if (expression != null) {
          List dataItemsForExpandExpression = makeDataItemsForObjectExpandExpression(dataObject, expression);
          if (dataItemsForExpandExpression != null)
            dataItems.addAll(dataItemsForExpandExpression);
        }
            
        boolean hideAllFields = objectPreferences.getHideAllFields(dataObject);
        if (!hideAllFields) {
          List dataItemsForFields = makeDataItemsForObjectFields(dataObject);
          if (dataItemsForFields != null)
            dataItems.addAll(dataItemsForFields);
        }        
      }
      return (DataItem[])dataItems.toArray(new DataItem[dataItems.size()]);  
    } 
    
    private List makeDataItemsForObjectExpandExpression(DebugDataObjectInfo dataObject, String expression) {
      try {
        List dataItems = new ArrayList();
        Evaluator evaluator = new Evaluator(true);
        evaluator.setDebugContext(dataObject);
        String[] tokens = ObjectPreferences.tokenizeExpandExpression(expression); 
        int tokensLength = tokens.length;
        for (int itoken = 0; itoken < tokensLength; itoken++) {
          String token = tokens[itoken];
          Object evaluated = evaluator.evaluate(token);
          DebugDataInfo data = Evaluator.getDataInfo(evaluated);
          if (data != null) {
            String expressionPartOverride; 
            if (token.startsWith("."))
              expressionPartOverride = token;
            else if (token.startsWith("this."))
              expressionPartOverride = token.substring(4);
            else
              expressionPartOverride = "." + token;

            // Only an expand expression made of a single token that yields an array is flattened
            // into its elements, each named "[i]". Any other array token shows as one node.
            if (data instanceof DebugDataArrayInfo && itoken == 0 && tokensLength == 1) {
              DebugDataArrayInfo array = (DebugDataArrayInfo) data;
              DebugArrayElementInfo[] arrayElements = array.getArrayElements();
              int arrayElementsLength = arrayElements.length;
              for (int i = 0; i < arrayElementsLength; i++) {
                DebugArrayElementInfo arrayElement = arrayElements[i]; 
                String displayNameOverride = "[" + i + "]";
                DataItem dataItem = new DataItem(arrayElement, displayNameOverride, expressionPartOverride + "[" + i + "]");
                dataItems.add(dataItem);
              }
            }
            else {
              String displayNameOverride = token;
              dataItems.add(new DataItem(data, displayNameOverride, expressionPartOverride));
            }
          }
        }
        return dataItems;
      }
      catch (Exception e) {        
        return null;
      }
    }    
                
    private List makeDataItemsForObjectFields(DebugDataObjectInfo dataObject) {
        List dataItems = new ArrayList();
        
        DebugFieldInfo[] fields = dataObject.getFields(-1, dataPanelSettings.isHideFinalFields(), dataPanelSettings.isHideStaticFields());
        if (dataPanelSettings.isSortFieldsByName())
          Arrays.sort(fields, getComparatorForFields());
        
        int fieldsLength = fields.length;
        for (int i = 0; i < fieldsLength; i++) {
          DebugFieldInfo field = fields[i];
          // Hidden-field lists are keyed by the field's declaring class, so a field inherited from
          // a superclass is filtered by that superclass's list.
          if (useFilters) {
            String className = field.getDeclaringClassInfo().getName();
            List hiddenFields = objectPreferences.getHiddenFields(className);
            if (hiddenFields != null) {
              String fieldName = field.getName();
              if (hiddenFields.contains(fieldName))
                continue;
            }
          }
          if (!shouldSkipField(field))
            dataItems.add(new DataItem(field));
        }
        return dataItems;
    }
    
    //
    // Sort order affects the arrangement of the children.
    //
    private DataItem[] makeDataItemsForArray(DataItem parent, DebugDataArrayInfo array, DataArrayRange arrayRange) {
        if (parent.ancestorHeapInfo != null) {
          // going upwards, through the ancestors of a heap object

          DebugHeapInfo heap = parent.ancestorHeapInfo;
        
          // if unrelated to heap objects should be hidden, then always set nonNullOnly
          // else set nonNullOnly if null array elements should be hidden AND array element class is not null AND not primitive
          
          boolean nonNullOnly = false;
          // When unrelated items are hidden, null elements can never lead to the heap, so they are
          // always skipped.
          if (dataPanelSettings.isHideUnrelated()) {
            nonNullOnly = true;
          } else 
          if (dataPanelSettings.isHideNullArrayElements()) {
            DebugClassInfo clazz = array.getArrayElementClassInfo();
            if (clazz != null && !clazz.isPrimitive())
              nonNullOnly = true;
          }

          
          // Ancestor mode ignores the user's array range. It reads every element from the array
          // start (count -1) so that no related element is missed.
          DebugArrayElementInfo[] arrayElements = array.getArrayElements(array.getArrayStart(), -1, nonNullOnly);
          
          // figure out the depth of each element, and find the shortest depth
          int length = arrayElements.length;
          int[] depths = new int[length];
          Arrays.fill(depths, -1);
          
          
          int shortestDepth = -1;
          for (int i = 0; i < length; i++) {
            DebugArrayElementInfo arrayElement = arrayElements[i];
            DebugDataInfo data = arrayElement.getDataInfo();
            if (data instanceof DebugDataCompositeInfo) {
              int depth = depths[i] = heap.getDepth((DebugDataCompositeInfo)data);
              if (0 <= depth) 
                if (shortestDepth == -1 || depth < shortestDepth) 
                  shortestDepth = depth;
            }
          }
      
          List dataItems = new ArrayList();        
          for (int i = 0; i < length; i++) {
            int depth = depths[i];
            if (!dataPanelSettings.isHideUnrelated() || depth >= 0)
              dataItems.add(new DataItem(arrayElements[i], null, heap, depth, depth == shortestDepth));
          }
        
          return (DataItem[])dataItems.toArray(new DataItem[dataItems.size()]);
        }
        else {
          // default presentation as non-heap top-level objects or in hierarchical mode
          
          // if null array elements should be hidden, class is not null, and not primitive
          boolean nonNullOnly = false;
          if (dataPanelSettings.isHideNullArrayElements()) {
            DebugClassInfo clazz = array.getArrayElementClassInfo();
            // Primitive elements are never null, so filtering is asked for only on reference-type
            // arrays.
            if (clazz != null && !clazz.isPrimitive())
              nonNullOnly = true;
          }
            
          // The range is already capped by the default maximum when it is created, so a large
          // array shows only its first chunk here.
          DebugArrayElementInfo[] arrayElements = array.getArrayElements(arrayRange.getStart(), arrayRange.getCount(), nonNullOnly);
          
          int length = arrayElements.length;
          DataItem[] dataItems = new DataItem[length];
          for (int i = 0; i < length; i++)
            dataItems[i] = new DataItem(arrayElements[i]);
          return dataItems;
        }
    }
    
    private DataItem[] makeDataItemsForClass(DataItem parent, DebugClassInfo clazz) {
      DebugFieldInfo[] fields = clazz.getStaticFields(-1, dataPanelSettings.isHideFinalFields());
      if (dataPanelSettings.isSortFieldsByName())
        Arrays.sort(fields, getComparatorForFields());
      
      List dataItems = new ArrayList();
      int fieldsLength = fields.length;
      for (int i = 0; i < fieldsLength; i++) {
        DebugFieldInfo field = fields[i];
        if (!shouldSkipField(field))
          dataItems.add(new DataItem(fields[i]));
      }
      return (DataItem[])dataItems.toArray(new DataItem[dataItems.size()]);
    }
    
    // Synthetic fields are skipped, except outer-instance and captured-variable fields
    static boolean shouldSkipField(DebugFieldInfo field) {
        int access = field.getAccess();
        // Bit 0x1000 is the JVM synthetic access flag. Synthetic fields are hidden, except
        // compiler-made outer-instance ("this$") and captured-variable ("val$", "v$") fields,
        // which are still shown.
        if ((access & 0x1000) != 0) {
            String name = field.getName();
            return !(name.startsWith("this$") || name.startsWith("val$") || name.startsWith("v$"));
        }
        return false;
    }
    
    private DataItem[] makeDataItemsForHeapInfo(DataItem parent, DebugHeapInfo heap) {
        // Return the heap contents and ancestors
        DebugHeapSubset subset = heap.getHeapSubset();
        if (subset instanceof DebugHeapSubsetClasses) {
          DebugHeapObjectInfo[] objects = heap.getHeapObjects(0, heap.countHeapObjects());
          int objectsLength = objects.length;
          DataItem[] dataItems = new DataItem[objectsLength];
          for (int i = 0; i < objectsLength; i++) {
            DebugDataCompositeInfo info = objects[i].getDataInfo();
              
            long address = info.getAddressOfObject();
            if (address != 0) {
                
                // An object address of 255 is shown as "@FF". Objects whose address is 0 fall back
                // to the default display name.
                String name = "@" + Long.toHexString(address).toUpperCase();
                dataItems[i] = new DataItem(info, name, null);
            }
            else
              dataItems[i] = new DataItem(info);
            
          }
          return dataItems;
        
        }
        else
        if (subset instanceof DebugHeapSubsetAncestors) {

          DebugHeapAncestor[] insideHeap;
          // When only root ancestors are wanted, the ancestors inside the heap are left out and
          // only those outside it are listed.
          if (dataPanelSettings.isShowOnlyRootAncestors())
            insideHeap = new DebugHeapAncestor[0]; 
          else
            insideHeap = heap.getAncestorsInsideHeap(); 

            
          DebugHeapAncestor[] outsideHeap = heap.getAncestorsOutsideHeap();
          int length = insideHeap.length + outsideHeap.length;
          DebugHeapAncestor[] ancestors = new DebugHeapAncestor[length];
          System.arraycopy(insideHeap, 0, ancestors, 0, insideHeap.length);
          System.arraycopy(outsideHeap, 0, ancestors, insideHeap.length, outsideHeap.length);  
        
          if (length > 0) {
            // Ancestors are ordered by ascending depth, so the nearest ones come first.
            Arrays.sort(ancestors, new Comparator<DebugHeapAncestor>() {
                public int compare(DebugHeapAncestor a1, DebugHeapAncestor a2) {
                return a1.getDepth() - a2.getDepth();
              }
            }); 
  
            DataItem[] dataItems = new DataItem[length];
  
            for (int i = 0; i < length; i++) {
              DebugHeapAncestor ancestor = ancestors[i];
              int depth = ancestor.getDepth();
              dataItems[i] = new DataItem(ancestor, null, heap, depth, true);
            }
            return dataItems;
          }
        }
        // This empty result is also returned for subset kinds other than classes and ancestors,
        // and when no ancestors exist.
        return new DataItem[0];
    }    

    private DataItem[] makeDataItemsForHeapAncestor(DataItem parent, DebugHeapAncestor ancestor) {
      DebugHeapInfo heap = parent.ancestorHeapInfo;
        
      DebugDataCompositeInfo data = ancestor.getDataInfo();
      if (data != null) {
        long address = data.getAddressOfObject();

        // The address is the fallback name. A stack variable's or static field's name replaces it
        // when one is available.
        String name = "@" + Long.toHexString(address).toUpperCase();
      
        if (ancestor instanceof DebugHeapAncestorInStack) {
          DebugHeapAncestorInStack ancestorInStack = (DebugHeapAncestorInStack) ancestor;
          DebugVariableInfo var = ancestorInStack.getVariableInfo();
          if (var != null) {
            name = var.getName();
          }
        }
        else if (ancestor instanceof DebugHeapAncestorInStatic) {
          DebugHeapAncestorInStatic ancestorInStatic = (DebugHeapAncestorInStatic) ancestor;
          DebugFieldInfo field = ancestorInStatic.getFieldInfo();
          if (field != null) 
            name = field.getName();
        }
        
        int depth = heap.getDepth(data);
        DataItem[] dataItems = new DataItem[1];
        // An ancestor node always has exactly one child, the referring object, which is flagged
        // like the shortest-depth items.
        dataItems[0] = new DataItem(data, name, heap, depth, true);
        return dataItems;
      }
      return new DataItem[0];
    }
    
    private DataItem[] makeDataItemsForAnnotation(DataItem parent, DebugAnnotationInfo annotation) {
      List dataItems = new ArrayList();

      Map<String,DebugDataInfo> properties = annotation.getProperties();
      for (Map.Entry<String,DebugDataInfo> entry: properties.entrySet()) {
        String name = entry.getKey();
        DebugDataInfo propertyData = entry.getValue();
        // Each annotation property becomes a child node named by its key, in the map's iteration
        // order.
        dataItems.add(new DataItem(propertyData, name, null));
      }  
      
      return (DataItem[])dataItems.toArray(new DataItem[dataItems.size()]);
    }
  
    protected int getNumberOfColumns() {
        return NUMCOLS;
    }

    protected String getNameOfColumn(int column) {
        switch (column) {
            case 0:
                return DbgArb.getString(310);
            case 1:
                return DbgArb.getString(313);
            case 2:
                return DbgArb.getString(311);
            case 3:
                return DbgArb.getString(312);
            case 4:
                return DbgArb.getString(314);
            case 5:
                return DbgArb.getString(315);
            case 6:
                return DbgArb.getString(316);
        }
        // A column outside 0 to 6 gets an empty header.
        return "";
    }
    
    protected List getRoot() {
        return (List)model.getRoot();
    } 
  
    protected void addTopDataItem(DataItem dataItem) {
        model.addTopDataItem(dataItem);
    }
    
    protected void addTopDataItem(DataItem dataItem, boolean highlight) {
        model.addTopDataItem(dataItem, highlight);
    }
    
    protected void removeTopDataItem(int i) {
        model.removeTopDataItem(i);
    }
    
    protected void selectTopDataItem(int i) {
        model.selectTopDataItem(i);
    }
    
    TreePath getSelectedTreePath() {
      return treeTable.getTree().getSelectionPath();
    }
    
    DataItem getSelectedDataItem() {
      // Before the tree table exists, nothing is selected.
      if (treeTable != null) {
        TreePath treePath = treeTable.getTree().getSelectionPath();
        return model.getDataItemForTreePath(treePath);
      }
      return null;
    }

    private static synchronized int getDefaultArrayRangeMax() {        
      // Zero marks "not read yet". The property is looked up once and then shared by every panel.
      // A missing or unparsable value leaves the default of 100.
      if (defaultArrayRangeMax == 0) {
        defaultArrayRangeMax = 100;
        String max = Ide.getProperty("DebuggerDefaultArrayRangeMax"); 
        if (max != null) {
          try {
            defaultArrayRangeMax = Integer.parseInt(max);
          }
          catch (Exception e) {
          }
        }
      }
      return defaultArrayRangeMax;
    }

    private String prepareDisplayName(Object info, String override, String def) {
        // the courtesy name is more important than the name, in the interest of brevity
        String courtesyName = DebugShared.makeCourtesyName(info);
        if (courtesyName != null)
            return courtesyName;
        
        // use an override if it's specified
        if (override != null)
            return override;
        
        // apply the default
        return def;
    }
      
    static String makeDisplayName(Object info, boolean showPackage) {
        if (info instanceof DebugClassInfo) {
            DebugClassInfo clazz = (DebugClassInfo)info;
      
            String fullClassName = clazz.getName();
            int index = 318;
      
            if (fullClassName.startsWith("$Oracle.")) {        
                if (fullClassName.startsWith("$Oracle.Package.")) {
                    index = 319;
                } else if (fullClassName.startsWith("$Oracle.PackageBody.")) {
                    index = 320;
                } 
                else if (fullClassName.startsWith("$Oracle.Type.")) {
                    index = 320;
                } else if (fullClassName.startsWith("$Oracle.TypeBody.")) {
                    index = 320;
                }

            } else if (fullClassName.startsWith(XSLTRunnerAddin.getXSLTPackage())) {
                index = 323;
            }            
  
            String courtesyClassName = DebugShared.makeCourtesyClassName(clazz, showPackage);      
            return DbgArb.format(index, courtesyClassName);
        }
        else {
            return "";
        }
    }
  
    static String makeType(DebugDataInfo data, boolean showPackage) {
      return makeType(data, data.getClassInfo(), showPackage, null);
    }
    
    static String makeType(DebugDataInfo data, DebugClassInfo clazz, boolean showPackage) {
      return makeType(data, clazz, showPackage, null, null);
    }
    
    static String makeType(DebugDataInfo data, DebugClassInfo clazz, boolean showPackage, Object fieldOrVariable) {
      return makeType(data, clazz, showPackage, fieldOrVariable, null);
    }
    
    static String makeType(DebugDataInfo data, boolean showPackage, String typeParams) {
      return makeType(data, data.getClassInfo(), showPackage, typeParams);
    }
}
