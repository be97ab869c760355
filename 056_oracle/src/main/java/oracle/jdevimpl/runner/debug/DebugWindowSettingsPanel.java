/*
 * Displays the debugger options page and copies values between its Swing controls and a
 * DebugWindowSettings object. onEntry and onExit both get that object from the TraversableContext
 * under DebugWindowSettings.KEY_SETTINGS. onEntry loads every field the page shows into the
 * controls. onExit checks the local port range, then writes the controls back into the same
 * object. The constructor builds and lays out the controls only once, so the two callbacks must
 * not create controls. The one ItemListener keeps the port range min and max controls enabled only
 * while the local port range checkbox is ticked.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.bali.ewt.spinBox.SpinBuddy;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * The Preference/Options page for the debug options panel.
 */
public final class DebugWindowSettingsPanel 
  extends DefaultTraversablePanel 
  implements ItemListener
{
  /**
   * Creates every control before the layout helpers run, because those helpers add the fields and
   * would add null components if run earlier.
   */
  public DebugWindowSettingsPanel()
  {
    HelpSystem.getHelpSystem().registerTopic( this, "f1_deb_projset_debugwin_html" );

    contextMenusCheckBox                 = new JCheckBox();
    toolTipCheckBox               = new JCheckBox();
    toolbarCheckBox               = new JCheckBox();
    connectionRetriesLabel        = new JLabel();
    // The spin box limits the retry count to the range 0 to 1000.
    connectionRetriesBox          = new NumericSpinBox( 0, 1000 );
    promptHostDatabaseCheckBox    = new JCheckBox();
    localPortRangeCheckBox        = new JCheckBox();
    localPortRangeMinLabel        = new JLabel();
    // Both port spin boxes accept 0 to 65535, the full TCP port range; the order of min and max is
    // checked later in onExit.
    localPortRangeMinBox          = new NumericSpinBox( 0, 65535 );
    localPortRangeMaxLabel        = new JLabel();
    localPortRangeMaxBox          = new NumericSpinBox( 0, 65535 );
    
    startRunningRadio             = new JRadioButton();
    startStepOverRadio            = new JRadioButton();
    startStepIntoRadio            = new JRadioButton();
    
    // The button group makes the three start radios mutually exclusive, so onExit can test them
    // one by one and get a single answer.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add( startRunningRadio );
    buttonGroup.add( startStepOverRadio );
    buttonGroup.add( startStepIntoRadio );

    
    ResourceUtils.resButton( contextMenusCheckBox, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_CONTEXT_MENUS_CHECKBOX ) );
    ResourceUtils.resButton
      ( toolTipCheckBox, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_TOOLTIP_CHECKBOX ) );
    ResourceUtils.resButton
      ( toolbarCheckBox, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_TOOLBAR_CHECKBOX ) );
    ResourceUtils.resLabel
      ( connectionRetriesLabel, connectionRetriesBox, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_CONNECTION_RETRIES ) );    
    ResourceUtils.resButton
      ( promptHostDatabaseCheckBox, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_PROMPT_HOST_DATABASE_CHECKBOX ) );
    ResourceUtils.resButton
      ( localPortRangeCheckBox, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_LOCAL_PORT_RANGE_CHECKBOX ) );
    ResourceUtils.resLabel
      ( localPortRangeMinLabel, localPortRangeMinBox, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_LOCAL_PORT_RANGE_MIN_LABEL ) );
    ResourceUtils.resLabel
      ( localPortRangeMaxLabel, localPortRangeMaxBox, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_LOCAL_PORT_RANGE_MAX_LABEL ) );
      
    ResourceUtils.resButton
      ( startRunningRadio, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_START_RUNNING ) );
    ResourceUtils.resButton
      ( startStepOverRadio, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_START_STEPOVER ) );
    ResourceUtils.resButton
      ( startStepIntoRadio, DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_START_STEPINTO ) );

      
    // Only this checkbox has a listener; the other controls are read once, when onExit runs.
    localPortRangeCheckBox.addItemListener( this );
  
    // Right-aligns the numeric text in each spin box, but only where its buddy is a JTextField.
    setSpinBuddyAlignment( connectionRetriesBox );
    setSpinBuddyAlignment( localPortRangeMinBox );
    setSpinBuddyAlignment( localPortRangeMaxBox );

    setLayout( new GridBagLayout() );
    
    int y = 0;
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each such row spans all columns; y++
    // gives each component its own row.
    add( contextMenusCheckBox   , new GridBagConstraints( 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 0, 5 ), 0, 0 ) );
    add( toolTipCheckBox        , new GridBagConstraints( 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0, 5 ), 0, 0 ) );
    add( toolbarCheckBox        , new GridBagConstraints( 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0, 5 ), 0, 0 ) );
    // The retries row uses gridwidth 1 and fill NONE, so its label and box keep their preferred
    // size and stay on the left.
    add( makeConnectionRetriesPanel()
                                , new GridBagConstraints( 0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE      , new Insets( 5, 5, 0, 0 ), 0, 0 ) );
    add( promptHostDatabaseCheckBox
                                , new GridBagConstraints( 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0, 5 ), 0, 0 ) );
    
    add( makeLocalPortRangePanel()
                                , new GridBagConstraints( 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 5, 0, 5 ), 0, 0 ) );
    add( makeStartPanel()
                                , new GridBagConstraints( 0, y++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 5, 0, 5 ), 0, 0 ) );
                               
    // Takes all extra vertical space (weighty 1.0), which keeps the rows above pinned to the top
    // of the page.
    add( new JLabel()           , new GridBagConstraints( 0, y, 0, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
  }
  
  private void setSpinBuddyAlignment( NumericSpinBox box )
  {
    SpinBuddy buddy = box.getSpinBuddy();
    // If the buddy is some other component, the box keeps its default alignment.
    if ( buddy instanceof JTextField )
    {
      ((JTextField)buddy).setHorizontalAlignment( SwingConstants.RIGHT );
    }
  }
  
  /**
   * Puts the label and spin box side by side in one sub-panel, with a 5-pixel gap between them.
   */
  private JPanel makeConnectionRetriesPanel()
  {
    JPanel panel = new JPanel( new GridBagLayout() );
    
    panel.add( connectionRetriesLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    panel.add( connectionRetriesBox  , new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
    
    return panel;
  }
  
  /**
   * Lays out two rows: the checkbox alone on top, then min label, min box, max label and max box
   * in columns 0 to 3. The 25-pixel left inset indents them under the checkbox.
   */
  private JPanel makeLocalPortRangePanel()
  {
    JPanel panel = new JPanel( new GridBagLayout() );
    int y = 0;
    
    panel.add( localPortRangeCheckBox
                                , new GridBagConstraints( 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    panel.add( localPortRangeMinLabel
                                , new GridBagConstraints( 0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 25, 0, 0 ), 0, 0 ) );    
    panel.add( localPortRangeMinBox, new GridBagConstraints( 1, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 5, 0, 0 ), 0, 0 ) );
    panel.add( localPortRangeMaxLabel
                                , new GridBagConstraints( 2, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 10, 0, 0 ), 0, 0 ) );    
    panel.add( localPortRangeMaxBox, new GridBagConstraints( 3, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 3, 5, 0, 0 ), 0, 0 ) );
    
    return panel;
  }

  
  /**
   * Stacks a caption above the three start radios, which are indented 25 pixels, and ends with a
   * filler label that takes any spare space.
   */
  private JPanel makeStartPanel()
  {
    JPanel startPanel = new JPanel( new GridBagLayout() );
    
    JLabel startLabel = new JLabel( DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_START_LABEL ) );
    
    int y = 0;
    startPanel.add( startLabel, new GridBagConstraints( 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
    startPanel.add( startRunningRadio, new GridBagConstraints( 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 25, 2, 0 ), 0, 0 ) );
    startPanel.add( startStepOverRadio, new GridBagConstraints( 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 25, 2, 0 ), 0, 0 ) );
    startPanel.add( startStepIntoRadio, new GridBagConstraints( 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 25, 2, 0 ), 0, 0 ) );
    
    startPanel.add( new JLabel()
                                , new GridBagConstraints( 0, y, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    return startPanel;
  }
  
  /**
   * Reads the checkbox state instead of an event value, so it works both from the listener and
   * from onEntry.
   */
  private void enableLocalPortRange()
  {
    boolean enabled = localPortRangeCheckBox.isSelected();
    localPortRangeMinLabel.setEnabled( enabled );
    localPortRangeMinBox.setEnabled( enabled );
    localPortRangeMaxLabel.setEnabled( enabled );
    localPortRangeMaxBox.setEnabled( enabled );
  }


  /**
   * Expects the context to hold a DebugWindowSettings under KEY_SETTINGS. Only the fields this
   * page shows are loaded; the other fields of that object are left as they are.
   */
  public void onEntry( TraversableContext tc )
  {
    DebugWindowSettings settings = 
      (DebugWindowSettings) tc.find( DebugWindowSettings.KEY_SETTINGS );

    contextMenusCheckBox.setSelected( settings.isContextMenusOnMainMenu() );
    toolTipCheckBox.setSelected( settings.isShowToolTipInCodeEditor() );
    toolbarCheckBox.setSelected( settings.isShowToolbarInLogWindow() );
    connectionRetriesBox.setIntValue( settings.getConnectionRetries() );
    promptHostDatabaseCheckBox.setSelected( settings.isPromptForDebuggerHostForDatabaseDebugging() );
    localPortRangeCheckBox.setSelected( settings.isLocalPortRange() );
    localPortRangeMinBox.setIntValue( settings.getLocalPortRangeMin() );
    localPortRangeMaxBox.setIntValue( settings.getLocalPortRangeMax() );
    
    // Called directly because setSelected notifies ItemListeners only when the state actually
    // changes, so loading an unchanged value would leave the enabled state out of date.
    enableLocalPortRange();
    
    // Clears all three radios before selecting the one that matches the stored option.
    startRunningRadio.setSelected( false );
    startStepOverRadio.setSelected( false );
    startStepIntoRadio.setSelected( false );
    
    // Any stored option other than step over or step into, including one not known here, selects
    // Running.
    String startOption = settings.getStartOption();
    if ( startOption.equals( DebugWindowSettings.START_STEPOVER ) )
    {
      startStepOverRadio.setSelected( true );
    }

    else if ( startOption.equals( DebugWindowSettings.START_STEPINTO ) )
    {
      startStepIntoRadio.setSelected( true );
    }

    else
    {
      startRunningRadio.setSelected( true );
    }
  }

  
  /**
   * Validates before writing anything, so a rejected range leaves the settings object unchanged
   * and the thrown TraversalException keeps the user on the page.
   */
  public void onExit( TraversableContext tc ) throws TraversalException
  {
    // The range is checked only while it is enabled; a disabled range may hold min greater than
    // max.
    if ( localPortRangeCheckBox.isSelected() )
    {
      // Equal values pass: for example, min 5000 with max 5000 is allowed, while min 5000 with max
      // 4000 throws.
      if ( localPortRangeMinBox.getIntValue() > localPortRangeMaxBox.getIntValue() )
      {
        throw new TraversalException( DbgArb.getString( DbgArb.DEBUGGER_SETTINGS_LOCAL_PORT_RANGE_ERROR ) );
      }
    }
  
    DebugWindowSettings settings =
      (DebugWindowSettings) tc.find( DebugWindowSettings.KEY_SETTINGS );

    settings.setContextMenusOnMainMenu( contextMenusCheckBox.isSelected() );
    settings.setShowToolTipInCodeEditor( toolTipCheckBox.isSelected() );
    settings.setShowToolbarInLogWindow( toolbarCheckBox.isSelected() );
    settings.setConnectionRetries( connectionRetriesBox.getIntValue() );
    settings.setPromptForDebuggerHostForDatabaseDebugging( promptHostDatabaseCheckBox.isSelected() );
    settings.setLocalPortRange( localPortRangeCheckBox.isSelected() );
    // Min and max are saved even when the range checkbox is off, so the values are still there
    // when it is ticked again.
    settings.setLocalPortRangeMin( localPortRangeMinBox.getIntValue() );
    settings.setLocalPortRangeMax( localPortRangeMaxBox.getIntValue() );
    
    // Maps the selected radio back to its option string, and falls back to START_RUNNING when
    // neither step radio is selected.
    String startOption;
    if ( startStepOverRadio.isSelected() )
    {
      startOption = DebugWindowSettings.START_STEPOVER;
    }
    else if ( startStepIntoRadio.isSelected() )
    {
      startOption = DebugWindowSettings.START_STEPINTO;
    }
    else
    {
      startOption = DebugWindowSettings.START_RUNNING;
    }
    settings.setStartOption( startOption );
  }


  /**
   * Only localPortRangeCheckBox registers this listener; the source check guards against any other
   * source being added later.
   */
  public void itemStateChanged( ItemEvent e )
  {
    Object source = e.getSource();
    if ( source == localPortRangeCheckBox )
    {
      enableLocalPortRange();
    }
  }

  /**
   * The control fields are created in the constructor and then reused across every onEntry and
   * onExit call.
   */
  private JCheckBox contextMenusCheckBox;

  private JCheckBox toolTipCheckBox;
  private JCheckBox toolbarCheckBox;

  private JLabel connectionRetriesLabel;
  private NumericSpinBox connectionRetriesBox;
  
  private JCheckBox promptHostDatabaseCheckBox;
  private JCheckBox localPortRangeCheckBox;
  private JLabel localPortRangeMinLabel;
  private NumericSpinBox localPortRangeMinBox;
  private JLabel localPortRangeMaxLabel;
  private NumericSpinBox localPortRangeMaxBox;

  private JRadioButton startRunningRadio;
  private JRadioButton startStepOverRadio;
  private JRadioButton startStepIntoRadio;
  
}
