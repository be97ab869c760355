package oracle.jdevimpl.refactoring.oprs.extractinterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.controls.tree.TreeCellCheckedEvent;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.controls.classpick.ClassPickerFactory;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

/**
     Dialog to collect all information to  carry out
     <em>Extract Interface</em> refactoring.
     Collect a interface name, interface package name,
     a list of all methods and fields that could be extracted
     to the interface, a option to replace usages of the
     extracted methods with the newly extracted interface
     and an option to show a preview dialog.
*/
public class ExtractInterfaceDialog
            extends BaseDialog
            implements TreeCellCheckedListener, ActionListener
{
    public static final String SETTINGS_KEY = "PREF_EXTRACT_INTERFACE";
    // bit settigs
    // indicates if usages should be updated to newly created interface 
    private static final int PREF_REPLACE_USAGES = 1;
    // indicates if 'preview usage changes' should be displayed
    private static final int PREF_PREVIEW = (1 << 1);
    
    private JMutableTreeNode _root;
    // option to display refactoring preview 
    private JCheckBox _previewCheckbox;
    // option to replace usages of the extracted mehods with new interface
    private JCheckBox _replaceUsagesCheckbox;
    // source class to extract interface from
    private final SourceClass _sourceClass;
    // used to enter package name
    private JTextField _extractToPkg;
    // used to enter interface name
    private JTextField _extractToItfc;
    // let user pick one ore more methods and fields to be extracted to interface  
    private CustomJTree    _customJTree;
    // the declared class hash
    private HashSet _declaredClasses;
    
    /**
         Creates a new dialog to collect all information
         pick methods and fields to be extracted to interface.

         @param context current application context 
         @param sourceClass method and field source  
    */
    public ExtractInterfaceDialog (Context context, SourceClass sourceClass)
    {
        super(SETTINGS_KEY, context);
        _sourceClass = sourceClass;
        
        // Filled before init() so that validation run from updateOKButton sees the complete set of
        // inner classes.
        _declaredClasses = new HashSet();
        
        // check every source element
        SourceClassBody sourceClassBody = sourceClass.getSourceBody();
        List list  = SourceElementAsList.asList(sourceClassBody);
        for(int i = 0; i < list.size(); i++)
        {
            SourceElement sourceElement = (SourceElement)list.get(i);
            // 3: class declaration
            if(sourceElement.getSymbolKind() == 3)
            {
                SourceClass subClass = (SourceClass)sourceElement;
                // accept only non-static, non-anonymous classes
                if(!subClass.isStatic() && !subClass.isAnonymous())
                    _declaredClasses.add(subClass);
            }
           
        }
        
        init();
    }

    protected String getTitle()
    {
        return RefactoringArb.getString(RefactoringArb.EIDLG_TITLE);
    }

    protected String getHelpTopicID()
    {
      return "f1_jrf_dextractinterface_html";
    }

    /**
         Update bit settings according to local state. 
        
         @param st - bit settings
    */
    protected void updateSettings(CopyableInteger st)
    { 
        // The two bits are independent, so the order of these calls does not matter.
        st.setBit (PREF_REPLACE_USAGES, hasReplaceUsages());
        st.setBit (PREF_PREVIEW, hasPreview());
        
    }

    protected int getDefaultPreferences()
    {
        // return default bit settings 
        int retValue =  0 ;
        return retValue;
    }

    // initialize ui with current settings 
    private void init ()
    {
        CopyableInteger st = getSettings();
        // jlabel for the textfield enter package name
        JLabel extractToPkgLabel = new JLabel ();
        String pkgName =  _sourceClass.getPackageName ();
        // textfield to enter package name
        _extractToPkg = new JTextField (pkgName);
        updateOnChanges (_extractToPkg);
        ResourceUtils.resLabel (extractToPkgLabel, _extractToPkg, 
                                RefactoringArb.getString(RefactoringArb.EIDLG_PACKAGE));
        ClassPickerFactory.attach(_extractToPkg, getContext(), 26);
        // jlabel for the textfield enter interface name
        JLabel extractToItfcLabel = new JLabel();
        // textfield to display interface name and allow users to change it
        _extractToItfc = new JTextField ( );
        updateOnChanges (_extractToItfc);
        ResourceUtils.resLabel (extractToItfcLabel, _extractToItfc, 
                                RefactoringArb.getString(RefactoringArb.EIDLG_INTERFACE));
        // create root node for the
        // source method container
        _root = createRoot();
        // display jlabel for the methods tree 
        JLabel methodsLabel = new JLabel();
        // display checkbox tree
        // allow users to pick one or more methods that should be extracted
        _customJTree = new CustomJTree (_root);
        _customJTree.setRootVisible (false);
        _customJTree.setShowsRootHandles (false);
        _customJTree.setBorder (BorderFactory.createEmptyBorder (0, 2, 0, 0));
        _customJTree.enableToolTips (true);
        _customJTree.addTreeCellCheckedListener (this);
        updateOnTreeCellChecked (_customJTree);
        ResourceUtils.resLabel (methodsLabel, _customJTree, 
                                RefactoringArb.getString(RefactoringArb.EIDLG_MEMBERS));
        // add to scroller
        JScrollPane scrollPane = new JScrollPane (_customJTree);
        // checkbox to indicate if usages should be replaced by the new interface 
        _replaceUsagesCheckbox = new JCheckBox ();
        _replaceUsagesCheckbox.addActionListener (this);
        ResourceUtils.resButton (_replaceUsagesCheckbox, 
                                 RefactoringArb.getString(RefactoringArb.EIDLG_USAGES));
        _replaceUsagesCheckbox.setSelected (st.isBitSet (PREF_REPLACE_USAGES));
        _previewCheckbox = new JCheckBox ();
        ResourceUtils.resButton (_previewCheckbox, 
                                 RefactoringArb.getString(RefactoringArb.EIDLG_PREVIEW));
        _previewCheckbox.setSelected (st.isBitSet (PREF_PREVIEW));
        JLabel message = new JLabel ();
        // Borrows the preferred size of a one-line label so that the message row keeps its height
        // while there is no message.
        message.setPreferredSize (extractToItfcLabel.getPreferredSize ());
        setMessageLabel (message);
        // finally pack panels
        Insets insets = new Insets (2, 2, 2, 2);
        // row 1
        add (extractToPkgLabel,  
             new GridBagConstraints (0, 1, 1, 1, 0, 0, 
                                     GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                     insets, 0, 0));
        add (_extractToPkg,   
             new GridBagConstraints (1, 1, 1, 1, 1, 0, 
                                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                     insets, 0, 0));
        // row 2
        add (extractToItfcLabel,  
             new GridBagConstraints (0, 2, 1, 1, 0, 0, 
                                     GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                     insets, 0, 0));
        add (_extractToItfc,   
             new GridBagConstraints (1, 2, 1, 1, 1, 0, 
                                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                     insets, 0, 0));
        // row 3
        add (methodsLabel,  
             new GridBagConstraints (0, 3, 2, 1, 0, 0, 
                                     GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                     insets, 0, 0));
        // row 4
        add (scrollPane,  
             new GridBagConstraints (0, 4, 2, 1, 1, 1, 
                                     GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, 
                                     insets, 0, 0));
        // row 5
        add (_replaceUsagesCheckbox,  
             new GridBagConstraints (0, 5, 2, 1, 1, 0, 
                                     GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                     insets, 0, 0));
        // row 6
        add (_previewCheckbox,  
             new GridBagConstraints (0, 6, 2, 1, 1, 0, 
                                     GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                     insets, 0, 0));
        // row 10
        add (message,  
             new GridBagConstraints (0, 10, 2, 1, 1, 0, 
                                     GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, 
                                     insets, 0, 0));
        
        setPreferredSize (new Dimension (300, 350));
        // Called after the checkboxes are restored from settings because setSelected fires no
        // ActionEvent. Without this, the preview box would keep its enabled state regardless of
        // the restored replace-usages bit.
        whenReplaceUsagesChanges ();
    }

    // create tree to let users
    // select methods and fields to be extracted
    private JMutableTreeNode createRoot()
    {
        // The root is hidden and holds a flat list: interfaces first, then extractable methods,
        // then extractable fields.
        JMutableTreeNode root = new JMutableTreeNode ("root");
        // current implementation 
        // interfaces
        // methods
        // fields
        Icon interfaceIcon = JavaIcons.getIcon(1);
        Icon methodIcon = JavaIcons.getIcon(3);
        Icon fieldIcon = JavaIcons.getIcon(2);
        // Get all interfaces. It entry points to associated methods.
        Collection sourceInterfaces = _sourceClass.getSourceInterfaces();
        // List contains JavaType classes.
        ArrayList resolvedTypes = new ArrayList();
        for (Iterator i = sourceInterfaces.iterator(); i.hasNext();)
        {
            SourceTypeReference sourceType = (SourceTypeReference)i.next();
            JavaType resolvedType = sourceType.getResolvedType();
            // Interfaces whose type does not resolve get no node, so they can be neither shown nor
            // checked.
            if(resolvedType != null) 
                resolvedTypes.add(resolvedType);
        }
        // Sort interface list.
        Collections.sort(resolvedTypes, new Comparator()
        {
            public int compare (Object o1, Object o2)
            {
                JavaType jotTypeInfo1 = (JavaType)o1;
                JavaType jotTypeInfo2 = (JavaType)o2;
                return jotTypeInfo1.getName().compareTo(jotTypeInfo2.getName());
            }
        });
        for (Iterator i=resolvedTypes.iterator(); i.hasNext();)
        {
            JavaType javaType = (JavaType) i.next();
            String interfaceShortName = javaType.getName();
            // The user object type decides which getter returns the node: JavaType for
            // getSelectedInterfaces, SourceMethod for getSelectedMethods, SourceFieldVariable for
            // getSelectedFields.
            JTreeCellData treeCellData = new MyCellData(javaType, 
                                                      interfaceIcon, 
                                                      interfaceShortName, 
                                                      true);
            // interfaces are not checked
            treeCellData.setCheckBoxState(false);
            JMutableTreeNode mutableTreeNode = new JMutableTreeNode (treeCellData);
            root.add(mutableTreeNode);
        }
        // Add all methods defined in current class.
        // methods list
        List methods = new ArrayList(_sourceClass.getSourceMethods());
        // sort methods
        Collections.sort(methods, new Comparator ()
        {
          public int compare (Object o1, Object o2)
          {
              SourceMethod sourceMethod1 = (SourceMethod)o1;
              SourceMethod sourceMethod2 = (SourceMethod)o2;
              return sourceMethod1.getName().compareTo(sourceMethod2.getName());
          }
        });
        for (Iterator i=methods.iterator(); i.hasNext();)
        {
            SourceMethod sourceMethod = (SourceMethod)i.next();
            if(ExtractInterfaceController.isExtractableMethod(sourceMethod))
            {
                String fullMethodName = Util.getFullMethodName(sourceMethod, false, false, false);
                JTreeCellData treeCellData = new MyCellData(sourceMethod, methodIcon,
                                                            fullMethodName, true);
                treeCellData.setCheckBoxState(false);
                JMutableTreeNode mutableTreeNode =  new JMutableTreeNode (treeCellData);
                root.add(mutableTreeNode);
            }
        }
        // Add all extractable fields 
        Collection declaredFields = _sourceClass.getDeclaredFields();
        // source fields
        ArrayList fields = new ArrayList(declaredFields);
        // sort field
        Collections.sort(fields, new Comparator ()
        {
            public int compare (Object o1, Object o2)
            {
                SourceFieldVariable sourceField1 = (SourceFieldVariable)o1;
                SourceFieldVariable sourceField2 = (SourceFieldVariable)o2;
                return sourceField1.getName().compareTo(sourceField2.getName());
            }
        });
        for (Iterator i = fields.iterator(); i.hasNext();)
        {
            SourceFieldVariable sourceField = (SourceFieldVariable)i.next();
            if(ExtractInterfaceController.isExtractableField(sourceField))
            {
                String name = sourceField.getName();
                JTreeCellData treeCellData = new MyCellData(sourceField, fieldIcon, name, true);
                treeCellData.setCheckBoxState(false);
                JMutableTreeNode mutableTreeNode = new JMutableTreeNode (treeCellData);
                root.add(mutableTreeNode);
            }
        }
        
        return root;
    }

    protected void updateOKButton ()
    {
        if (isInitialized ())
        {
            String msg = null;
            boolean ena = true;
            // type name
            String interfaceName = getTypeName ();
            // package name 
            String pkgName = getPackage(); 
            // qualifed interface name
            String fqInterfaceName = getFQInterfaceName();
            // The order of the checks decides which single message is shown. An empty name or a
            // trailing dot disables OK without any message.
            if (interfaceName.length () == 0)
                ena = false;
            else if (interfaceName.endsWith ("."))
                ena = false;
            else if (pkgName.endsWith ("."))
                ena = false;
            else if (pkgName.length() == 0)
            {
                ena = false;
                msg = RefactoringArb.getString(RefactoringArb.EIDLG_IPNMESSAGE);
            }
            else if (!NamingUtil.isPackageIdentifier(pkgName))
            {
                ena = false;
                msg = RefactoringArb.getString(RefactoringArb.EIDLG_IPNMESSAGE);
            }
            else if (!NamingUtil.isJavaIdentifier(interfaceName))
            {
                ena = false;
                msg = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
            }
            else if (interfaceName.lastIndexOf('$') >= 0)
            {
                ena = false;
                msg = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
            }
            else if (NamingUtil.isJavaReservedWord(interfaceName))
            {
                ena = false;
                msg = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
            }
            else if (isClassAlreadyPresent(fqInterfaceName))
            {
                ena = false;
                msg = MessageFormat.format 
                    (RefactoringArb.getString(RefactoringArb.EIDLG_IAEMESSAGE), 
                     interfaceName);
            }
            else
            {
                // check for missing references to new itf from extracted fields  
                SourceFieldVariable[] selectedFields = getSelectedFields();
                // The msg == null condition stops at the first offending field. Any field message
                // also skips the method loop, so field problems are reported first.
                for(int i = 0; msg == null && i < selectedFields.length; i ++)
                {
                    String referedName; 
                    SourceFieldVariable selectedField = selectedFields[i];
                    SourceTypeReference fieldSourceType = 
                        selectedField.getSourceType();
                    List typeElements = SourceElementAsList.asList(fieldSourceType);
                    // The declared type is searched first; the initializer is only searched when
                    // the type names no inner class.
                    referedName = searchReference(typeElements);
                    if(referedName == null)
                    {
                        SourceExpression initializer = 
                            selectedField.getInitializer(); 
                        List intializerElements = SourceElementAsList.asList(initializer);
                        referedName = searchReference(intializerElements);
                    }
                    // class/interface reference found
                    if(referedName != null)
                    {
                        msg = MessageFormat.format 
                            (RefactoringArb.getString(RefactoringArb.CONTAINS_A_REFERENCE_TO_1), 
                             selectedField.getName(), 
                             referedName);
                    }
                }
                // check for missing reference to new itf from extracted methods 
                SourceMethod[] selectedMethods = getSelectedMethods();
                for(int i = 0; msg == null && i < selectedMethods.length; i ++)
                {
                    String referedName; 
                    SourceMethod selectedMethod = selectedMethods[i];
                    List methodElements = SourceElementAsList.asList(selectedMethod);
                    // cut the block part and
                    // ignore referral in method body 
                    SourceBlock methodBody = selectedMethod.getBlock();
                    if(methodBody != null)
                    {
                        List blockElements = SourceElementAsList.asList(methodBody);
                        // Drop everything inside the method body so that only the signature
                        // (return type, parameters, throws) is checked; references to inner
                        // classes from the body are allowed. When getBlock() is null, the whole
                        // method list is searched.
                        methodElements.removeAll(blockElements);
                    }
                    referedName = searchReference(methodElements);
                    // class/interface reference found 
                    if(referedName != null)
                    {
                        msg = MessageFormat.format 
                            (RefactoringArb.getString(RefactoringArb.CNT_EXTRACT_0_CONTAINS_REF_TO_1), 
                             Util.getFullMethodName(selectedMethod, false, false, false), 
                             referedName);
                    }
                }
                if(msg != null)
                {
                    ena = false;
                }
                else if (Util.hasUpperCase(pkgName))
                {
                    // The last two checks set a message but leave ena true. They warn without
                    // disabling OK.
                    msg = RefactoringArb.getString(RefactoringArb.EIDLG_PLCMESSAGE);
                }
                else if (!Character.isUpperCase(interfaceName.charAt (0)))
                {
                    // charAt(0) cannot fail here because an empty interface name was rejected
                    // above.
                    msg = RefactoringArb.getString(RefactoringArb.EIDLG_ILCMESSAGE);
                }
            }
            setMessage (msg, ena);
            setOKButtonEnabled (ena);
        }
    }

    /**
       Returns the first occurrence of a declared class or
       interface in the given list of source elements. 

       @param elements to seach in
       @return fully qualified name of the first occurrence
               of a declared class or inteface
               or <code>null</code> is there were noe
               references to declared classes or interfaces.

       be used to find illegal declared class or interface name
       references in methods and fields which should be extracted.

    */
    private String searchReference (List elements)
    {
        String referedName = null;  
        // check every source element
        for(int j = 0; j < elements.size(); j++)
        {
            SourceElement sourceElement = (SourceElement)elements.get(j);
            switch(sourceElement.getSymbolKind()) 
            {
                // type reference
                case 27:
                {
                    SourceTypeReference sourceType = 
                        (SourceTypeReference)sourceElement;
                    JavaType resolvedType = sourceType.getResolvedType();
                    if (resolvedType != null)
                    {
                        // Only type references whose resolved type is in the set built by the
                        // constructor count. Unresolved references are never reported.
                        if(_declaredClasses.contains(resolvedType))
                        {
                            // The first match ends the search; any later references in the list
                            // are not reported.
                            return resolvedType.getQualifiedName();
                        }
                    }
                }
                default:
                {
                    // do nothing
                    break;
                }
            }
        }
        return referedName;
    }
    
    /**
       Returns new selected interface name.
       Name is not qualified.
    */
    public String getTypeName ()
    {
        return _extractToItfc.getText ();
    }

    /**
       Returns target package for new interface. 
    */
    public String getPackage ()
    {
        return _extractToPkg.getText ();
    }

    /**
        Fully qualified package and class name.
    */
    public String getFQInterfaceName()
    {
        // An empty package gives ".Shape"; updateOKButton never enables OK in that case.
        return getPackage() + "." + getTypeName ();   
    }

    /**
       Returns array of selected methods for extraction.

       @return array of extractable methods 
    */
    public SourceMethod[] getSelectedMethods ()
    {
        ArrayList methods = getSelectedElements(SourceMethod.class);
        return (SourceMethod[])methods.toArray (new SourceMethod[methods.size ()]);
    }
    
    /**
       Returns array of selected fields to be extracted.

       @return array of extractable fields 
    */
    public SourceFieldVariable[] getSelectedFields ()
    {
        ArrayList methods = getSelectedElements(SourceFieldVariable.class);
        return (SourceFieldVariable[])methods.toArray (new SourceFieldVariable[methods.size ()]);
    }
    
    /**

       Returns selected and implemeted interfaces as 
       array of JavaTypes.
       
       @return array of Java types family 
    */
    public JavaType[] getSelectedInterfaces ()
    {
        ArrayList itfaces = getSelectedElements(JavaType.class);
        return (JavaType[])itfaces.toArray (new JavaType[itfaces.size ()]);
    }

    /**
         Collect selected checkbox elements from the method tree.

         @param cls a defined class - done by using X.class convention.
         @return list of selected elements of the given class
    */
    private ArrayList getSelectedElements (Class cls)
    {
        ArrayList ret = new ArrayList ();
        // Only direct children of the root are visited; this relies on createRoot building a flat
        // list with no nested nodes.
        int childCount = _root.getChildCount ();
        // check every top node
        for(int i = 0; i < childCount; i++ )
        {
            JMutableTreeNode mutableTreeNode = (JMutableTreeNode) _root.getChildAt (i);
            // The cast holds because createRoot wraps every child in MyCellData.
            MyCellData myCellData =  (MyCellData) mutableTreeNode.getModel ();
            // Methods disabled by a checked interface are still returned, because only the
            // checkbox state is tested, not the enabled flag.
            if (myCellData.getCheckBoxState ().isTrue ())
            {
                Object userObject = myCellData.getUserObject ();
                if (cls.isInstance (userObject))
                    ret.add (userObject);
            }
        }
        
        return ret;
    }

    protected JComponent getDefaultFocusedComponent ()
    {
        return _extractToItfc;
    }

    private boolean isClassAlreadyPresent (String fqInterfaceName)
    {
        Context context = getContext ();
        Project project = context.getProject ();
        // javaManager
        JavaManager javaManager = JavaManager. getJavaManager(project);
        // find out if the class already exists
        SourceClass cd =  javaManager.getSourceClass(fqInterfaceName);
        // Any existing source class with this name, found through the project's JavaManager,
        // counts as present.
        return  (cd != null);
    }
    
    public void actionPerformed (ActionEvent e)
    {
        Object source = e.getSource ();
        if (source == _replaceUsagesCheckbox)
            whenReplaceUsagesChanges ();
    }

    private void whenReplaceUsagesChanges ()
    {
        boolean hasReplaceUsages = hasReplaceUsages ();
        // Preview applies only when usages are replaced, so it is enabled only while that box is
        // selected.
        _previewCheckbox.setEnabled (hasReplaceUsages);
    }

   /**  
        @return true if usages of extracted methods should be
                replaced by new interface
    */
    public boolean hasReplaceUsages ()
    {
        return _replaceUsagesCheckbox.isSelected ();
    }

   /**
        Indicates if a preview should be displayed.

        @return true if preview should be displayed
    */
    public boolean hasPreview ()
    {
        return _previewCheckbox.isSelected ();
    }

    /**
        Called when a interface is checked.
        Default is connect method selection with
        implemented interfaces.
        After checking the interface, all the methods implemented
        from this interface are checked (enabled==false)
        After unchecking the interface, all the methods
        implemented from this interface are enabled (enabled==true)
        
        @param e 
    */
    public void cellChecked (TreeCellCheckedEvent e)
    {
        whenTreeChecked(e, true);
        
    }
    
    public void cellUnchecked (TreeCellCheckedEvent e)
    {
        whenTreeChecked(e, false);
    }
    
    /**
        Choose to select or deselect implemented methods
        of the checked toplevel interface
        
        @param e 
        @param itfSelected  
    */
    private void whenTreeChecked(TreeCellCheckedEvent e, boolean itfSelected)
    {
        JMutableTreeNode source = (JMutableTreeNode)e.getSource();
        MyCellData myCellData = (MyCellData)source.getModel();
        Object userObject = myCellData.getUserObject();
        // Only interface nodes propagate to methods; checking a method or field node changes
        // nothing else here.
        if(userObject instanceof JavaType)
        {
            JavaType jt = (JavaType)userObject;
            selectInterfaceMethods(jt, itfSelected);
        }
    }
    
    
    /**  
        Select or deselect all method elements
        of the current checked interface.
        
        @param javaType 
        @param itfSelected   
    */
    private void selectInterfaceMethods(JavaType javaType, boolean itfSelected)
    {
        // get interface java methods
        Collection declaredMethods = javaType.getDeclaredMethods();
        for (Iterator i = declaredMethods.iterator(); i.hasNext();)
        {
            JavaMethod javaMethod = (JavaMethod)i.next();
            String signature = javaMethod.getSignature();
            // first level node elements
            Enumeration children = _root.children();
            while(children.hasMoreElements())
            {
                JMutableTreeNode treeNode = (JMutableTreeNode)children.nextElement();
                MyCellData myCellData = (MyCellData)treeNode.getModel();
                Object cellObject = myCellData.getUserObject();
                // select all declared methods
                if(cellObject instanceof SourceMethod)
                {
                    SourceMethod treeMethod = (SourceMethod)cellObject;
                    // check interface and source methods against 
                    // name and signature
                    if(javaMethod.getName().equals(treeMethod.getName()))
                    {
                        String treeSignature = treeMethod.getSignature();
                        if(signature.equals(treeSignature))
                        {
                            // Checking an interface checks and disables each matching method, so
                            // it cannot be unchecked on its own. Unchecking the interface
                            // re-enables and unchecks them, even ones the user had checked before.
                            myCellData.setEnabled(!itfSelected);
                            myCellData.setCheckBoxState(itfSelected);
                        }
                    }
                }
            }
        }
    }
    
   /**
    * The three constructors restrict the user object to JavaType, SourceMethod or
    * SourceFieldVariable, which are the only types the selection code tests for.
    */
   private static class MyCellData extends JTreeCellData
   {
       
      public MyCellData(JavaType sourceType, Icon icon, String text, boolean hasCheckBox)
      {
           super(icon, text, hasCheckBox);
           setUserObject(sourceType);
      }
      
      public MyCellData(SourceMethod sourceMethod, Icon icon, String text, boolean hasCheckBox)
      {
           super(icon, text, hasCheckBox);
           setUserObject(sourceMethod);
      }
      
       public MyCellData(SourceFieldVariable sourceField, Icon icon, String text, boolean hasCheckBox)
       {
            super(icon, text, hasCheckBox);
            setUserObject(sourceField);
       }
   }

}
