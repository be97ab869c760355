package oracle.jdevimpl.runner.debug;
import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.util.Assert;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugAnnotationInfo;
import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugHeapAncestor;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInPinTable;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInRegister;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInStack;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInStatic;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInsideHeap;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorOutsideHeap;
import oracle.jdevimpl.debugger.support.DebugHeapInfo;
import oracle.jdevimpl.debugger.support.DebugHeapObjectInfo;
import oracle.jdevimpl.debugger.support.DebugHeapSubset;
import oracle.jdevimpl.debugger.support.DebugHeapSubsetAncestors;
import oracle.jdevimpl.debugger.support.DebugHeapSubsetClasses;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugMonitorInfo;
import oracle.jdevimpl.debugger.support.DebugRegisterInfo;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * Base class for debugger data panels.
 */
abstract class DataPanel
    implements UpdateableDataWindow,
               ColumnMenuListener,
               ContextMenuListener,
               Controller,
               DropTargetListener,
               DragSourceListener,
               DragGestureListener,
               TreeSelectionListener,
               TreeExpansionListener
{
    /**
     * An internal class which contains information about the range of
     * array elements displayed for a particular item.
     */
    private final class DataArrayRange
    {
        /**
         * The count starts from the array's own count and is capped at the default maximum. A
         * count of -1 is capped the same way, so if the maximum were 100, both -1 and 5000 become
         * 100.
         */
        DataArrayRange(DebuggingProcess debuggingProcess, DebugDataArrayInfo array)
        {
            super();

            this.debuggingProcess = debuggingProcess;
            this.start = array.getArrayStart();
            this.count = array.getArrayCount();

            int max = DataPanel.maS$getDefaultArrayRangeMax();
            if ((this.count == -1) || (this.count > max))
                this.count = max;
        }

        DebuggingProcess getDebuggingProcess()
        {
            return this.debuggingProcess;
        }

        int getStart()
        {
            return this.start;
        }

        /**
         * Setters store values as given; the cap applies only in the constructor.
         */
        void setStart(int start)
        {
            this.start = start;
        }

        int getCount()
        {
            return this.count;
        }

        void setCount(int count)
        {
            this.count = count;
        }

        private DebuggingProcess debuggingProcess;
        private int start;
        private int count;
    }


    //-------------------------------------------------------------------------
    // DataPanel.DataTreeTableModel Class
    //-------------------------------------------------------------------------

    final class DataTreeTableModel extends AbstractTreeTableModel
    {
        /**
         * Each static method only forwards to the method of the same role on the given model.
         */
        static void mav$collapseAll(DataTreeTableModel model)
        {
            model.collapseAll();
        }

        static void mav$branchCollapsed(DataTreeTableModel model, TreePath path)
        {
            model.branchCollapsed(path);
        }

        static void mav$branchExpanded(DataTreeTableModel model, TreePath path)
        {
            model.branchExpanded(path);
        }

        static String mav$getAccessibleNameAt(DataTreeTableModel model, DataItem item, int i)
        {
            return model.getAccessibleNameAt(item, i);
        }
    }


    //-------------------------------------------------------------------------
    // DataPanel.DataItem Class
    //-------------------------------------------------------------------------

    protected class DataItem
        extends BaseElement
        implements Transferable
    {
        /**
         * Instantiates a new <code>DataItem</code>.
         */
        DataItem(Object info)
        {
            // A plain item has no name or expression override.
            this(info, null, null);
        }

        /**
         * Instantiates a new <code>DataItem</code>.
         */
        DataItem(Object info, String displayNameOverride, String expressionPartOverride)
        {
            super();

            // With no ancestor heap info and a depth of -1, the item takes no part in ancestor
            // display.
            this.ancestorHeapInfo = null;
            this.ancestorDepth = -1;
            this.ancestorShortestDepth = false;

            setInfo(info, displayNameOverride, expressionPartOverride);
        }

        /**
         * Instantiates a new <code>DataItem</code>.
         */
        DataItem(Object info, String displayNameOverride, DebugHeapInfo ancestorHeapInfo, int ancestorDepth, boolean ancestorShortestDepth)
        {
            super();

            // Ancestor items never take an expression-part override.
            this.ancestorHeapInfo = ancestorHeapInfo;
            this.ancestorDepth = ancestorDepth;
            this.ancestorShortestDepth = ancestorShortestDepth;

            setInfo(info, displayNameOverride, null);
        }

        void modifyInfo(Object info, String displayNameOverride, String expressionPartOverride, TreePath treePath)
        {
            // The expansion state is read before anything changes, because setInfo and
            // clearChildren below discard the children that the open branch is showing.
            boolean expanded = DataPanel.this.treeTable.getTree().isExpanded(treePath);
            // Collapsing first lets the model drop the old children while they still match the old
            // info.
            if (expanded)
                DataTreeTableModel.mav$branchCollapsed(DataPanel.this.model, treePath);

            setInfo(info, displayNameOverride, expressionPartOverride);
            clearChildren(treePath);

            // Re-expanding after the children are cleared makes the branch show children built
            // from the new info, so an open node stays open across the change.
            if (expanded)
                DataTreeTableModel.mav$branchExpanded(DataPanel.this.model, treePath);
        }

        private void setInfo(Object info, String displayNameOverride, String expressionPartOverride)
        {
            // Every column cache is cleared first, so no value cached for the previous info
            // survives a change of info.
            clearCacheForColumn(-1);

            // The icon is reset so the default icon choice near the end of this method runs unless
            // one of the branches below sets a folder icon.
            setIcon(null);

            this.info = info;
            this.isDebugHeapAncestor = info instanceof DebugHeapAncestor;
            this.isDebugHeapAncestorOutsideHeap = info instanceof DebugHeapAncestorOutsideHeap;

            this.displayNameOverridden = displayNameOverride != null;

            // Children, the array range and the saved expression all belong to the old info and
            // are rebuilt on demand.
            this.children = null;
            this.arrayRange = null;
            this.expressionSaved = null;

            // The first matching branch wins, so a more specific type must be tested before a
            // broader type it may also match.
            if (info instanceof DebugVariableInfo)
            {
                DebugVariableInfo var = (DebugVariableInfo) info;
                this.data = var.getDataInfo();
                this.declaredClassInfo = var.getClassInfo();
                // Until a value exists, the actual class falls back to the declared class.
                if (this.data != null)
                    this.actualClassInfo = this.data.getClassInfo();
                else
                    this.actualClassInfo = this.declaredClassInfo;

                String name = var.getName();
                this.expressionPart = (expressionPartOverride != null) ? expressionPartOverride : name;

                // A returned value with a non-empty name gets its own formatted label instead of
                // the usual display name.
                if (var.isReturned() && name != null && name.length() > 0)
                    this.displayName = DbgArb.format(646, name);
                else
                    this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof DebugStackSlotInfo)
            {
                DebugStackSlotInfo slot = (DebugStackSlotInfo) info;
                this.data = slot.getDataInfo();
                this.declaredClassInfo = null;
                if (this.data != null)
                    this.actualClassInfo = this.data.getClassInfo();
                else
                    this.actualClassInfo = null;

                // Stack slots take both strings only from the overrides, with no prepared name, so
                // either may be null.
                this.expressionPart = expressionPartOverride;
                this.displayName = displayNameOverride;
            }
            else if (info instanceof DebugFieldInfo)
            {
                DebugFieldInfo field = (DebugFieldInfo) info;
                this.data = field.getDataInfo();
                this.declaredClassInfo = field.getClassInfo();
                if (this.data != null)
                    this.actualClassInfo = this.data.getClassInfo();
                else
                    this.actualClassInfo = this.declaredClassInfo;

                this.expressionPart = (expressionPartOverride != null) ? expressionPartOverride : field.getName();
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof DebugArrayElementInfo)
            {
                DebugArrayElementInfo arrayElement = (DebugArrayElementInfo) info;
                this.data = arrayElement.getDataInfo();
                this.declaredClassInfo = arrayElement.getClassInfo();
                if (this.data != null)
                    this.actualClassInfo = this.data.getClassInfo();
                else
                    this.actualClassInfo = this.declaredClassInfo;

                this.expressionPart = (expressionPartOverride != null) ? expressionPartOverride : arrayElement.getName();
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof DebugDataInfo)
            {
                this.data = (DebugDataInfo) info;
                this.declaredClassInfo = null;
                this.actualClassInfo = this.data.getClassInfo();

                this.expressionPart = expressionPartOverride;
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof DebugClassInfo)
            {
                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = null;

                this.expressionPart = ((DebugClassInfo) info).getName();
                // A class node has no display name of its own; the static folder icon and the
                // class name as expression part identify it.
                this.displayName = null;
                setIcon(DataPanel.maS$getStaticFolderIcon());
            }
            else if (info instanceof DebugHeapSubset)
            {
                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = null;

                this.expressionPart = expressionPartOverride;
                this.displayName = ((DebugHeapSubset) info).getName();
                setIcon(DataPanel.maS$getHeapFolderIcon());
            }
            else if (info instanceof DebugHeapInfo)
            {
                DebugHeapInfo heap = (DebugHeapInfo) info;
                DebugHeapSubset subset = heap.getHeapSubset();

                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = null;
                this.expressionPart = expressionPartOverride;
                if (subset instanceof DebugHeapSubsetClasses)
                {
                    // For example, a subset named "Foo" holding 12 objects is shown as "Foo 12".
                    this.displayName = subset.getName() + " " + heap.countHeapObjects();
                }
                else if (subset instanceof DebugHeapSubsetAncestors)
                {
                    long address = ((DebugHeapSubsetAncestors) subset).getAddress();
                    // An address of 0 skips the lookup. The actual class is set only when an
                    // object is found at that address, so it stays null otherwise.
                    if (address != 0)
                    {
                        DebugHeapObjectInfo heapObject = DataPanel.this.vm.getHeapObjectAtAddress(address);
                        if (heapObject != null)
                            this.actualClassInfo = heapObject.getClassInfo();
                    }
                    this.displayName = subset.getName();
                }

                // Because the folder icon is set here, the actual class found above does not
                // choose the icon.
                setIcon(DataPanel.maS$getHeapFolderIcon());
            }
            else if (info instanceof EvaluationInfo)
            {
                EvaluationInfo eval = (EvaluationInfo) info;
                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = eval.getClassInfo();
                this.expressionPart = expressionPartOverride;
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof EvaluatorItem)
            {
                this.declaredClassInfo = null;
                this.actualClassInfo = null;
                this.data = null;
                this.expressionPart = expressionPartOverride;
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
                // These placeholders are written after the caches were cleared at the top of this
                // method, so this item shows "?" or empty text and is marked as having no
                // children.
                this.cachedMayHaveChildren = Boolean.FALSE;
                this.cachedActualType = "?";
                this.cachedDeclaredType = "?";
                this.cachedValue = "?";
                this.cachedHexValue = "?";
                this.cachedAddress = "";
                this.cachedID = "";
            }
            else if (info instanceof DebugMonitorInfo)
            {
                DebugMonitorInfo monitor = (DebugMonitorInfo) info;
                // The associated object is dereferenced and cast to a composite without a null
                // check, so a monitor must always have one.
                this.data = monitor.getAssociatedObject();
                this.declaredClassInfo = null;
                this.actualClassInfo = this.data.getClassInfo();
                this.expressionPart = expressionPartOverride;
                String name = null;
                long number = JDebugger.getObjectNumber((DebugDataCompositeInfo) this.data);
                // The name is the object number in upper-case hex, e.g. 255 becomes "@FF".
                name = "@" + Long.toHexString(number).toUpperCase();
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, name);
            }
            else if (info instanceof DebugHeapAncestor)
            {
                // All ancestor kinds start with no data or class. Only the inside-heap kind fills
                // them in below.
                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = null;
                this.expressionPart = expressionPartOverride;

                int depth = ((DebugHeapAncestor) info).getDepth();
                // The depth is shown in the value column for every ancestor kind.
                this.displayValue = DbgArb.format(728, Integer.toString(depth));

                if (info instanceof DebugHeapAncestorInsideHeap)
                {
                    DebugHeapAncestorInsideHeap ancestorInsideHeap = (DebugHeapAncestorInsideHeap) info;
                    this.data = ancestorInsideHeap.getDataInfo();
                    this.declaredClassInfo = null;
                    this.actualClassInfo = this.data.getClassInfo();
                    long address = ancestorInsideHeap.getAddress();

                    // Arrays and other objects use different labels for the same "@" + hex address
                    // form, e.g. 4096 becomes "@1000".
                    if (this.actualClassInfo.isArray())
                        this.displayName = DbgArb.format(717, "@" + Long.toHexString(address).toUpperCase());
                    else
                        this.displayName = DbgArb.format(716, "@" + Long.toHexString(address).toUpperCase());
                }
                else if (info instanceof DebugHeapAncestorInPinTable)
                {
                    DebugHeapAncestorInPinTable ancestorInPinTable = (DebugHeapAncestorInPinTable) info;
                    // The pinned object's data is used only for the type text; this item's data
                    // and classes stay null.
                    DebugDataCompositeInfo d = ancestorInPinTable.getDataInfo();
                    DebugClassInfo c = d.getClassInfo();
                    long pinnedAddress = ancestorInPinTable.getPinnedAddress();

                    if (c.isArray())
                        this.displayName = DbgArb.format(718, "@" + Long.toHexString(pinnedAddress).toUpperCase());
                    else
                        this.displayName = DbgArb.format(719, "@" + Long.toHexString(pinnedAddress).toUpperCase());

                    // Whether package names appear in the type follows the panel settings at the
                    // time this runs.
                    this.displayType = DataPanel.makeType(d, c, DataPanel.ra$dataPanelSettings(DataPanel.this).isShowPackages());
                }
                else if (info instanceof DebugHeapAncestorInRegister)
                {
                    DebugHeapAncestorInRegister ancestorInRegister = (DebugHeapAncestorInRegister) info;

                    DebugRegisterInfo regInfo = ancestorInRegister.getRegister();
                    DebugThreadInfo thread = ancestorInRegister.getThread();

                    this.displayName = DbgArb.format(720, regInfo.getName());
                    this.displayType = DbgArb.format(721, thread.getName());
                }
                else if (info instanceof DebugHeapAncestorInStack)
                {
                    DebugHeapAncestorInStack ancestorInStack = (DebugHeapAncestorInStack) info;

                    // With a variable, the owning method is shown. Without one, only the thread
                    // that holds the reference is shown.
                    if (ancestorInStack.getVariableInfo() != null)
                    {
                        DebugMethodInfo method = ancestorInStack.getStackFrame().getLocation().getMethod();
                        this.displayName = DbgArb.getString(722);
                        this.displayType = DbgArb.format(723, DebugShared.makeCourtesyMethodName(method, true, false, null));
                    }
                    else
                    {
                        DebugThreadInfo thread = ancestorInStack.getThread();
                        this.displayName = DbgArb.getString(724);
                        this.displayType = DbgArb.format(725, thread.getName());
                    }
                }
                else if (info instanceof DebugHeapAncestorInStatic)
                {
                    DebugHeapAncestorInStatic ancestorInStatic = (DebugHeapAncestorInStatic) info;
                    DebugClassInfo clazz = ancestorInStatic.getClassInfo();
                    this.displayName = DbgArb.getString(726);
                    this.displayType = DbgArb.format(727, DebugShared.makeCourtesyClassName(clazz, true));
                }
            }
            else if (info instanceof DebugAnnotationInfo)
            {
                DebugAnnotationInfo annotation = (DebugAnnotationInfo) info;
                // An annotation's declared and actual class are the same.
                this.declaredClassInfo = this.actualClassInfo = annotation.getClassInfo();
                this.data = null;
                this.expressionPart = expressionPartOverride;
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info == null)
            {
                // A null or unknown info is only logged. No exception is thrown, and the enum and
                // icon steps below still run.
                Assert.println("DataPanel$DataItem.setInfo: info is null");
            }
            else
            {
                Assert.println("DataPanel$DataItem.setInfo: info is not recognized: " + info.getClass().getName());
            }

            // Enum values are shown by their constant name.
            if (this.actualClassInfo != null && this.actualClassInfo.isEnum())
                this.displayValue = getEnumValueDisplayName(this.data);

            // A branch above that set a folder icon keeps it.
            if (getIcon() == null)
            {
                if (this.data == null && info instanceof DebugVariableInfo)
                {
                    // This is the case where we are partially representing
                    // a variable whose value has not yet been set.
                    if (this.declaredClassInfo != null)
                    {
                        if (this.declaredClassInfo.isPrimitive())
                            setIcon(DataPanel.maS$getPrimitiveIconGray());
                        else if (this.declaredClassInfo.isArray())
                            setIcon(DataPanel.maS$getArrayIconGray());
                        else
                            setIcon(DataPanel.maS$getObjectIconGray());
                    }
                    else
                    {
                        setIcon(DataPanel.maS$getObjectIconGray());
                    }
                }
                else if (this.actualClassInfo != null && !(info instanceof DebugHeapAncestor))
                {
                    // The icon reflects the actual class of the value.
                    if (this.actualClassInfo.isPrimitive())
                        setIcon(DataPanel.getPrimitiveIcon());
                    else if (this.actualClassInfo.isArray())
                        setIcon(DataPanel.getArrayIcon());
                    else
                        setIcon(DataPanel.getObjectIcon());
                }
            }

            // Only array data gets a range. For all other data it stays null from the reset above.
            if (this.data instanceof DebugDataArrayInfo)
                this.arrayRange = DataPanel.mav$getArrayRange(DataPanel.this, (DebugDataArrayInfo) this.data);
        }

        /**
         * Only the references to debugger objects are dropped. Display strings, caches and
         * children are left as they are.
         */
        void clearDataForItem()
        {
            this.info = null;
            this.data = null;
            this.declaredClassInfo = null;
            this.actualClassInfo = null;
            this.ancestorHeapInfo = null;
            this.arrayRange = null;
        }

        // A column of -1 clears the caches of every column.
        void clearCacheForColumn(int column)
        {
            switch (column)
            {
            case -1:
                this.cachedMayHaveChildren = null;
                this.cachedDisplayName = null;
                this.cachedActualType = null;
                this.cachedDeclaredType = null;
                this.cachedValue = null;
                this.cachedHexValue = null;
                this.cachedAddress = null;
                this.cachedID = null;
                break;
            case 0:
                this.cachedMayHaveChildren = null;
                this.cachedDisplayName = null;
                break;
            case 1:
                this.cachedValue = null;
                break;
            case 2:
                this.cachedActualType = null;
                break;
            case 3:
                this.cachedDeclaredType = null;
                break;
            case 4:
                this.cachedHexValue = null;
                break;
            case 5:
                this.cachedAddress = null;
                break;
            case 6:
                this.cachedID = null;
                break;
            }
        }

        public Object getInfo()
        {
            return this.info;
        }

        public DebugDataInfo getDataInfo()
        {
            return this.data;
        }

        protected Font getFont(int column)
        {
            // Special fonts apply only to the name column. Each is used only when it has been set,
            // otherwise the normal font is used.
            if (column == 0)
            {
                // The depth-zero font is checked first and is never used for heap ancestor nodes
                // themselves.
                if (DataPanel.this.ancestorDepthZeroFont != null && this.ancestorDepth == 0 && !this.isDebugHeapAncestor)
                    return DataPanel.this.ancestorDepthZeroFont;
                else if (DataPanel.this.heapAncestorOutsideHeapFont != null && this.isDebugHeapAncestorOutsideHeap)
                    return DataPanel.this.heapAncestorOutsideHeapFont;
            }

            return DataPanel.this.getNormalFont();
        }

        /**
         * An item is unrelated when it carries ancestor heap info but no depth. Items made without
         * ancestor data have null heap info and are never unrelated.
         */
        private boolean isUnrelated()
        {
            if ((ancestorHeapInfo != null) && (ancestorDepth == -1))
                return true;
            return false;
        }

        protected Object info;
        private boolean isDebugHeapAncestor;
        private boolean isDebugHeapAncestorOutsideHeap;
        protected DebugDataInfo data;
        private DebugClassInfo actualClassInfo;
        private DebugClassInfo declaredClassInfo;
        protected DebugHeapInfo ancestorHeapInfo;
        protected int ancestorDepth;
        protected boolean ancestorShortestDepth;
        protected boolean displayNameOverridden;
        protected String displayName;
        protected String expressionPart;
        protected String displayType;
        protected String displayValue;

        private DataItem[] children;
        private DataArrayRange arrayRange;
        private Expression expressionSaved;

        private Boolean cachedMayHaveChildren;
        private String cachedDisplayName;
        private String cachedActualType;
        private String cachedDeclaredType;
        private String cachedValue;
        private String cachedValueExpressionUsed;
        private String cachedHexValue;
        private String cachedAddress;
        private String cachedID;

        private DataItem parentDataItem;
        private boolean isExpanded;
    }

    protected DataTreeTableModel model;
    protected JFastTreeTable treeTable;

    protected DebugVirtualMachine vm;
    protected DebugThreadInfo thread;

    protected Font ancestorDepthZeroFont;
    protected Font heapAncestorOutsideHeapFont;
}
