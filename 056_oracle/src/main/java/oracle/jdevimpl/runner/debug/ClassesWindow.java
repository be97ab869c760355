/*
 * Shows the classes loaded in a debugged virtual machine as a tree, with drag support.
 * updateClasses stores the process and VM, then calls everythingChanged, which lists the VM's
 * classes, sorts them by full name and rebuilds the tree. When the settings ask for packages,
 * classes are grouped under one node per package; otherwise they sit under the hidden root. getGUI
 * builds the JTree on first use and registers a drag recognizer that wraps the selected class in a
 * ClassTransferable, whose flavor depends on whether the class is an array, an interface or a
 * plain class. processFinished empties the tree only when the finishing process is the one being
 * shown.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * The classes loaded in the debugged virtual machine, by package. A class
 * can be dragged to the watch or heap window.
 */
final class ClassesWindow extends DockableWindow
{
  /**
   * The id handed to the DockableWindow constructor.
   */
  static final String CLASSES_WINDOW_ID = "Debugger.ClassesWindow";

  /**
   * Each flavor is created once, on first request, by its synchronized getter and then shared.
   */
  private static DataFlavor classFlavor;
  private static DataFlavor interfaceFlavor;
  private static DataFlavor arrayFlavor;
  private static Icon classIcon;
  private static Icon interfaceIcon;

  /**
   * Read again on every rebuild, so toggling the package view takes effect at the next
   * everythingChanged.
   */
  private final ClassesWindowSettings classesWindowSettings = ClassesWindowSettings.getInstance();

  /**
   * Set by updateClasses. processFinished clears both this and vm, while clearClasses clears only
   * vm.
   */
  private DebuggingProcess debuggingProcess;
  private DebugVirtualMachine vm;

  /**
   * The root is hidden, and its children are package nodes or leaf class nodes.
   */
  private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
  private final DefaultTreeModel model = new DefaultTreeModel(root);
  /**
   * Both tree and gui stay null until getGUI is first called.
   */
  private JTree tree;
  private Component gui;

  ClassesWindow()
  {
    super(CLASSES_WINDOW_ID);
  }

  /*
   * Drag and drop.
   */

  /**
   * What a dragged class carries: its name.
   */
  static final class ClassFlavorData implements Serializable
  {
    /**
     * Only the class name travels with a drag, which keeps the data serializable.
     */
    private final String name;

    ClassFlavorData(String name)
    {
      this.name = name;
    }

    String getName()
    {
      return name;
    }
  }

  static synchronized DataFlavor getClassFlavor()
  {
    if (classFlavor == null)
      classFlavor = new DataFlavor(ClassFlavorData.class, "Class"); // NOI18N
    return classFlavor;
  }

  static synchronized DataFlavor getInterfaceFlavor()
  {
    if (interfaceFlavor == null)
      interfaceFlavor = new DataFlavor(ClassFlavorData.class, "Interface"); // NOI18N
    return interfaceFlavor;
  }

  static synchronized DataFlavor getArrayFlavor()
  {
    if (arrayFlavor == null)
      arrayFlavor = new DataFlavor(ClassFlavorData.class, "Array"); // NOI18N
    return arrayFlavor;
  }

  private static final class ClassTransferable implements Transferable
  {
    private final ClassFlavorData data;
    private final DataFlavor flavor;

    ClassTransferable(DebugClassInfo clazz)
    {
      data = new ClassFlavorData(clazz.getName());
      // Array is tested before interface, so an array class always gets the array flavor.
      flavor = clazz.isArray() ? getArrayFlavor()
                               : clazz.isInterface() ? getInterfaceFlavor() : getClassFlavor();
    }

    public DataFlavor[] getTransferDataFlavors()
    {
      return new DataFlavor[] { flavor };
    }

    public boolean isDataFlavorSupported(DataFlavor f)
    {
      return flavor.equals(f);
    }

    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException
    {
      if (!flavor.equals(f))
        throw new UnsupportedFlavorException(f);
      return data;
    }
  }

  /*
   * Icons and names.
   */

  static Icon getClassIcon()
  {
    if (classIcon == null)
      classIcon = DataPanel.getObjectIcon();
    return classIcon;
  }

  static Icon getInterfaceIcon()
  {
    if (interfaceIcon == null)
      interfaceIcon = DataPanel.getObjectIcon();
    return interfaceIcon;
  }

  /**
   * The name shown for a class loader: its class and object number, or the
   * bootstrap class loader's name.
   */
  static String makeClassLoaderName(DebugClassLoaderInfo classLoader)
  {
    // A null loader, a missing loader object, or a null object reference all map to the bootstrap
    // loader's name.
    DebugDataObjectInfo object = classLoader != null ? classLoader.getClassLoaderObject() : null;
    if (object == null || object.isNull())
      return DbgArb.getString(DbgArb.CLASSES_WINDOW_BOOTSTRAP_CLASSLOADER_NAME);
    DebugClassInfo clazz = object.getClassInfo();
    // The object id is shown in hex; for example, id 255 shows as "@ff". The class name is empty
    // when the object has no class info.
    return DbgArb.format(DbgArb.CLASSES_WINDOW_CLASSLOADER_NAME,
                         clazz != null ? clazz.getName() : "",
                         "@" + Long.toHexString(object.getUniqueID()));
  }

