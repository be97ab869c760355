package oracle.jdeveloper.refactoring.dialogs;

import java.awt.GridBagLayout;

import javax.swing.ButtonModel;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.TreeCellCheckedEvent;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.resource.CommonIconsUtils;

/** Base class for most Refactoring dialogs.
 */
public abstract class BaseDialog extends JPanel
{
  /**
   * Initializes the dialog with the key under which its settings are stored
   * and the IDE context.
   * 
   * @param preferenceKey
   * @param context
   */ 
  protected BaseDialog(String preferenceKey, Context context)
  {
    super(new GridBagLayout());    
    
    // init() runs before the fields are assigned. It starts _okButtonEnabled at true, so
    // setOKButtonEnabled(true) does nothing until some call has passed false.
    init();
    
    _preferenceKey = preferenceKey;
    _context = context;
  }

  /**
   * This method should be called once the concrete dialog instance (JEWTDialog)
   * has been built, so that BaseDialog can update its state appropriately. This
   * method is safe to call from a subclass.
   * 
   * @param dlg
   */
  public void setDlg(JEWTDialog dlg)
  {   
    // _dlg must be set before updateOKButton runs. The deferred update in setOKButtonEnabled reads
    // getDlg() and does nothing while it is null, and isInitialized() becomes true only from here.
    this._dlg = dlg;
    
    //tell BaseDialog where focus should go by default
    JComponent focusedComponent = getDefaultFocusedComponent();
    _dlg.setInitialFocus(focusedComponent);
    
    updateOKButton();
  }   
  
  /**
   * 
   * @return the context passed into this dialog
   */
  protected Context getContext()
  {
     return _context;     
  }
  
  /**
   * 
   * @return the JEWTDialog used to host the dialog
   */
  private JEWTDialog getDlg()
  {
    return _dlg;
  }
  
  /**
   * 
   * @return true if this dialog has been initialized
   */
  protected boolean isInitialized()
  {
     // True once setDlg has been called, whether by runDialog or directly by a subclass.
     return getDlg()!=null;
  }
   
  /**
   * Retrieves the settings for this dialog from the IdeSettings service. 
   * If no settings are found, new default settings are created.
   */
  protected CopyableInteger getSettings()
  {
    IdeSettings settings = Ide.getSettings();  
    // The stored value must be a CopyableInteger, or this cast throws ClassCastException.
    CopyableInteger ret = (CopyableInteger) settings.getData(_preferenceKey);

    // On first use, a value holding the subclass defaults is created and put under the same key in
    // the "oracle.jdeveloper" client setting.
    if (ret == null)
    {
      ret = new CopyableInteger();
      ret.setValue(getDefaultPreferences());
      
      ClientSetting setting = ClientSetting.findOrCreate("oracle.jdeveloper");
      setting.putData(_preferenceKey, ret);
    }
    
    return ret;
  }

  /**
   * Runs the dialog.
   * @return true if the user pressed OK, false otherwise
   */
  public boolean runDialog()
  {
    IdeMainWindow mainWindow = Ide.getMainWindow();
    String helpTopicID = getHelpTopicID();   
    // The help topic is registered on this panel before the hosting dialog exists.
    HelpSystem.getHelpSystem().registerTopic(this, helpTopicID);
    
    String title = getTitle();
    JEWTDialog dlg = new JEWTDialog(mainWindow, title, 7);  
    
    // setDlg also sets the initial focus and calls updateOKButton. Subclasses must have their
    // components built before runDialog is called.
    setDlg(dlg);
  
    dlg.setContent(this);
    dlg.setResizable(true);
  
    boolean b = WizardLauncher.runDialog(dlg);
    
    // Settings are written only when the user confirmed the dialog. Cancelling leaves the stored
    // flags untouched.
    if (b)
    {
      updateSettings();
    }
    
    return b;    
  }
  
