/*
 * Shows a modal one-page dialog for entering or choosing a debugger host name, and returns the
 * chosen name. The combo box lists the history stored as "DebuggerHost", and the OK button stays
 * enabled only while the editor text is non-empty. The static showDebuggerHostDialog builds the
 * panel, wraps it in a dialog, hands the dialog back to the panel, and runs it. A static field
 * carries the last accepted host over to the next dialog.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.HistoryList;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;

/*===========================================================================+|This dialog allows you to enter/choose a new debugger host, and         ||returns it.                                                              ||===========================================================================*/
final class DebuggerHostDialog 
  extends JPanel
  implements 
    ItemListener,
    DocumentListener,
    ActionListener
{
  /*-------------------------------------------------------------------------+
  |STATIC METHODS                               												                     |
  +-------------------------------------------------------------------------*/
  static String showDebuggerHostDialog( String host )
  {
    // The panel is built before the dialog exists; setJEWTDialog must run before any edit event
    // reaches processChange, because processChange uses dlg.
    DebuggerHostDialog panel = new DebuggerHostDialog( host );
    String title = DbgArb.getString( DbgArb.DEBUGGER_HOST_DATABASE_TITLE );
    JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog
      ( panel, panel.hostEditor, title );
    panel.setJEWTDialog( dialog );
    // clear the help button bit
    dialog.setButtonMask( dialog.getButtonMask() & 
      ~2 );
    // Sets the first OK state by hand; later changes come from the document and item listeners.
    dialog.setOKButtonEnabled( panel.canOk() );
    HelpSystem.getHelpSystem().registerTopic( panel,
      "f1_deb_hostname_html" );
    
    // On OK, getHost records the selection as the most recent host and returns it.
    if ( WizardLauncher.runDialog( dialog ) )
    {
      return panel.getHost();
    }
    else
    {
      // On cancel, the host passed in is returned unchanged, which may be null.
      return host;
    }
  }

  /*-------------------------------------------------------------------------+
  |INSTANCE METHODS                           												               |
  +-------------------------------------------------------------------------*/
  private DebuggerHostDialog( String host )
  { 
    super( new GridBagLayout() );
    JLabel       label;
    JTextArea    dbgLabel;
    String dbgString;
    
    label = new JLabel();
    // Makes sure the given host and the last accepted host are both in the history list before it
    // fills the combo box.
    hostHistoryList = Ide.loadHistoryList( "DebuggerHost" );
    if ( null != host )
    {
      hostHistoryList.update( host );
    }
    if ( null != mostRecentHost )
    {
      hostHistoryList.update( mostRecentHost );
    }
    
    hostComboBox = new JComboBox( hostHistoryList.getHistory() );
    hostComboBox.setEditable( true );
    hostEditor = (JTextField)hostComboBox.getEditor().getEditorComponent();
    hostComboBox.addActionListener( this );
    ResourceUtils.resLabel( label, hostEditor, DbgArb.getString( DbgArb.DEBUGGER_HOST_DATABASE_LABEL ) );
    
    // The initial selection prefers the last accepted host, then the host passed in, and otherwise
    // selects an empty string.
    if ( null != mostRecentHost )
    {
      IdeUtil.comboBoxSelectItem( hostComboBox, mostRecentHost );
    }
    else if ( null != host )
    {
      IdeUtil.comboBoxSelectItem( hostComboBox, host );
    }
    else
    {
      IdeUtil.comboBoxSelectItem( hostComboBox, "" );
    }
    
    dbgString = DbgArb.format( DbgArb.DEBUGGER_HOST_DATABASE_PROMPT, Ide.getProgramShortName() );
    final int numCols = 50;
    // Sizes the text area by character count: for example, a 120-character prompt gives 120 / 50 +
    // 1 = 3 rows. Word wrap then breaks the text at word boundaries.
    final int numRows = dbgString.length() / numCols + 1;
    dbgLabel = new JTextArea( dbgString, numRows, numCols );
    dbgLabel.setBackground( label.getBackground() );
    dbgLabel.setFont( label.getFont() );
    dbgLabel.setEditable( false );
    dbgLabel.setLineWrap( true );
    dbgLabel.setWrapStyleWord( true );
    
    int y = 0;   
    add( label,      new GridBagConstraints( 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0 ) );
    add( hostComboBox, new GridBagConstraints( 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0 ) );
    add( dbgLabel,   new GridBagConstraints( 0, y,   0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH      , new Insets(0, 5, 0, 5), 0, 0 ) );

    // Listens to the editor's document so that typing updates the OK button before any item is
    // selected.
    IdeUtil.addComboBoxDocumentListener( hostComboBox, this );
    hostComboBox.addItemListener(this);
  }
  
  private void setJEWTDialog( JEWTDialog dialog )
  {
    this.dlg = dialog;
  }
  
  private void processChange()
  {
    dlg.setOKButtonEnabled( canOk() );
  }
  
  /**
   * Enables OK only for non-empty editor text; any exception while reading the text also counts as
   * not allowed.
   */
  private boolean canOk()
  {
    try
    {
      return hostEditor.getText().length() > 0;
    }
    catch( Exception e )
    {
      return false;
    }
  }
  
  /**
   * Copies the selected combo item into the editor text, so the text field shows what was just
   * picked.
   */
  public void actionPerformed( ActionEvent e )
  {
    Object o = e.getSource();
    
    if ( o == hostComboBox )
    {
      hostEditor.setText( (String)hostComboBox.getSelectedItem() );
    }
  }

  public void changedUpdate( DocumentEvent e )
  {
    processChange();
  }
  
  public void insertUpdate( DocumentEvent e )
  {
    processChange();
  }

  public void removeUpdate( DocumentEvent e )
  {
    processChange();
  }

  public void itemStateChanged( ItemEvent e )
  {
    processChange();
  }
  
  /**
   * Reads the selection through the history list and stores it in the static mostRecentHost, which
   * the next dialog selects first.
   */
  private String getHost()
  {
    mostRecentHost = hostHistoryList.comboBoxGetSelectedItem( hostComboBox );
    return mostRecentHost;
  }

  /*-------------------------------------------------------------------------+
  |INSTANCE FIELDS                                                           |
  +-------------------------------------------------------------------------*/  
  private JEWTDialog dlg;
  private HistoryList hostHistoryList;
  private JComboBox hostComboBox;
  private JTextField hostEditor;
  /**
   * Static, so one value is shared by every dialog instance in the process.
   */
  private static String mostRecentHost;
}