  /*
   * Classes.
   */

  void updateClasses(DebuggingProcess dp, DebugVirtualMachine vm)
  {
    this.debuggingProcess = dp;
    this.vm = vm;
    everythingChanged();
  }

  void clearClasses()
  {
    this.vm = null;
    root.removeAllChildren();
    model.reload();
  }

  void processFinished(DebuggingProcess dp)
  {
    // A different process finishing leaves the shown tree and process untouched.
    if (dp == debuggingProcess)
    {
      clearClasses();
      debuggingProcess = null;
    }
  }

  /**
   * Which classes are traced changed; the tree is shown again.
   */
  void tracingChanged()
  {
    everythingChanged();
  }

  void everythingChanged()
  {
    // Children are removed before vm is checked, so a null vm or a null class list leaves an empty
    // tree after the reload.
    root.removeAllChildren();
    if (vm != null)
    {
      DebugClassInfo[] classes = vm.listClasses();
      if (classes != null)
      {
        // Sorting the clone leaves the array returned by listClasses in its original order.
        classes = classes.clone();
        Arrays.sort(classes, new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            return ((DebugClassInfo) o1).getName().compareTo(((DebugClassInfo) o2).getName());
          }
        });
        boolean byPackage = classesWindowSettings.isShowPackages();
        Map packages = new TreeMap();
        for (int i = 0; i < classes.length; i++)
        {
          // allowsChildren is false, so every class node is a leaf.
          DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ClassNode(classes[i]), false);
          String pkg = classes[i].getPackage();
          // Classes in the default package, and all classes when the package view is off, go
          // directly under the root.
          if (!byPackage || pkg == null || pkg.length() == 0)
          {
            root.add(node);
            continue;
          }
          // The map only finds existing package nodes. Root order comes from the sorted class
          // order, so with Main, java.lang.Object and java.lang.String the root holds Main, then
          // java.lang with Object and String beneath it.
          DefaultMutableTreeNode pkgNode = (DefaultMutableTreeNode) packages.get(pkg);
          if (pkgNode == null)
          {
            pkgNode = new DefaultMutableTreeNode(pkg);
            packages.put(pkg, pkgNode);
            root.add(pkgNode);
          }
          pkgNode.add(node);
        }
      }
    }
    // The model is reloaded once, after the whole rebuild, rather than once per node added.
    model.reload();
  }

  /** A class in the tree. */
  private static final class ClassNode
  {
    final DebugClassInfo clazz;

    ClassNode(DebugClassInfo clazz)
    {
      this.clazz = clazz;
    }

    public String toString()
    {
      String name = clazz.getName();
      String pkg = clazz.getPackage();
      // The package prefix is stripped whether or not packages are shown. For example,
      // java.lang.String with package java.lang displays as String.
      return (pkg != null && pkg.length() > 0 && name.startsWith(pkg + "."))
        ? name.substring(pkg.length() + 1) : name;
    }
  }

  private DebugClassInfo getSelectedClass()
  {
    TreePath path = tree != null ? tree.getSelectionPath() : null;
    Object node = path != null ? ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()
                               : null;
    // Returns null when nothing is selected or the selection is a package node.
    return node instanceof ClassNode ? ((ClassNode) node).clazz : null;
  }

  void shutDown()
  {
  }

  static void addContextMenuToMainMenu(Menubar menubar, JMenu menu)
  {
  }

  /*
   * DockableWindow.
   */

  public Component getGUI()
  {
    if (gui == null)
    {
      tree = new JTree(model);
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      tree.getAccessibleContext().setAccessibleName(DbgArb.getString(DbgArb.CLASSES_WINDOW_TITLE));
      // Only copy drags are offered, and a gesture is ignored unless a class node is selected.
      DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
        tree, DnDConstants.ACTION_COPY, new DragGestureListener()
        {
          public void dragGestureRecognized(DragGestureEvent dge)
          {
            DebugClassInfo clazz = getSelectedClass();
            if (clazz != null)
              dge.startDrag(DragSource.DefaultCopyDrop, new ClassTransferable(clazz));
          }
        });
      gui = new JScrollPane(tree);
      // Fills the new tree at once with the classes of the current VM, if one is set.
      everythingChanged();
    }
    return gui;
  }

  public ContextMenu getContextMenu()
  {
    // The window uses the debugger's shared context menu.
    return JDebugger.getInstance().getContextMenu();
  }

  public HelpInfo getHelpInfo()
  {
    return new HelpInfo("f1_deb_classeswindow_html");
  }

  public Context getContext(EventObject event)
  {
    // Passes the currently shown process, which is null once it has finished or before any update.
    return ContextBuilder.buildContext(null, this, event, debuggingProcess, null);
  }

  public int getDefaultVisibility(Layout layout)
  {
    return 0;
  }

  public String getTabName()
  {
    return DbgArb.getString(DbgArb.CLASSES_WINDOW_TITLE);
  }

  public String getTitleName()
  {
    return DbgArb.getString(DbgArb.CLASSES_WINDOW_TITLE);
  }
}