  /**
   * Disables or enables the OK button. Processing 
   * takes place on the AWT Event Dispatching Thread.
   * @param enabled
   */
  protected void setOKButtonEnabled(final boolean enabled)
  {
    // Compares with the last requested value, not with the dialog's current state. Repeated calls
    // with the same value schedule nothing.
    if (_okButtonEnabled!=enabled)
    {
      _okButtonEnabled = enabled;
      
      // The change is always deferred with invokeLater, even on the event thread. The runnable
      // applies whatever _okButtonEnabled holds when it runs, so only the latest request takes
      // effect. If no dialog is set by then, nothing is applied.
      Runnable r = new Runnable()
      {
         public void run()
         {
           JEWTDialog dlg = getDlg();
           
           if (dlg!=null && (dlg.isOKButtonEnabled()!=_okButtonEnabled))
           {             
             dlg.setOKButtonEnabled(_okButtonEnabled);
           }           
         }
      };
      
      SwingUtilities.invokeLater(r);            
    }
  }
  
  /**
   * Performs misc. initialization
   */
  private void init()
  {
    _okButtonEnabled = true;
  }
  
  /**
   * Returns the title of the dialog
   * @return
   */
  protected abstract String getTitle();  
  
  /** 
   * Returns the default preferences for this dialog
   */
  protected abstract int getDefaultPreferences();

  /**
   * Updates the OK button.
   */
  protected abstract void updateOKButton();
  
  /**
   * Allows subclasses to update their settings. This is called after a 
   * successful dialog invocation. This method will only be called by 
   * {@ link #updateSettings() }.
   * @param settings the integer containing the bit flags of the options
   */
  protected abstract void updateSettings(CopyableInteger settings);
  
  /**
   * Returns the JComponent that should have focus by default.
   */
  protected abstract JComponent getDefaultFocusedComponent();

  /**
   * Returns the help topic ID for this dialog
   */
  protected abstract String getHelpTopicID();
  
  /** 
   * The key under which the dialog settings are stored
   */  
  private String _preferenceKey;
  
  /** 
   * The IDE context
   */
  private Context _context;
  
  /**
   * Stores whether the prefer new tab check-box was checked or not.
   */
  protected static boolean _preferNewTabChecked;

  /**
   * The concrete instance of JEWTDialog represented by this BaseDialog
   */
  private JEWTDialog _dlg;  
  
  /**
   * Should the OK button be enabled in this dialog?
   */
  private boolean _okButtonEnabled;  
  

  /**
   * 
   * @return true if the prefer new tab check-box was checked
   */
  public static boolean isPreferNewTabChecked()
  {
    // Static, so the value is shared by every dialog, not kept per instance.
    return _preferNewTabChecked;
  }

  
  /**
   * Updates the state of the UI check-box that the user may have ticked.
   * @param preferNewTabChecked
   */
  public static void setPreferNewTabChecked(boolean preferNewTabChecked)
  {
    _preferNewTabChecked = preferNewTabChecked;
  }
  
  /** 
   * Allows users to specify an error or warning message if they so desire.
   * @param message
   * @param isWarning
   */
  protected void setMessage(String message, boolean isWarning)
  {
     // A null message is treated as empty, which clears both the text and the icon.
     if (message==null)
     {
       message = "";       
     }
     
     // setMessageLabel must have been called first, or _messageLabel is null here.
     _messageLabel.setText(message);
     
     Icon icon;
     
     // An empty message shows no icon. Otherwise isWarning chooses between the warning and the
     // error icon.
     if (message.length()==0)
     {
       icon = null;
     }
     else
     {
       icon = 
        isWarning ? 
            CommonIconsUtils.getWarningIcon() : CommonIconsUtils.getErrorIcon();
     }     
     
     _messageLabel.setIcon(icon);
     _messageLabel.setToolTipText(message);
  }
  
  /**
   * Sets the label to display in the message area of the dialog.
   * @param messageLabel
   */
  protected void setMessageLabel(JLabel messageLabel)
  {
     _messageLabel = messageLabel;
     
     //allow tooltips to work
     _messageLabel.setFocusable(true);
  }
  
  /**
   * Makes the dialog update the state of the OK button whenever the state of the 
   * text component changes.
   * @param textComponent
   */
  protected final void updateOnChanges(JTextComponent textComponent)
  {
    Document document = textComponent.getDocument();
    // Every registration shares one listener instance, so all change sources end in the same
    // updateOKButton call.
    UpdateOnChanges updateOnChanges = getUpdateOnChangesListener();
    
    document.addDocumentListener(updateOnChanges);
  }
  
