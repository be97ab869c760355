package oracle.jdevimpl.runner.debug;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInStatic;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

abstract class DataPanel
  implements UpdateableDataWindow, ColumnMenuListener,
             ContextMenuListener, Controller,
             DropTargetListener, DragSourceListener, DragGestureListener,
             TreeSelectionListener, TreeExpansionListener {

    protected DebuggingProcess debuggingProcess;
    protected DebugVirtualMachine vm;
    protected int _GOTO_CMD_ID;
    protected int _GOTO_DECLARED_CMD_ID;
    protected int _GOTO_FIELD_CMD_ID;

    /**
     * One node in the data tree. info says what the node stands for (variable, stack slot, field,
     * array element, class, evaluation), and data holds its value, which may be null. It is
     * Transferable so the node can be dragged.
     */
    protected class DataItem extends BaseElement implements Transferable {

        protected Object info;
        protected DebugDataInfo data;

        private DebugClassInfo actualClassInfo;

        private DebugClassInfo declaredClassInfo;

        protected boolean displayNameOverridden;

        protected String displayValue;

        /**
         * Set the first time a non-empty expression is built and never cleared here, so later
         * calls return it even when given a different tree path.
         */
        private Expression expressionSaved;

        private boolean isExpanded;

        /**
         * The dialog opens only when there is data and at least one way to change it is allowed.
         * The two address options can only become true for composite data.
         */
        void modifyValue() {
            if (this.data != null) {
                boolean canModifyDataWithString=
                  this.data.canModifyDataWithString();
                boolean canSetAddressOfObject = false;
                boolean canSetAddressOfObjectToNull = false;
                if (this.data instanceof DebugDataCompositeInfo) {
                    DebugDataCompositeInfo dci =
                      (DebugDataCompositeInfo)this.data;
                    canSetAddressOfObject = dci.canSetAddressOfObject();
                    canSetAddressOfObjectToNull = dci.canSetAddressOfObjectToNull();
                }
                if (canModifyDataWithString||
                    canSetAddressOfObject||
                    canSetAddressOfObjectToNull) {
                    String currentValue = getValue();
                    // Surrounding quotes are stripped so the dialog edits the bare text, e.g.
                    // "abc" in quotes becomes abc.
                    if (currentValue.startsWith("\"") && currentValue.endsWith("\"")) {
                        currentValue = currentValue.substring(1, currentValue.length()-1);
                    }
                    // When the column at index 4 is showing, the hex form is appended after four
                    // spaces, e.g. 10 becomes "10    0xa".
                    if (ra$columnShowing(DataPanel.this)[4]) {
                        String hex = getHexValue();
                        if (hex != null && hex.length() > 0) {
                            currentValue += ("    " + hex);
                        }
                    }
                    String currentAddress = null;
                    // The address is fetched only when the VM reports it can supply addresses;
                    // otherwise null goes to the dialog.
                    if (vm != null && vm.getCapabilities().canGetAddresses()) {
                        currentAddress = getAddress();
                    }
                    boolean ok =
                      ModifyValueDialog.showModifyValueDialog(
                                                             getDeclaredType(),
                                                             getDisplayName(),
                                                             currentValue,
                                                             currentAddress,
                                                             this.actualClassInfo,
                                                             this.data,
                                                             canModifyDataWithString,
                                                             canSetAddressOfObject,
                                                             canSetAddressOfObjectToNull);
                    // Only a confirmed change is reported to the debugger.
                    if (ok) {
                        JDebugger.getInstance().dataHasBeenModified();
                    }
                }
            }
        }

        /**
         * Offers flavors in the order expression, heap object, string. It returns null when
         * neither of the first two applies, so a plain string is never offered on its own.
         */
        DataFlavor[] canDrag(TreePath treePath) {
            List temp = new ArrayList();
            if (canWatchAndInspect(treePath)) {
                /*
                 * If this node represents a value that can be watched/inspected
                 * then offer that to be dragged as an Expression.
                 */
                temp.add(getExpressionFlavor());
            }
            // A nonzero address only comes from composite data; every other node yields 0L.
            if (getAddressOfObject() != 0L) {
                /*
                 * If this node represents an object on the heap (without regard
                 * to whether it can be watched/inspected or not), then offer
                 * that to be dragged as a HeapObject.
                 */
                 temp.add(getHeapObjectFlavor());
            }
            if (temp.size() > 0) {
                /*
                 * Always offer dragging as a String too, so that a drop
                 * target that only accepts text still gets the value.
                 */
                temp.add(DataFlavor.stringFlavor);
                return (DataFlavor[])temp.toArray(new DataFlavor[temp.size()]);
            }
            return null;
        }

        boolean canDiagram(TreePath treePath) {
            return (this.data instanceof DebugDataCompositeInfo);
        }

        /**
         * As a side effect, this builds the node's expression and caches it when it is non-empty.
         */
        boolean canWatchAndInspect(TreePath treePath) {
            if (this.data == null && this.info instanceof DebugVariableInfo) {
                /*
                 * If we don't have any data for the variable then we
                 * can't watch or inspect
                 */
                return false;
            }
            return makeExpression(treePath) != null;
        }

        /**
         * Joins the expression parts of every DataItem from the root down to this node, e.g.
         * variable "obj" then field "x" gives "obj.x". Nodes that are not DataItems are skipped.
         * An unhandled info kind, or a DebugDataInfo without a part, makes the whole tooltip null.
         */
        private String makeNameToolTip(TreePath treePath) {
            if (treePath == null) {
                return null;
            }
            String expression = "";
            Object[] path = treePath.getPath();
            for (int i=0, n=path.length; i<n; i++) {
                Object node = path[i];
                if (node instanceof DataItem) {
                    DataItem dataItem = (DataItem)node;
                    Object dataItemInfo = dataItem.getInfo();
                    if (dataItemInfo instanceof DebugVariableInfo ||
                          dataItemInfo instanceof DebugStackSlotInfo) {
                        expression += dataItem.getExpressionPart();
                    } else if (dataItemInfo instanceof DebugClassInfo) {
                        DebugClassInfo dci =
                          (DebugClassInfo)dataItemInfo;
                        expression += DebugShared.makeCourtesyClassName(dci, true);
                    } else if (dataItemInfo instanceof DebugArrayElementInfo) {
                        if (this.displayNameOverridden) {
                            expression += dataItem.getDisplayName();
                        } else {
                            expression += dataItem.getExpressionPart();
                        }
                    } else if (dataItemInfo instanceof DebugFieldInfo) {
                        // A dot goes in only after a non-empty prefix, so a field at the root has
                        // no leading dot.
                        if (expression.length()>0) {
                            expression += ".";
                        }
                        if (this.displayNameOverridden) {
                            expression += dataItem.getDisplayName();
                        } else {
                            expression += dataItem.getExpressionPart();
                        }
                    } else if (dataItemInfo instanceof DebugDataInfo) {
                        String s = dataItem.getExpressionPart();
                        if (s == null) {
                            return null;
                        } else {
                            expression += s;
                        }
                    } else if (dataItemInfo instanceof EvaluationInfo) {
                        /*
                         * Only when this item is the second of a two node
                         * path does the path become just this item's
                         * expression.
                         */
                        if (path.length!=2 || i!=1) {
                            // An EvaluationInfo anywhere else in the path adds nothing.
                            continue;
                        }
                        // This replaces the text gathered so far rather than appending to it.
                        expression = dataItem.getExpressionPart();
                    } else {
                        return null;
                    }
                }
            }
            // An empty result is reported as no tooltip.
            if (expression != null && expression.length()>0) {
                return expression;
            }
            return null;
        }

        /**
         * Walks the path from the root, letting each DataItem append its part. A failed part
         * returns null without caching, so a later call tries again. An empty result is not cached
         * either, and null is returned.
         */
        private Expression makeExpression(TreePath treePath) {
            if (this.expressionSaved == null && treePath != null) {
                Expression expression = new Expression("");
                Object[] path = treePath.getPath();
                for (int i=0, n=path.length; i<n; i++) {
                    Object node = path[i];
                    if (node instanceof DataItem) {
                        DataItem dataItem = (DataItem)node;
                        boolean ok =
                          dataItem.prepareExpression(path, i, expression);
                        if (!ok) {
                            return null;
                        }
                    }
                }
                if (expression != null && expression.getExpression().length()>0) {
                    this.expressionSaved = expression;
                }
            }
            return this.expressionSaved;
        }

        /*
         * Return false if the expression cannot be made because
         * of a missing expression part for an object.
         * Return true otherwise, even if the expression
         * is "".
         */
        protected boolean prepareExpression(
          Object[] path, int i, Expression expression) {
            String exp = expression.getExpression();
            String name = expression.getName();
            String add = null;
            String addName = null;
            // The name follows the expression, except for class nodes: these add their expression
            // part to the expression but the courtesy class name to the name.
            if (this.info instanceof DebugVariableInfo ||
                  this.info instanceof DebugStackSlotInfo ||
                  this.info instanceof DebugArrayElementInfo) {
                add = getExpressionPart();
            } else if (this.info instanceof DebugClassInfo) {
                add = getExpressionPart();
                DebugClassInfo dci = (DebugClassInfo)this.info;
                addName = DebugShared.makeCourtesyClassName(dci, true);
            } else if (this.info instanceof DebugDataInfo) {
                String s = getExpressionPart();
                if (s == null) {
                    return false;
                } else {
                    add = s;
                }
            } else if (this.info instanceof DebugFieldInfo) {
                // Same dot rule as the tooltip: "a" plus field "b" gives "a.b", while a field at
                // the root gives just "b".
                if (exp.length()>0) {
                    add = "."+getExpressionPart();
                } else {
                    add = getExpressionPart();
                }
            } else if (this.info instanceof EvaluationInfo ||
                   this.info instanceof EvaluatorItem) {
                // Only index 1 of a two-node path contributes. Other positions add nothing but
                // still count as success.
                if (path.length!=2 || i!=1) {
                    /*
                     * Only treat the path as being this EvaluationInfo if this
                     * is the second and last component of a two node path.
                     */
                    return true;
                } else {
                    add = getExpressionPart();
                }
            } else {
                return false;
            }
            // A null part leaves the expression unchanged and still returns true.
            if(add != null) {
                expression.setExpression(exp+add);
                // While the name is null, only a class part starts it; other parts leave it unset.
                if (name != null) {
                    if (addName != null) {
                        expression.setName(name+addName);
                    } else {
                        expression.setName(name+add);
                    }
                } else {
                    if (addName != null) {
                        expression.setName(addName);
                    }
                }
            }
            return true;
        }

        void watch(TreePath treePath) {
            Expression expression = makeExpression(treePath);
            if (expression != null) {
                EvaluatorItem ei = new EvaluatorItem(expression);
                JDebugger.getInstance().addWatch(ei);
            }
        }

        void inspect(TreePath treePath) {
            Expression expression = makeExpression(treePath);
            if (expression != null) {
                EvaluatorItem ei = new EvaluatorItem(expression);
                JDebugger.getInstance().inspect(ei);
            }
        }

        /**
         * Uses the same three checks as watchClassLoader and inspectClassLoader: a class, a
         * loader, and a non-null loader object. Keep the three in step.
         */
        boolean canWatchInspectClassLoader() {
            if (this.actualClassInfo != null) {
                DebugClassLoaderInfo classLoader =
                  this.actualClassInfo.getClassLoader();
                if (classLoader != null) {
                    DebugDataObjectInfo classLoaderObject =
                      classLoader.getClassLoaderObject();
                    if (classLoaderObject != null &&
                          !classLoaderObject.isNull()) {
                        return true;
                    }
                }
            }
            return false;
        }

        void watchClassLoader() {
            if (this.actualClassInfo != null) {
                DebugClassLoaderInfo classLoader =
                  this.actualClassInfo.getClassLoader();
                if (classLoader != null) {
                    DebugDataObjectInfo classLoaderObject =
                      classLoader.getClassLoaderObject();
                    if (classLoaderObject != null &&
                          !classLoaderObject.isNull()) {
                        String name =
                          ClassesWindow.makeClassLoaderName(classLoader);
                        EvaluatorItem ei =
                          debuggingProcess.makeTemporaryEvaluatorItem(name,
                                                                      classLoaderObject);
                        JDebugger.getInstance().addWatch(ei);
                    }
                }
            }
        }

        void inspectClassLoader() {
            if (this.actualClassInfo != null) {
                DebugClassLoaderInfo classLoader =
                  this.actualClassInfo.getClassLoader();
                if (classLoader != null) {
                    DebugDataObjectInfo classLoaderObject =
                      classLoader.getClassLoaderObject();
                    if (classLoaderObject != null &&
                          !classLoaderObject.isNull()) {
                        String name =
                          ClassesWindow.makeClassLoaderName(classLoader);
                        EvaluatorItem ei =
                          debuggingProcess.makeTemporaryEvaluatorItem(name,
                                                                      classLoaderObject);
                        JDebugger.getInstance().inspect(ei);
                    }
                }
            }
        }

        /**
         * Returns the label for the command, or null when there is no target class or the class
         * has no primary source file name.
         */
        String canShowSource(int cmdId) {
            DebugClassInfo clazz = null;
            String name = null;
            if (cmdId == _GOTO_CMD_ID) {
                if (this.actualClassInfo != null) {
                    clazz = this.actualClassInfo;
                    name = DbgArb.format(345, getActualType());
                }
            } else if (cmdId == _GOTO_DECLARED_CMD_ID) {
                // "Go to declared" is offered only when the column at index 3 is showing and the
                // declared class is a different object from the actual class.
                if (ra$columnShowing(DataPanel.this)[3]) {
                    if (this.declaredClassInfo != null &&
                          this.declaredClassInfo != this.actualClassInfo) {
                        clazz = this.declaredClassInfo;
                        name =
                            DbgArb.format(348, getDeclaredType());
                    }
                }
            } else if (cmdId == _GOTO_FIELD_CMD_ID) {
                DebugFieldInfo field = null;
                // A heap ancestor in a static field resolves to that field. showSource must accept
                // the same two kinds.
                if (this.info instanceof DebugFieldInfo) {
                    field = (DebugFieldInfo)this.info;
                } else if (this.info instanceof DebugHeapAncestorInStatic) {
                    DebugHeapAncestorInStatic ancestor = (DebugHeapAncestorInStatic)this.info;
                    field = ancestor.getFieldInfo();
                }
                if (field != null) {
                    clazz = field.getDeclaringClassInfo();
                    String className =
                        makeType(null, clazz, ra$dataPanelSettings(DataPanel.this).isShowPackages());
                    name = DbgArb.format(351, className+"."+field.getName());
                }
            }
            if (clazz != null) {
                String sourceFilename = clazz.getPrimarySourceFilename();
                if (sourceFilename != null && sourceFilename.length()>0) {
                    return name;
                }
            }
            return null;
        }
        
        /**
         * Does not check for a source file again; it acts on whatever class or field the command
         * selects.
         */
        void showSource(int cmdId) {
            if (cmdId == _GOTO_CMD_ID || cmdId ==
              _GOTO_DECLARED_CMD_ID) {
                DebugClassInfo clazz = null;
                if (cmdId == _GOTO_CMD_ID) {
                    clazz = this.actualClassInfo;
                } else if (cmdId == _GOTO_DECLARED_CMD_ID) {
                    clazz = this.declaredClassInfo;
                }
                if (clazz != null) {
                    debuggingProcess.showSourceFile(clazz);
                }
            } else if (cmdId == _GOTO_FIELD_CMD_ID) {
                DebugFieldInfo field = null;
                if (this.info instanceof DebugFieldInfo) {
                    field = (DebugFieldInfo)this.info;
                } else if (this.info instanceof DebugHeapAncestorInStatic) {
                    DebugHeapAncestorInStatic ancestor = (DebugHeapAncestorInStatic)this.info;
                    field = ancestor.getFieldInfo();
                }
                if (field != null) {
                    debuggingProcess.showSourceFile(field);
                }
            }
        }

        /**
         * Returns 0L for null or non-composite data. canDrag treats 0 as "not a heap object".
         */
        long getAddressOfObject() {
            if (this.data instanceof DebugDataCompositeInfo) {
                DebugDataCompositeInfo dci =
                  (DebugDataCompositeInfo)this.data;
                return dci.getAddressOfObject();
            } else {
                return 0L;
            }
        }

        // Looks up the name of the enum constant whose value matches data.
        private String getEnumValueDisplayName(DebugDataInfo data) {
            if (data==null) {return this.displayValue;}
            // Searches only the fields returned by getFields(0). The first field whose data hash
            // code equals the given data's hash code supplies the name; with no match,
            // displayValue is returned.
            DebugFieldInfo[] fields = this.actualClassInfo.getFields(0);
            for (int i=0; i<fields.length; i++) {
                DebugDataInfo ddi = fields[i].getDataInfo();
                if (ddi.hashCode() == data.hashCode()) {
                    return fields[i].getName();
                }
            }

            return this.displayValue;
        }

        static DebugClassInfo ra$actualClassInfo(DataItem item) {
            return item.actualClassInfo;
        }

        static boolean mav$isUnrelated(DataItem item) {
            return item.isUnrelated();
        }

        static void wa$isExpanded(DataItem item, boolean isExpanded) {
            item.isExpanded = isExpanded;
        }

    }

	/**
	 * Key for a path of data infos within one process. Equality needs the very same process object
	 * and equal elements in the same order, and hashCode follows the same two parts. Arrays.asList
	 * is backed by the given array, so changing that array afterwards changes the key.
	 */
	private final class DataInfoPath {

	private DebuggingProcess debuggingProcess;

	private List list;

	DataInfoPath(DebuggingProcess debuggingProcess, Object[] dataInfoArray) {
		this.debuggingProcess = debuggingProcess;
		this.list = Arrays.asList(dataInfoArray);
	}

	DebuggingProcess getDebuggingProcess() {
		return this.debuggingProcess;
	}

	int size() {
		return this.list.size();
	}

	Object getDataInfo(int index) {
		return this.list.get(index);
	}

	@Override
	public int hashCode() {
		return this.debuggingProcess.hashCode() + this.list.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DataInfoPath) {
			DataInfoPath other = (DataInfoPath)o;
			return this.debuggingProcess == other.debuggingProcess &&
				   this.list.equals(other.list);
		}
		return false;
	}

}

	/**
	 * The element window shown for an array: where it starts and how many elements it holds.
	 */
	private final class DataArrayRange {

	private DebuggingProcess debuggingProcess;

	private int start;

	private int count;

	DataArrayRange(DebuggingProcess debuggingProcess, DebugDataArrayInfo array) {
		this.debuggingProcess = debuggingProcess;
		this.start = array.getArrayStart();
		this.count = array.getArrayCount();
		// A count of -1, or one above the default maximum, is capped. For example, with a maximum
		// of 100, 500 and -1 both become 100, while 50 stays 50.
		int max = maS$getDefaultArrayRangeMax();
		if (this.count == -1 || this.count > max) {
			this.count = max;
		}
	}

	DebuggingProcess getDebuggingProcess() {
		return this.debuggingProcess;
	}

	int getStart() {
		return this.start;
	}

	void setStart(int start) {
		this.start = start;
	}

	int getCount() {
		return this.count;
	}

	/**
	 * The cap applies only in the constructor; this stores any value it is given.
	 */
	void setCount(int count) {
		this.count = count;
	}

}

}
