/*
 * Lets the user edit a method's signature (name, return type, access and parameter list) and turns
 * the edits into a ChangeMethodCriteria for the change-method refactoring. init fills every field
 * from the given SourceMethod and loads its parameters into a MetSigTableModel. Field and
 * table-model changes drive live checks in updateOKButton. When the hosting dialog tries to close,
 * vetoableChange runs canClose. canClose does the full checks, looks for another method that
 * already has the new signature, and may record the user's choice to replace it in _replace.
 * getOperation is then meant to be called to read the final table rows and fields into the
 * criteria. The add-tasks checkbox is kept between uses through the base dialog's settings bits.
 */
package oracle.jdevimpl.refactoring.oprs.metsig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.util.Pair;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.criteria.ChangeMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.MetParam;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.NameValidation;

public class MetSigDialog extends BaseDialog
    implements VetoableChangeListener, ListSelectionListener, ActionListener 
{
    //
    // Constants
    //
    private static final String PREFERENCE_KEY = "PREF_METSIG";
    /**
     * Identifies the settings bit that remembers the add-tasks checkbox. setDefaults reads it and
     * updateSettings writes it back.
     */
    private static int PREF_ADD_TASKS = 1;
    
    /**
     * The method being changed. Type parsing, resolution and the signature clash check are all
     * done against its owning file and enclosing class.
     */
    private SourceMethod _sourceMethod;
    private JTextField   _nameField;
    private JTextField   _typeField;
    private JButton      _typeBrowse;
    private JComboBox    _accessField;
    private JTable       _paramTable;
    private JButton      _moveUp;
    private JButton      _moveDown;
    private JButton      _add;
    private JButton      _remove;
    /**
     * Holds one row per parameter: column 0 is the type text, column 1 the name and column 2 the
     * default value. getVariableAt returns the original parameter for a row, or null for a row the
     * user added.
     */
    private MetSigTableModel _paramTableModel;
    /**
     * Cached with _callerContext in the constructor so that resolveType can turn parameter type
     * names into JavaTypes during canClose.
     */
    private JavaProvider _javaProvider;
    private CallerContext _callerContext;
    private JCheckBox _addTasks;
    /**
     * Set only in canClose, when the user agrees to replace another method with the same
     * signature. getOperation passes it on as setUseExistingMethod.
     */
    private boolean _replace;
    
    public MetSigDialog(Context ctx, SourceMethod sourceMethod)
    {
        super(PREFERENCE_KEY, ctx);

        this._sourceMethod = sourceMethod;
        // Cache
        SourceFile owningFile = this._sourceMethod.getOwningSourceFile();
        this._javaProvider = owningFile.getProvider();
        // The context is built from the method itself, so type names typed by the user resolve as
        // they would inside the method's scope.
        this._callerContext = CallerContext.createContext(this._sourceMethod);
        // Build
        init();
    }
    
    /**
     * Initialize UI
     */
    private void init()
    {
        setPreferredSize(new Dimension(600, 400));
        Insets insets = new Insets(2, 2, 2, 2);
        JLabel nameLabel = new JLabel();
        this._nameField = new JTextField();
        ResourceUtils.resLabel(nameLabel, this._nameField, RefactoringArb.getString(RefactoringArb.METHOD_NAME));
        updateOnChanges(this._nameField);
        JLabel typeLabel = new JLabel();
        this._typeField = new JTextField();
        ResourceUtils.resLabel(typeLabel, this._typeField, RefactoringArb.getString(RefactoringArb.RETURN_TYPE));
        updateOnChanges(this._typeField);
        this._typeBrowse = new JButton("...");
        this._typeBrowse.addActionListener(this);
        JLabel accessLabel = new JLabel();
        this._accessField = new JComboBox(new String[] { "public", "protected", "package private", "private"} );
        ResourceUtils.resLabel(accessLabel, this._accessField, RefactoringArb.getString(RefactoringArb.ACCESSIBILITY));
        String methodName = this._sourceMethod.getName();
        this._nameField.setText(methodName);
        SourceTypeReference sourceReturnType = this._sourceMethod.getSourceReturnType();
        // Shows the qualified name when the return type resolves. Otherwise the text as written in
        // source is used, so an unresolved type still appears unchanged.
        JavaType resolvedType = sourceReturnType.getResolvedType();
        String typeValue;
        if (resolvedType == null)
        {
            typeValue = sourceReturnType.getName();
        } else
        {
            typeValue = resolvedType.getQualifiedName();
        }
        this._typeField.setText(typeValue);
        // Picks the combo index in the same order as its items: protected gives 1, package private
        // 2, private 3, and anything else falls back to 0, public.
        this._accessField.setSelectedIndex(this._sourceMethod.isProtected() ? 1 : this._sourceMethod.isPackagePrivate() ? 2 : this._sourceMethod.isPrivate() ? 3 : 0);
        this._paramTableModel = new MetSigTableModel();
        this._paramTableModel.setMethod(this._sourceMethod);
        this._paramTable = new ParamTable(this._sourceMethod, this._paramTableModel);
        this._paramTable.getSelectionModel().addListSelectionListener(this);
        this._moveUp = new JButton();
        this._moveUp.addActionListener(this);
        ResourceUtils.resButton(this._moveUp, RefactoringArb.getString(RefactoringArb.MOVE_UP));
        this._moveDown = new JButton();
        this._moveDown.addActionListener(this);
        ResourceUtils.resButton(this._moveDown, RefactoringArb.getString(RefactoringArb.MOVE_DOWN));
        this._add = new JButton();
        this._add.addActionListener(this);
        ResourceUtils.resButton(this._add, RefactoringArb.getString(RefactoringArb.ADD));
        this._remove = new JButton();
        this._remove.addActionListener(this);
        ResourceUtils.resButton(this._remove, RefactoringArb.getString(RefactoringArb.REMOVE));
        JPanel paramPanel = new JPanel(new GridBagLayout());
        TitledBorder titledBorder = BorderFactory.createTitledBorder(RefactoringArb.getString(RefactoringArb.PARAMETERS));
        paramPanel.setBorder(titledBorder);
        JScrollPane scrollPane = new JScrollPane(this._paramTable);
        // The table spans grid rows 0 to 4 and takes all spare space, while the four buttons stack
        // in column 1 beside it.
        paramPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 5, 1.0f, 1.0f, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
        paramPanel.add(this._moveUp, new GridBagConstraints(1, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        paramPanel.add(this._moveDown, new GridBagConstraints(1, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        paramPanel.add(this._add, new GridBagConstraints(1, 2, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        paramPanel.add(this._remove, new GridBagConstraints(1, 3, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // Selects the first parameter so move and remove have a target at once. With no parameters
        // nothing is selected, and updateButtons then disables move and remove.
        if (this._paramTableModel.getRowCount() > 0)
        {
            setSelectedRow(0);
        }
        // Any model change (cell edit, move, add or remove) reruns validation, so duplicate
        // parameter names disable OK at once.
        this._paramTableModel.addTableModelListener(new TableModelListener()
            {
                public void tableChanged(TableModelEvent e)
                {
                    updateOKButton();
                }
            });
        // Add tasks
        this._addTasks = new JCheckBox();
        ResourceUtils.resButton(this._addTasks, RefactoringArb.getString(RefactoringArb.ADD_TASKS_TO_THE_TASK_WINDOW));
        
        // Message label
        JLabel message = new JLabel();
        // Giving the label the name field's preferred size keeps a line reserved for messages even
        // while the label is empty.
        message.setPreferredSize(this._nameField.getPreferredSize());
        setMessageLabel(message);
        
        add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        add(this._nameField, new GridBagConstraints(1, 0, 2, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        add(this._typeField, new GridBagConstraints(1, 1, 1, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(this._typeBrowse, new GridBagConstraints(2, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        
        JavaClass owningClass = this._sourceMethod.getOwningClass();
        // The access row is added only for methods of a class. For interface methods the combo is
        // still created and set, and getOperation still reads its selection.
        if (!owningClass.isInterface())
        {
            add(accessLabel, new GridBagConstraints(0, 2, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
            add(this._accessField, new GridBagConstraints(1, 2, 2, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        }
        add(paramPanel, new GridBagConstraints(0, 3, 3, 1, 1.0f, 1.0f, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
        add(this._addTasks, new GridBagConstraints(0, 4, 3, 1, 1.0f, 0.0f, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        // Grid row 9 leaves rows 5 to 8 empty, which keeps the message line below everything else.
        add(message, new GridBagConstraints(0, 9, 3, 1, 1.0f, 0.0f, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        // Runs only after the checkbox and table exist, because both calls read them.
        setDefaults();
        updateButtons();
    }

    private void setDefaults()
    {
        CopyableInteger settings = getSettings();

        // Restores the add-tasks checkbox from the stored settings.
        this._addTasks.setSelected(settings.isBitSet(PREF_ADD_TASKS));
    }

    //
    // Overrides BaseDialog
    //
    @Override
    protected JComponent getDefaultFocusedComponent()
    {
        // Focus goes to the parameter table when the method has parameters, and to the name field
        // otherwise.
        int rowCount = this._paramTable.getRowCount();
        if (rowCount == 0)
        {
            return this._nameField;
        }
        return this._paramTable;
    }

    @Override
    protected void updateSettings(CopyableInteger newSettings)
    {
        // Stores the checkbox state under the same bit that setDefaults reads.
        newSettings.setBit(PREF_ADD_TASKS, this._addTasks.isSelected());
    }

    @Override
    protected int getDefaultPreferences()
    {
        // With 0 as the default, no settings bit starts set, so the add-tasks checkbox starts
        // unchecked until a saved value exists.
        return 0;
    }

    @Override
    protected String getHelpTopicID()
    {
        return "f1_jrf_dchangemethod_html";
    }
    
    @Override
    protected String getTitle()
    {
        return RefactoringArb.getString(RefactoringArb.CHANGE_METHOD);
    }
    
    @Override
    protected void updateOKButton()
    {
        // Skipped until the base dialog reports it is initialized. The name field gets its change
        // hook before _typeField is even created, so checking too early could touch fields that do
        // not yet exist.
        if (isInitialized())
        {
            String methodName = this._nameField.getText();
            NameValidation nameValidation = NameValidation.validateMethodName(methodName, true);
            boolean isValid = nameValidation.isValid();
            String message = nameValidation.getMessage();
            if (isValid)
            {
                int rowCount = this._paramTableModel.getRowCount();
                // Compares every pair of parameter names and stops at the first duplicate. For
                // example, rows named a, b, a match at i=0 and j=2, and the message ends with "a".
                // Two rows both left with an empty name also count as a duplicate.
                for (int i = 0; isValid && i < rowCount; i++)
                {
                    String name_i = this._paramTableModel.getStringAt(i, 1);
                    for (int j = i + 1; isValid && j < rowCount; j++)
                    {
                        String name_j = this._paramTableModel.getStringAt(j, 1);
                        if (name_i.equals(name_j))
                        {
                            isValid = false;
                            message = RefactoringArb.getString(RefactoringArb.DUPLICATED_PARAMETER_NAME) + name_j;
                        }
                    }
                }
            }
            // Also validate the return type
            if (isValid)
            {
                // Checks only that the return type text parses as a type; it is not resolved.
                // Failing here disables OK but keeps the message text computed above.
                String newType = this._typeField.getText();
                SourceFile owningSourceFile = this._sourceMethod.getOwningSourceFile();
                // Validate type
                if (!isValidTypeName(newType, owningSourceFile))
                {
                    isValid = false;
                }
            }
            // Shows either the validation message or the success state, and enables OK to match.
            setMessage(message, isValid);
            setOKButtonEnabled(isValid);
        }
    }
    
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
    {
        // When the dialog is about to close, a failed canClose throws a veto, which keeps the
        // dialog open with the user's edits in place.
        if (evt.getPropertyName().equals("closed"))
        {
            if (Boolean.TRUE.equals(evt.getNewValue()))
            {
                boolean canClose = canClose();
                if (!canClose)
                {
                    throw new PropertyVetoException("", evt);
                }
            }
        }
    }
    
    @Override
    public void setDlg(final JEWTDialog dlg)
    {
        super.setDlg(dlg);
        // The close listener can be registered only here, because this is the first point where
        // the hosting dialog exists.
        dlg.addVetoableChangeListener(this);
    }
    
    /**
     * Validate values. If any are invalid, complain.
     * @return whether the dialog may close
     */
    private boolean canClose()
    {
        // Commits any cell still being edited, so the checks below read the value the user last
        // typed rather than the model's older value.
        stopEditing();
        JComponent errorComponent = null;
        String errorMessage = null;
        int editParamRow = -1;
        int editParamColumn = -1;
        // Try to validate the new method name
        String newMethodName = this._nameField.getText();
        // Checks run in a fixed order: name, return type, each parameter row, then the signature
        // clash. Each later block runs only while errorMessage is still null, so only the first
        // failure is reported.
        if (!NamingUtil.isJavaIdentifier(newMethodName))
        {
            errorMessage = RefactoringArb.getString(RefactoringArb.RMDLG_INMESSAGE);
            errorComponent = this._nameField;
        }
        // Try to validate the new method return type
        if (errorMessage == null)
        {
            String newType = this._typeField.getText();
            SourceFile owningSourceFile = this._sourceMethod.getOwningSourceFile();
            if (!isValidTypeName(newType, owningSourceFile))
            {
                errorMessage = RefactoringArb.getString(RefactoringArb.INVALID_TYPE_NAME);
                errorComponent = this._typeField;
            }
        }
        // Validate each parameter row and collect its type for the signature check below
        String[] typeNames = null;
        if (errorMessage == null)
        {
            int rowCount = this._paramTableModel.getRowCount();
            // typeNames is filled only up to a failing row. The signature check below runs only
            // when every row passed, so by then every entry is set.
            typeNames = new String[rowCount];
            for (int i = 0; errorMessage == null && i < rowCount; i++)
            {
                Pair invalidData = isValidParameterRow(i);
                if (invalidData != null)
                {
                    setSelectedRow(i);
                    errorMessage = invalidData.first.toString();
                    editParamRow = i;
                    // The Pair's second value is the column to reopen for editing: 0 for type, 1
                    // for name, 2 for default.
                    editParamColumn = (Integer)invalidData.second;
                    errorComponent = this._paramTable;
                } else
                {
                    typeNames[i] = this._paramTableModel.getStringAt(i, 0);
                }
            }
        }
        JavaMethod methodWithSameSig = null;
        if (errorMessage == null)
        {
            boolean allValidTypes = true;
            // Resolves each parameter type in the method's context. If any type fails to resolve,
            // the clash check is skipped and no error is reported for it.
            JavaType[] types = new JavaType[typeNames.length];
            for (int i = 0; allValidTypes && i < typeNames.length; i++)
            {
                String typeName = typeNames[i];
                JavaType javaType = resolveType(this._javaProvider, this._callerContext, typeName);
                if (javaType != null)
                {
                    types[i] = javaType;
                } else
                {
                    allValidTypes = false;
                }
            }
            if (allValidTypes)
            {
                // Look for an existing method with the new signature
                SourceClass enclosingClass = this._sourceMethod.getEnclosingClass();
                // Looks up a method in the enclosing class with the new name and the resolved
                // parameter types.
                JavaMethod javaMethod = enclosingClass.getMethod(newMethodName, types);
                // Counts as a clash only if a different method is found whose static flag matches.
                // Finding the method itself, as when only the return type changes, is ignored.
                if (javaMethod != null && !this._sourceMethod.equals(javaMethod) && this._sourceMethod.isStatic() == javaMethod.isStatic())
                {
                    // Another method already has the new signature
                    methodWithSameSig = javaMethod;
                }
            }
        }
        // If there is an error, show warning
        boolean ret;
        if (errorMessage != null)
        {
            ret = false;
            // The error is shown first. Focus and cell editing are then queued with invokeLater so
            // they run after the message dialog and the current event finish, and the failing cell
            // is reopened when the error came from a parameter.
            MessageDialog.error(Ide.getMainWindow(), errorMessage, getTitle(), null);
            final JComponent componentToFocus = errorComponent;
            final int epr = editParamRow;
            final int epc = editParamColumn;
            // Focus and start editing once the current event has been processed
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        componentToFocus.requestFocus();
                        if (epr != -1)
                        {
                            MetSigDialog.this._paramTable.editCellAt(epr, epc);
                        }
                    }
                });
        } else
        {
            ret = true;
            if (methodWithSameSig != null )
            {
                // The message takes three arguments: {0} is the clashing method's name built with
                // an extra flag, {1} is the method being changed and {2} is the clashing method.
                String message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.METHOD_MATCHES_DO_YOU_WANT_TO_REPLACE), // {0} {1} {2}
                                                      Util.getFullMethodName(methodWithSameSig, true, true, false),
                                                      Util.getFullMethodName(this._sourceMethod, true, false, false),
                                                      Util.getFullMethodName(methodWithSameSig, true, false, false)
                                                      );
                // Answering yes records the replacement and lets the dialog close. Answering no
                // returns false, so the dialog stays open for more edits.
                boolean replace = MessageDialog.confirm(Ide.getMainWindow(), message, getTitle(), "f1_jrf_dchangemethodreplace_html" /* nls-ignore */, true);
                if (replace)
                {
                    this._replace = true;
                } else
                {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Resolves a typed name that may carry array brackets. It resolves the name with all brackets
     * removed, counts one dimension per '[' and asks the provider for the array type. For example,
     * "String[][]" resolves "String" and then asks for dimension 2. canClose treats a null result
     * as unresolvable.
     */
    static JavaType resolveType(final JavaProvider javaProvider, final CallerContext callerContext, String typeName)
    {
        // Removes every bracket wherever it appears, so "int[]" becomes "int". Other syntax, such
        // as generic arguments, is left in the text.
        String trimmedType = typeName.replaceAll("[\\[\\]]", "");  // NLS ignore

        // Figure out if the type was found in context
        JavaType javaType = callerContext.resolveTypeName(trimmedType);
        // Count the array dimensions
        int dimension = 0;
        // Each pass cuts the text just after the next '[' and adds one dimension, ending when no
        // '[' remains.
        do
        {
            int pos = typeName.indexOf('[');
            if (pos == -1)
            {
                break;
            }
            typeName = typeName.substring(pos + 1);
            dimension++;
        } while (true);
        return javaProvider.getArrayType(javaType, dimension);
    }

    /**
     * A purely syntactic check: the text is valid when the file's factory can parse it into a type
     * reference, whether or not the type resolves.
     */
    static boolean isValidTypeName(String typeName, SourceFile sourceFile)
    {
        boolean ret = false;
        SourceFactory factory = sourceFile.getFactory();
        SourceTypeReference sourceTypeReference = factory.createTypeFromText(typeName);
        if (sourceTypeReference != null)
        {
            ret = true;
        }
        return ret;
    }
    
    /**
     * Returns null for a valid row. Otherwise it returns a Pair of error message and column,
     * checking the name (column 1), then the type (column 0), then, for added rows only, the
     * default value (column 2).
     */
    @SuppressWarnings("nls")
    private Pair isValidParameterRow(int i)
    {
        // Name
        String newName = this._paramTableModel.getStringAt(i, 1);
        if (!NamingUtil.isJavaIdentifier(newName))
        {
            return new Pair(RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE), new Integer(1));
        }
        String newType = this._paramTableModel.getStringAt(i, 0);
        SourceFile owningSourceFile = this._sourceMethod.getOwningSourceFile();
        if (!isValidTypeName(newType, owningSourceFile))
        {
            // Type
            return new Pair(RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE), new Integer(0));
        }
        // If the parameter is newly added
        SourceVariable sourceVariable = this._paramTableModel.getVariableAt(i);
        // Only added parameters need a default, because existing calls already pass an argument
        // for each original parameter.
        if (sourceVariable == null)
        {
            // Default
            String defaultValue = this._paramTableModel.getStringAt(i, 2);
            // An empty default is rejected, since callers would have nothing to pass for the new
            // argument.
            if (!ModelUtil.hasLength(defaultValue))
            {
                String message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.DEFAULT_VALUE_FOR_0), newName); // {0}
                return new Pair(message, new Integer(2));
            }
            // Validate default
            SourceFactory factory = owningSourceFile.getFactory();
            // The default only has to parse as an expression; it is not checked against the
            // parameter's type.
            SourceExpression sourceExpression = factory.createExpression(defaultValue);
            if (sourceExpression == null)
            {
                String message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.INVALID_DEFAULT_VALUE_FOR_0), newName); // {0}
                return new Pair(message, new Integer(2));
            }
        }
        // done
        return null;
    }
    
    /*
     * [Implements] ActionListener
     */
    public void actionPerformed(ActionEvent e)
    {
        // Sends each button click to its handler by checking which button fired it.
        Object source = e.getSource();
        if (source == this._typeBrowse)
        {
            whenBrowse();
        } else if (source == this._moveUp)
        {
            whenMoveUp();
        } else if (source == this._moveDown)
        {
            whenMoveDown();
        } else if (source == this._add)
        {
            whenAdd();
        } else if (source == this._remove)
        {
            whenRemove();
        }
    }
    
    //
    // Private handlers
    //
    
    private void whenBrowse()
    {
        // Turns the current return type into the browser's starting selection. A resolvable name,
        // with brackets stripped, is passed as its qualified name, and otherwise the raw field
        // text is passed.
        String initialType = this._typeField.getText();
        String trimmedType = initialType.replaceAll("[\\[\\]]", "");  // NLS ignore
        
        // Figure out if the type was found in context
        JavaType javaType = this._callerContext.resolveTypeName(trimmedType);
        
        String fqTypeName;
        if (javaType != null)
        {
            fqTypeName = javaType.getQualifiedName();
        } else
        {
            fqTypeName = initialType;
        }
        String[] newType = ClassPackageBrowserV2.browseClassOrPackage(this, 
                                                                      getContext().getProject(), 
                                                                      2, 
                                                                      false, 
                                                                      null, 
                                                                      fqTypeName);
        // Only a single chosen name is accepted, and it replaces the whole field text. A cancelled
        // browse returns null and leaves the field unchanged.
        if (newType != null && newType.length == 1)
        {
            this._typeField.setText(newType[0]);
        }
    }
    
    private void whenMoveUp()
    {
        // Move up is enabled only for rows above 0, so selectedRow - 1 is never negative here.
        // Editing is stopped before the move so a pending edit is saved into the row it belongs
        // to.
        int selectedRow = this._paramTable.getSelectedRow();
        this.stopEditing();
        this._paramTableModel.moveRow(selectedRow, selectedRow, selectedRow - 1);
        setSelectedRow(selectedRow - 1);
    }

    private void whenMoveDown()
    {
        int selectedRow = this._paramTable.getSelectedRow();
        this.stopEditing();
        // Move down is enabled only when a row follows the selected one, so selectedRow + 1 is
        // always inside the table.
        this._paramTableModel.moveRow(selectedRow, selectedRow, selectedRow + 1);
        setSelectedRow(selectedRow + 1);
    }
    
    /**
     * Rid of editing components. This needs to be done by ourselves. Simply focusing
     * another component won't automatically force the current editor to stop.
     */
    private void stopEditing()
    {
        TableCellEditor cellEditor = this._paramTable.getCellEditor();
        if (cellEditor != null)
        {
            cellEditor.stopCellEditing();
        }                                                
    }
    
    private void whenAdd()
    {
        // If any row still has an empty name or type, that row is selected instead of adding
        // another. This stops the user from stacking up several blank parameter rows.
        boolean hasEmptyRow = false;
        int rowCount = this._paramTableModel.getRowCount();
        for (int i = 0; !hasEmptyRow && i < rowCount; i++)
        {
            if (this._paramTableModel.getStringAt(i, 1).length() == 0 ||
                this._paramTableModel.getStringAt(i, 0).length() == 0)
            {
                setSelectedRow(i);
                hasEmptyRow = true; // done
            }
        }
        if (!hasEmptyRow)
        {
            // Inserts the new row just below the selection and opens its type cell for editing.
            // With nothing selected, getSelectedRow is -1, so the row goes in at index 0.
            int selectedRow = this._paramTable.getSelectedRow();
            this._paramTableModel.addRow(selectedRow + 1);
            setSelectedRow(selectedRow + 1);
            this._paramTable.requestFocus();
            this._paramTable.editCellAt(selectedRow + 1, 0);
        }
    }
    
    private void whenRemove()
    {
        // Remove is enabled only when a row is selected, so the index is never -1 here.
        int selectedRow = this._paramTable.getSelectedRow();
        SourceVariable removedVariable = this._paramTableModel.getVariableAt(selectedRow);
        boolean canRemove = true;
        // A parameter that already existed and is used in the method's body needs the user's
        // confirmation before removal. A row the user added is removed without asking.
        if (removedVariable != null)
        {
            if (isUsed(this._sourceMethod, removedVariable))
            {
                int confirm = JOptionPane.showConfirmDialog(this, RefactoringArb.getString(RefactoringArb.THIS_PARAMETER_IS_USED), RefactoringArb.getString(RefactoringArb.CHANGE_METHOD), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                canRemove = confirm == JOptionPane.YES_OPTION;
            }
        }
        if (canRemove)
        {
            this._paramTableModel.removeRow(selectedRow);
            int rowCount = this._paramTableModel.getRowCount();
            // Keeps a row selected after removal. For example, removing the last of three rows
            // selects row 1, and removing the only row leaves nothing selected.
            if (selectedRow >= rowCount)
            {
                selectedRow--;
            }
            if (selectedRow >= 0)
            {
                setSelectedRow(selectedRow);
            }
        }
    }
    
    /**
     * Walks the source tree depth-first from the given element. It returns true as soon as an
     * expression resolves to the removed variable, and false only after the whole tree has been
     * searched.
     */
    private static boolean isUsed(final SourceElement sourceElement, SourceVariable removedVariable)
    {
        if (sourceElement instanceof SourceExpression)
        {
            SourceExpression sourceExpression = (SourceExpression)sourceElement;
            JavaHasType resolvedObject = sourceExpression.getResolvedObject();
            if (removedVariable.equals(resolvedObject))
            {
                return true;
            }
        }
        List children = sourceElement.getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            final SourceElement childElement = (SourceElement)children.get(i);
            if (isUsed(childElement, removedVariable))
            {
                return true;
            }
        }
        return false;
    }
    
    private void setSelectedRow(int selectedRow)
    {
        ListSelectionModel selectionModel = this._paramTable.getSelectionModel();
        // Selects exactly one row. This also fires valueChanged, which refreshes the button
        // states.
        selectionModel.setSelectionInterval(selectedRow, selectedRow);
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
        updateButtons();
    }
    
    private void updateButtons()
    {
        // With no selection the row is -1 and all three buttons are disabled. With three rows, row
        // 0 enables only down and remove, and row 2 enables only up and remove.
        int row = this._paramTable.getSelectedRow();
        this._moveUp.setEnabled(row > 0);
        this._moveDown.setEnabled(0 <= row && row < this._paramTableModel.getRowCount() - 1);
        this._remove.setEnabled(row >= 0);
    }
    
    //
    // Public interface
    //
    
    public ChangeMethodCriteria getOperation()
    {
        // Builds one MetParam per kept row in the table's new order. A parameter the user removed
        // simply has no entry.
        ArrayList metParams = new ArrayList();
        int rowCount = this._paramTableModel.getRowCount();
        // Copies the original parameter list so indexOf gives each kept parameter's old position.
        List parameters = new ArrayList(this._sourceMethod.getParameters());
        for (int row = 0; row < rowCount; row++)
        {
            final SourceVariable sourceVariable = this._paramTableModel.getVariableAt(row);
            final String tableTypeName = this._paramTableModel.getStringAt(row, 0);
            final String tableParamName = this._paramTableModel.getStringAt(row, 1);
            if (sourceVariable != null)
            {
                // Need to compare old versus new values in row and create a method parameter
                int oldPosition = parameters.indexOf(sourceVariable);
                SourceTypeReference variableSourceType = sourceVariable.getSourceType();
                String newType;
                // A null new type or new name means that part of the parameter stays the same;
                // only changed values are passed on.
                if (!ChangeMethodCriteria.isSameType(variableSourceType, tableTypeName))
                {
                    newType = tableTypeName;
                } else
                {
                    newType = null;
                }
                String oldVariableName = sourceVariable.getName();
                String newName;
                if (oldVariableName.equals(tableParamName))
                {
                    newName = null;
                } else
                {
                    newName = tableParamName;
                }
                // Existing parameters carry their old position and never a default value, since
                // existing callers already pass them an argument.
                MetParam metParam = new MetParam(oldPosition, newType, newName, null);
                metParams.add(metParam);
            } else if (tableParamName.length() != 0)
            {
                // New parameter, passed its default value
                String defaultValue = this._paramTableModel.getStringAt(row, 2);
                // Position -1 marks a parameter to insert, passed with its default value. Added
                // rows whose name is still blank are skipped entirely.
                MetParam metParam = new MetParam(-1, tableTypeName, tableParamName, defaultValue);
                metParams.add(metParam);
            }
        }
        MetParam[] params = (MetParam[])metParams.toArray(new MetParam[metParams.size()]);
        ChangeMethodCriteria ret = new ChangeMethodCriteria(this._sourceMethod, params);
        String newMethodName = this._nameField.getText();
        ret.setNewMethodName(newMethodName);
        String newTypeName = this._typeField.getText();
        ret.setNewReturnType(newTypeName);
        String accessibility = this._accessField.getSelectedItem().toString();
        // Comparing with == works here because getSelectedItem returns one of the same literal
        // String instances given to the combo. "package private" matches none of the three and
        // maps to 0, meaning no access modifier.
        int accessibilityModifier =
            accessibility == "public" ? java.lang.reflect.Modifier.PUBLIC 
            : accessibility == "protected" ? java.lang.reflect.Modifier.PROTECTED
            : accessibility == "private" ? java.lang.reflect.Modifier.PRIVATE
            : 0;

        ret.setAccessibility(accessibilityModifier);
        ret.setUseTaks(this._addTasks.isSelected());
        // Tells the refactoring whether the user agreed in canClose to replace the method that
        // already has the new signature.
        ret.setUseExistingMethod(this._replace);
        return ret;
    }
}