  /**
   * Makes the dialog update the state of the OK button whenever the state of the 
   * text component changes.
   * @param comboBox
   */
  protected final void updateOnChanges(JComboBox comboBox)
  {
    ComboBoxEditor editor = comboBox.getEditor();
    // Assumes the combo box editor component is a JTextField. Any other editor component throws
    // ClassCastException here.
    JTextField textComponent = (JTextField) editor.getEditorComponent();
    Document document = textComponent.getDocument();
    UpdateOnChanges updateOnChanges = getUpdateOnChangesListener();
    
    document.addDocumentListener(updateOnChanges);
  }
  
  /**
   * Makes the dialog update the state of the OK button whenever the state 
   * of the checkbox changes.
   * @param checkBox
   */
  public void updateOnChanges(JCheckBox checkBox)
  {
    ButtonModel buttonModel = checkBox.getModel();
    buttonModel.addChangeListener(getUpdateOnChangesListener());
  }
 
  /**
   * 
   * @param table
   */
  public void updateOnChanges(JTable table)
  {
    TableModel tableModel = table.getModel();
    tableModel.addTableModelListener(getUpdateOnChangesListener());
  }

  /**
   * 
   * @param tree
   */
  protected final void updateOnTreeCellChecked(CustomJTree tree)
  {
     UpdateOnChanges updateOnChanges = getUpdateOnChangesListener();
     
     tree.addTreeCellCheckedListener(updateOnChanges);
  }
  
  /**
   * 
   * @param list
   */
  public void updateOnSelectionChange(JList list)
  {
    ListSelectionModel listSelectionModel = list.getSelectionModel();
    UpdateOnChanges updateOnChanges = getUpdateOnChangesListener();
    
    listSelectionModel.addListSelectionListener(updateOnChanges);
  }
  
  /**
   * 
   * @param tree
   */
  public void updateOnSelectionChange(JTree tree)
  {    
    UpdateOnChanges updateOnChanges = getUpdateOnChangesListener();
    
    tree.addTreeSelectionListener(updateOnChanges);
  }
  
 /**
  * Saves any options that were changed by the user inside the dialog
  */
  private void updateSettings()
  {
    // getSettings creates defaults if none exist. The subclass then changes the returned object in
    // place, and no separate store call follows.
    CopyableInteger settings  = getSettings();
    updateSettings(settings);
  }
  
  /**
   * Every event type just calls updateOKButton and ignores the event itself. Subclasses must work
   * out the button state from their components.
   */
  private class UpdateOnChanges 
        implements ChangeListener, TreeCellCheckedListener, 
                   TreeSelectionListener, ListSelectionListener, 
                   DocumentListener, TableModelListener
  {
    public void changedUpdate(DocumentEvent e)
    {
      updateOKButton();
    }

    public void insertUpdate(DocumentEvent e)
    {
      updateOKButton();
    }

    public void removeUpdate(DocumentEvent e)
    {
      updateOKButton();
    }

    public void valueChanged(ListSelectionEvent e)
    {
      updateOKButton();      
    }

    public void valueChanged(TreeSelectionEvent e)
    {
      updateOKButton(); 
    }

    public void cellChecked(TreeCellCheckedEvent e)
    {
      updateOKButton(); 
    }

    public void cellUnchecked(TreeCellCheckedEvent e)
    {
      updateOKButton();       
    }

    public void stateChanged(ChangeEvent e)
    {  
      updateOKButton();
    }

    public void tableChanged(TableModelEvent e)
    {
      updateOKButton();      
    }
    
    private UpdateOnChanges()
    {
    }
  }
  
  /**
   * A listener that is reused for all change events.
   */
  private UpdateOnChanges _updateOnChangesListener;
  
  /**
   * Returns a listener whose sole purpose is to wrap a
   * call to updateOKButton(). This method will return the same instance
   * for all recipients of change events.
   * @return
   */
  private UpdateOnChanges getUpdateOnChangesListener()
  {
    // Created lazily and then reused, so at most one instance exists per dialog.
    if (_updateOnChangesListener == null)
    {
      _updateOnChangesListener = new UpdateOnChanges();
    }
    
    return _updateOnChangesListener;
  }
  
  /** 
   * The label that shows the current error or warning message
   */
  private JLabel _messageLabel;  
}
