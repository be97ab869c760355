/*
 * Shows the events recorded by a profiling run in a sortable six-column table, with a toolbar that
 * drives the profiled process and a bottom area that shows either one event's details or
 * statistics over a multi-row selection. setData stores the event array and hands the same array
 * object to EventsArrayModel. The model sorts that array in place, so table row i is always
 * eventArray[i]. The selection listener copies the selected rows into currentItems and fills the
 * detail panel or the summary panel from them. initialize must run before any other method,
 * because it creates the model, the panel and the buttons that the rest of the code uses.
 * isAutoSelect turns the selection listener off while a sort puts the old selection back.
 */
package oracle.jdevimpl.runner.profile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.ide.Context;
import oracle.ide.IdeConstants;
import oracle.ide.controller.Controller;
import oracle.ide.controls.CustomJSplitPane;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.resource.IdeIcons;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.IntHashMap;
import oracle.javatools.util.Pair;
import oracle.jdeveloper.profiler.EventTester;
import oracle.jdeveloper.runner.Source;
import oracle.jdevimpl.runner.debug.DbgArb;
import oracle.jdevimpl.runner.run.RunArb;

/**
 * Main class for event profiles.
 */

public final class EventTable extends ProfWindow
     implements FileSavable, HTMLSavable, UpdatableSettings, ActionListener, LocationProvider
{
    /**
     * Number of columns in table view.
     */
    static final public int MAX_COLUMNS = 6;

    // Columns in table view.
    static final public int COL_EVENT = 0;
    /**
     * These indices agree with the literal column numbers 0 to 5 used by the model, the
     * comparator, updateSettings and createTablePanel, so changing one of them means changing
     * those places too.
     */
    static final public int COL_MESS  = 1;
    static final public int COL_LOC   = 2;
    static final public int COL_START = 3;
    static final public int COL_END   = 4;
    static final public int COL_DUR   = 5;


    // Table ID
    private static final String PROFILES_EVENT_TABLE_ID = "Profiler.EventTable";

    // Data for current profile
    private ProfilingProcess process;


    /**
     * Built once in initialize from a localized prefix followed by the process run title.
     * getTitleName returns it.
     */
    private String title;


    // GUI components for our current event profile window


    // GUI flag and components for toggleable columns
    private boolean[] columnShowing = new boolean[MAX_COLUMNS];
    /**
     * createTablePanel captures these TableColumn objects once, so updateSettings can remove a
     * column from the table and add the same object back later. columnShowing records which of
     * them are in the table at the moment.
     */
    private  TableColumn[] column = new TableColumn[MAX_COLUMNS];


    // Main GUI Panel
    private JPanel mainPanel;

    // set when we do programmatic selection and don't really want anything to happen
    private boolean isAutoSelect = false;

    // Raw data
    private ProfileEvent[] eventArray;
    /**
     * The events of the current selection, in table order. Entry 0 feeds the detail panel,
     * findSource and the test button. The field is null before the first selection and again after
     * termination.
     */
    private ProfileEvent[] currentItems;

    // What we use to display it.
    private EventsArrayModel dataModel;

    // Profiler panel
    private EventProfPanel epp;

    // toolbar buttons
    private JButton buttonRestart;
    private JButton buttonSnapshot;
    private JButton buttonTerminate;
    private JButton buttonRun;
    private JButton buttonPause;
    private JButton buttonClear;


    // Info panel

    private JLabel samplesLabel;

    private JLabel codePosLabel;      // one-method-long code location
    private JTextArea commentArea;    // resizable description 
    private JButton testButton;
    /**
     * Set only by setDetailPanelContent, and only when the first selected event names a helper
     * class that loads, can be created and is an EventTester. Otherwise both fields are null, and
     * doTestOnCurEvent then does nothing.
     */
    private EventTester curTester;
    private String curDetail;

    /**
     * detailPanel and sumPanel share one grid cell. The selection listener makes exactly one of
     * them visible.
     */
    private JPanel detailPanel;       // detail data panel layout  (one event)

    private JPanel sumPanel;          // detail data panel layout  (mutiple events)


    private JLabel startLabel;
    private JLabel startValue;

    private JLabel endLabel;
    private JLabel endValue;

    private JLabel durLabel;
    private JLabel durValue;

    private JLabel countLabel;
    private JLabel countValue;

    private JLabel cumtimeLabel;
    private JLabel cumtimeValue;

    private JLabel avgLabel;
    private JLabel avgValue;

    private JLabel medianLabel;
    private JLabel medianValue;

    private JLabel uniqueLabel;
    private JLabel uniqueValue;

    private JLabel minLabel;
    private JLabel minValue;

    private JLabel maxLabel;
    private JLabel maxValue;

    private JLabel devLabel;
    private JLabel devValue;



    private static final HelpInfo HELP_TOPIC = new HelpInfo(ProfArb.getString(ProfArb.HELP_EVENT_TABLE));


    /**
     * Constructor
     */
    public EventTable(ProfilingProcess p)
    {
	super();

	// process must be set before initialize, which reads its run title and passes it to the cell
	// renderers. eventArray gets an empty array so the updateSettings call at the end of
	// initialize can read its length without a null check.
	process = p;


	// Initialize to no items.
	eventArray = new ProfileEvent[0];


	// Call the common init code
	initialize();
    }


    // Replace current event profile
    public void resetProcess(ProfilingProcess p)
    {
	// Puts the toolbar back into the running state: Run and Clear disabled, everything else
	// enabled. These are the same states createToolBar starts with.
	process = p;

	buttonRestart.setEnabled(true);
	buttonSnapshot.setEnabled(true);
	buttonTerminate.setEnabled(true);
	buttonRun.setEnabled(false);
	buttonPause.setEnabled(true);
	buttonClear.setEnabled(false);

	// Empties the table for the new process. Because the length is 0, setData selects no row.
	setData(new ProfileEvent[0]);
    }


    /**
     * Write contents to a text HTML file.
     */
    public void saveToHTML(boolean full)
    {
	// The array is exported in its current table order, because the model sorts eventArray in
	// place.
	HTMLSaver hsv = new HTMLSaver(eventArray);

	hsv.SaveToFile(getContext());
    }

    /**
     * Write contents to file.
     */
    public void saveToFile()
    {
	FileSaver fs = new FileSaver(this);

	fs.save(getContext());
    }

    /**
     * Write contents to file.
     */
    public void saveToFile(DataOutputStream stream) throws IOException
    {
	// save version and the process maps
	stream.writeInt(1);
	// The stream layout is: version int 1, the process maps, the count of distinct event
	// definitions, those definitions, the count of profile events, then the profile events. A
	// reader has to consume the parts in exactly this order.
	process.saveMapsToFile(stream);


	// Write out only those events that are actually used.

	IntHashMap  usedEvents = new IntHashMap(10);
	int i;

	// Definitions are keyed by _id, so several profile entries that share one definition store it
	// only once. For example, entries whose events have ids 4, 4 and 7 leave 2 definitions in the
	// map.
	for (i=0; i<eventArray.length; i++)
	{
	    BasicEvent ev = eventArray[i].getEvent();
	    usedEvents.put(ev._id, ev);
	}

	// The count is written before the records so a reader knows how many definitions follow.
	stream.writeInt(usedEvents.size());
	for (Iterator it=usedEvents.iterator(); it.hasNext(); )
	{
	    BaseSavable o = (BaseSavable)it.next();
	    o.saveToFile(stream);
	}

	// And finally the event array.
	stream.writeInt(eventArray.length);
	// The events are written in the current sort order, which is not necessarily the order in
	// which they were recorded.
	for (i=0; i<eventArray.length; i++) eventArray[i].saveToFile(stream);
    }

    /**
     * Set the table data.
     */

    public void setData(ProfileEvent[] events)
    {
	// This stores a reference, not a copy. setDatas sorts this same array object, which keeps
	// eventArray aligned with the table rows; the selection listener depends on that alignment.
	// events must not be null.
	eventArray = events;

	dataModel.setDatas(events);

	// Selecting row 0 fires the selection listener, because isAutoSelect is false here, so the
	// detail panel is filled right after a load.
	if (events.length > 0) selectByRow(0);
    }


    /**
     * Tasks to do at termination.
     */

    public void notifyProcessEnd()
    {
	// The button changes run later on the Swing event thread, whichever thread calls this method.
	SwingUtilities.invokeLater(new EventRunner(EventRunner.PROC_END_ACTION));
    }


    public Component getGUI()
    {
	return mainPanel;
    }
    public Controller getController()
    {
	return null;
    }
    public Context getContext(EventObject event)
    {
	// The context comes from the process and has this view and the triggering event set on it. The
	// table popup passes the mouse event in through this method.
	Context context = process.getContext();
	context.setView(this);
	context.setEvent(event);
	return context;
    }


    /**
     * Internal initialization function.
     */
    public void initialize()
    {
	// Set the title
	title = ProfArb.getString(ProfArb.EVENT_TABLE_TITLE) + process.getRunTitle();



	// Add the toolbar across the top.
	JToolBar toolBar = createToolBar();


	// JTable data display */
	JComponent tablePanel=createTablePanel();

	// bottom panel
	JPanel bottomPanel = createBottomPanel();
	    

	// The table goes on top and the detail/summary area below, with the user able to drag the
	// divider between them.
	JSplitPane infoPanel = new CustomJSplitPane(JSplitPane.VERTICAL_SPLIT, 
			   true, 
			   tablePanel, 
			   bottomPanel);


	infoPanel.setBorder(BorderFactory.createEmptyBorder());

	infoPanel.setDividerLocation(0.80);
	// A resize weight of 1.0 gives all extra height to the table when the window grows, so the
	// bottom panel keeps its height.
	infoPanel.setResizeWeight(1.0);


	// Wrap all up in a single JComponent
	mainPanel = new JPanel(new BorderLayout());

	// Set up our component heirarchy

	mainPanel.setBorder(BorderFactory.createEmptyBorder());

	mainPanel.add(toolBar, BorderLayout.NORTH);
	mainPanel.add(infoPanel, BorderLayout.CENTER);

	// This runs last because it needs epp, dataModel and column, all of which createTablePanel
	// sets. It hides any columns the saved settings turn off, starting from all six shown.
	updateSettings();
    }

    //////////////////////////////////////////////////////////////////////////////////
    //
    // Overide Helpers

    public String getTabName()
    {
	return process.getTabName();
    }

    public  Icon getTabIcon()
    {
	return process.getIcon();
    }

    public String getTitleName()
    {
	return title;
    }

    public void actionPerformed(ActionEvent e)
    {
	Object source = e.getSource();

	// Mouse clicks come in here, and Ctrl-key bindings come in through MyAction. Both reach
	// whenActionPerformed, so both paths make the same button-state changes.
	whenActionPerformed(source);
    }


    /**
     * The source is matched by identity against the toolbar and test buttons. Only Run and Pause
     * change the enabled states here: Run leaves Pause and Snapshot usable, and Pause leaves Run
     * and Clear usable. Clear, Snapshot, Restart and Terminate only forward the command to the
     * process.
     */
    private void whenActionPerformed(Object source)
    {
	    if (source == buttonRun)
	    {
		process.performRunCommand();


		buttonRun.setEnabled(false);
		buttonClear.setEnabled(false);
		buttonPause.setEnabled(true);
		buttonSnapshot.setEnabled(true);

		// never end up with a button we can't touch
		buttonPause.requestFocus();
	    }
	    else if (source == buttonPause)
	    {
		process.performPauseCommand();

		buttonRun.setEnabled(true);
		// Pause is about to be disabled, so focus moves to Run, which becomes the only one of the
		// two that is enabled.
		buttonRun.requestFocus();
		buttonClear.setEnabled(true);
		buttonSnapshot.setEnabled(false);
		buttonPause.setEnabled(false);
	    }
	    else if (source == buttonClear)
	    {
		process.performClearSampleCommand();
	    }
	    else if (source == buttonSnapshot)
	    {
		process.performSnapshotCommand();
	    }
	    else if (source == buttonRestart)
	    {
		process.performRestartCommand();
	    }
	    else if (source == buttonTerminate)
	    {
		process.performTerminateCommand();
	    }
	    else if (source == testButton)
	    {
		doTestOnCurEvent();
	    }
    }

    public void changeSettings()
    {
	process.showSettings();
    }



    /**
     * Compares each saved visibility flag with columnShowing and adds or removes only the columns
     * whose flag differs. The array from the settings must hold at least six entries, because the
     * loop runs over six columns.
     */
    public void updateSettings()
    {
	// When we fetch the current settings, we will always get the full array.
	// We compare to see what changes we have to make to our table columns.

	ProfilerSettings ps=ProfilerSettings.getInstance();

	JTable table = epp.getTable();

	boolean[] show = ps.getEventColumnVisible();

	boolean isChanged = false;


	for (int i=0;i<6;i++)
	{
	    // see if this has changed
	    if (columnShowing[i]!=show[i])
	    {

		isChanged = true;

		columnShowing[i] = show[i];

		// JTable.addColumn appends to the column model, so a column that is shown again appears at
		// the right edge rather than at its original position.
		if (show[i]==true)
		    table.addColumn(column[i]);
		else
		    table.removeColumn(column[i]);
	    }

	}

	// The event is fired only when at least one column changed. With an empty table the row range
	// is 0 to -1.
	if (isChanged)
		dataModel.fireTableChanged(new TableModelEvent(dataModel, 0, eventArray.length-1, TableModelEvent.ALL_COLUMNS));
    }


    // Bottom panel for single line

    private JPanel createDetailPanel()
    {



	GridBagLayout gridbag = new GridBagLayout();

	JPanel panel = new JPanel(gridbag);

	panel.setBorder(BorderFactory.createEmptyBorder());
	    

	int x = 0;
	int y = 0;

	// First line - Code position line   
	JLabel textlabel = new JLabel(ProfArb.getString(ProfArb.DETAIL_CODE_POSITION));
	// Row 0 holds three cells: a fixed caption, the code position, and the test button. The code
	// position has weightx 1.0, so it takes all the spare width.
	panel.add(textlabel, new GridBagConstraints(x++,y,1,1,0.0,0.0, 
						GridBagConstraints.WEST,
			     			GridBagConstraints.NONE,
			     			new Insets(2,5,2,5),0,0)); 
	
	codePosLabel = new JLabel("");
	panel.add(codePosLabel, new GridBagConstraints(x++,y,1,1,1.0,0.0, 
						GridBagConstraints.WEST,
			     			GridBagConstraints.NONE,
			     			new Insets(2,5,2,5),0,0)); 

	testButton = new JButton(ProfArb.getString(ProfArb.DETAIL_TEST));
	testButton.addActionListener(this);
	// The button starts hidden. setDetailPanelContent shows it only when the selected event has a
	// usable tester.
	testButton.setVisible(false);
	panel.add(testButton, new GridBagConstraints(x++,y,1,1,0.0,0.0, 
						GridBagConstraints.WEST,
			     			GridBagConstraints.NONE, 
			     			new Insets(2,5,2,5),0,0)); 

	// Make sure label matches height of button, or else baselines get messed up.
	Dimension d1 = textlabel.getPreferredSize();
	Dimension d2 = testButton.getPreferredSize();

	if (d1.height < d2.height)
	{
	    d1.height = d2.height;
	    textlabel.setPreferredSize(d1);
	}


	// Second line, resizable textbox with extra info
	x = 0;
	y++;

	commentArea = new JTextArea();

	commentArea.setBackground(codePosLabel.getBackground());
	commentArea.setLineWrap(true);
	commentArea.setEditable(false);

	JScrollPane sp = new JScrollPane(commentArea);

	sp.setBorder(new TitledBorder(ProfArb.getString(ProfArb.DETAIL_COMMENT)));

	// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the comment area spans the rest of row
	// 1. Its weights of 1.0 on both axes give it all the spare space.
	panel.add(sp, new GridBagConstraints(x++,y,0,1,1.0,1.0, 
					GridBagConstraints.WEST,
			     		GridBagConstraints.BOTH, 
			     		new Insets(2,5,2,5),0,0)); 


	// The help topic is registered on the panel itself, so help requested while focus is inside it
	// goes to the event table topic.
	HelpSystem.getHelpSystem().registerTopic(panel, ProfArb.getString(ProfArb.HELP_EVENT_TABLE));
	return panel;
    }


    // Bottom panel for summary statistics
    private JPanel createSumPanel()
    {
	GridBagLayout gridbag = new GridBagLayout();

	JPanel panel = new JPanel(gridbag);

	panel.setBorder(BorderFactory.createEmptyBorder());
	    

	int x = 0;
	int y = 0;


	startLabel   = new JLabel();
	startValue   = new JLabel();

	endLabel   = new JLabel();
	endValue   = new JLabel();

	durLabel   = new JLabel();
	durValue   = new JLabel();


	countLabel   = new JLabel();
	countValue   = new JLabel();

	cumtimeLabel = new JLabel();
	cumtimeValue = new JLabel();


	avgLabel     = new JLabel();
	avgValue     = new JLabel();

	medianLabel  = new JLabel();
	medianValue  = new JLabel();

	uniqueLabel  = new JLabel();
	uniqueValue  = new JLabel();

	minLabel     = new JLabel();
	minValue     = new JLabel();

	maxLabel     = new JLabel();
	maxValue     = new JLabel();

	devLabel     = new JLabel();
	devValue     = new JLabel();

	startLabel.setText(ProfArb.getString(ProfArb.STAT_START));
	// The placeholder texts are always overwritten before anyone sees them. The summary panel
	// becomes visible only in the selection listener, which calls setSumPanelContent right after
	// showing it.
	startValue.setText("999.9999");
	startValue.setMinimumSize(new Dimension(50, 16));

	endLabel.setText(ProfArb.getString(ProfArb.STAT_END));
	endValue.setText("999.9999");

	durLabel.setText(ProfArb.getString(ProfArb.STAT_DURATION));
	durValue.setText("999.9999");

	countLabel.setText(ProfArb.getString(ProfArb.STAT_COUNT));
	countValue.setText("999.9999");
	countValue.setMinimumSize(new Dimension(50, 16));

	cumtimeLabel.setText(ProfArb.getString(ProfArb.STAT_CUMULATIVE));
	cumtimeValue.setText("999.9999");

	avgLabel.setText(ProfArb.getString(ProfArb.STAT_AVERAGE));
	avgValue.setText("999.9999");

	medianLabel.setText(ProfArb.getString(ProfArb.STAT_MEDIAN));
	medianValue.setText("999.9999");

	uniqueLabel.setText(ProfArb.getString(ProfArb.STAT_UNIQUE));
	uniqueValue.setText("999.9999");

	minLabel.setText(ProfArb.getString(ProfArb.STAT_MINIMUM));
	minValue.setText("999.9999");

	maxLabel.setText(ProfArb.getString(ProfArb.STAT_MAXIMUM));
	maxValue.setText("999.9999");

	devLabel.setText(ProfArb.getString(ProfArb.STAT_DEVIATION));
	devValue.setText("999.9999");



	// Change all our labels to bold
	Font curfont = startLabel.getFont();

	// Only the caption labels become bold. The value labels keep the default font.
	Font boldfont = curfont.deriveFont(Font.BOLD);

	startLabel.setFont(boldfont);
	endLabel.setFont(boldfont);
	durLabel.setFont(boldfont);
	countLabel.setFont(boldfont);
	avgLabel.setFont(boldfont);
	cumtimeLabel.setFont(boldfont);
	minLabel.setFont(boldfont);
	maxLabel.setFont(boldfont);
	medianLabel.setFont(boldfont);
	devLabel.setFont(boldfont);
	uniqueLabel.setFont(boldfont);


	// list 1  start, end, duration
	panel.add(startLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	// Each caption and value pair takes two grid columns. The 20-pixel right inset after each
	// value separates it from the next pair.
	panel.add(startValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));







	panel.add(endLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(endValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));




	panel.add(durLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(durValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));


	// This empty label sits in grid column 6 with weightx 1.0. It takes the spare width, which
	// keeps the pairs packed to the left.
	panel.add(new JLabel(),    new GridBagConstraints(x++,y,1,1,1.0,0.0, 
				GridBagConstraints.CENTER,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,0,0,0),0,0));



	// list 2
	x = 0;
	// Rows 1 to 3 hold count, cumulative and average; then minimum, maximum and median; then
	// deviation and unique time.
	y++;


	panel.add(countLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(countValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));





	panel.add(cumtimeLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(cumtimeValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));


	panel.add(avgLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(avgValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));

	// list 3
	x = 0;
	y++;


	panel.add(minLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(minValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));




	panel.add(maxLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(maxValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));


	panel.add(medianLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(medianValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));


	// list 4
	x = 0;
	y++;


	panel.add(devLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(devValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));

	panel.add(uniqueLabel,  new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.WEST,	
                                  GridBagConstraints.NONE,
                                  new Insets(0,4,0,0),0,0));

	panel.add(uniqueValue,    new GridBagConstraints(x++,y,1,1,0.0,0.0, 
				GridBagConstraints.EAST,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,4,0,20),0,0));

	x = 0;
	y++;


	// This empty last row has weighty 1.0 and takes the spare height, which keeps the statistic
	// rows at the top.
	panel.add(new JLabel(),    new GridBagConstraints(x++,y,1,1,0.0,1.0, 
				GridBagConstraints.CENTER,	
                                  GridBagConstraints.NONE,	
                                  new Insets(0,0,0,0),0,0));



	HelpSystem.getHelpSystem().registerTopic(panel, ProfArb.getString(ProfArb.HELP_EVENT_TABLE));
	return panel;
    }





    private JPanel createBottomPanel()
    {
	GridBagLayout gridbag = new GridBagLayout();

	JPanel panel = new JPanel(gridbag);

	panel.setBorder(BorderFactory.createEmptyBorder());

	detailPanel=createDetailPanel();
	// Both calls set fields: they create the labels and buttons that the selection listener,
	// setDetailPanelContent and setSumPanelContent write to.
	sumPanel=createSumPanel();

	// both panels share one cell; only one of them is visible at a time
	sumPanel.setVisible(false);

	panel.add(detailPanel, new GridBagConstraints(0,0,1,1,1.0,1.0, 
					GridBagConstraints.CENTER,
			     		GridBagConstraints.BOTH, 
			     		new Insets(0,0,0,0),0,0)); 
 
	panel.add(sumPanel, new GridBagConstraints(0,0,1,1,1.0,1.0, 
					GridBagConstraints.CENTER,
			     		GridBagConstraints.BOTH, 
			     		new Insets(0,0,0,0),0,0)); 

	return panel;
    }




    public HelpInfo getHelpInfo()
    {
	return HELP_TOPIC;
    }


    // Show the source of the first selected event
    public void findSource()
    {
	// Only the first selected event is used. currentItems must be non-null and non-empty, so a row
	// has to have been selected first. Events that are not code positions are ignored.
	if (currentItems[0].isCodePosition())
	{
	    Context context = getContext();
	    Source.showSourceFile(
		context.getWorkspace(), context.getProject(),
		currentItems[0].getPackage(), null, currentItems[0].getFileName(),
		currentItems[0].getLine(), true);
	}
    }


    public boolean canFindSource()
    {
	// This has the same precondition as findSource: at least one row must be selected.
	return currentItems[0].isCodePosition();
    }


    private void setAllSizes(JComponent c, Dimension d)
    {
	// Giving the minimum, maximum and preferred sizes the same value fixes the component at d
	// under layouts that honour these sizes.
	c.setMinimumSize(d);
	Border b = c.getBorder();
	c.setBorder(b);
	c.setMaximumSize(d);
	c.setPreferredSize(d);
    }




    /**
    * Create and initialize the toolbar.
    */
    private JToolBar createToolBar()
    {
    	JToolBar tb = new JToolBar();
    	// The initial enabled states match a running process: Run and Clear start disabled, and
    	// the other buttons start enabled.
    	tb.setFloatable(false);
    	tb.setRollover(true);
    	tb.setBorder(IdeConstants.TOOLBAR_EMPTY_BORDER);


        buttonRestart = new JButton(RunArb.getIcon(RunArb.RUN_PROJECT_MENUITEM_ICON));
        buttonRestart.setToolTipText(ProfArb.getString(ProfArb.TOOLTIP_RESTART));  
 	// Besides the click listener, each button also gets a Ctrl-mnemonic key binding on the
 	// toolbar.
 	registerActionMnemonic(tb, buttonRestart, ProfArb.getMnemonic(ProfArb.MNEMONIC_RESTART));
        buttonRestart.addActionListener(this);
        tb.add(buttonRestart);
        buttonRestart.setEnabled(true);


    	buttonRun = new JButton(DbgArb.getIcon(DbgArb.DEBUG_RESUME_MENUITEM_ICON));
        buttonRun.setToolTipText(ProfArb.getString(ProfArb.TOOLTIP_RUN));
 	registerActionMnemonic(tb, buttonRun, ProfArb.getMnemonic(ProfArb.MNEMONIC_RUN));
        buttonRun.addActionListener(this);
        tb.add(buttonRun);
        buttonRun.setEnabled(false);


	buttonPause = new JButton(DbgArb.getIcon(DbgArb.DEBUG_PAUSE_MENUITEM_ICON));
        buttonPause.setToolTipText(ProfArb.getString(ProfArb.TOOLTIP_PAUSE));
 	registerActionMnemonic(tb, buttonPause, ProfArb.getMnemonic(ProfArb.MNEMONIC_PAUSE));
        buttonPause.addActionListener(this);
        tb.add(buttonPause);
        buttonPause.setEnabled(true);


        buttonSnapshot = new JButton(IdeArb.getIcon(IdeArb.SNAPSHOT_ICON));
        buttonSnapshot.setToolTipText(ProfArb.getString(ProfArb.TOOLTIP_SNAPSHOT));
 	registerActionMnemonic(tb, buttonSnapshot, ProfArb.getMnemonic(ProfArb.MNEMONIC_SNAPSHOT));
        buttonSnapshot.addActionListener(this);
        tb.add(buttonSnapshot);
        buttonSnapshot.setEnabled(true);


        buttonClear = new JButton(IdeIcons.getIcon(6));
        buttonClear.setToolTipText(ProfArb.getString(ProfArb.TOOLTIP_CLEAR));
 	registerActionMnemonic(tb, buttonClear, ProfArb.getMnemonic(ProfArb.MNEMONIC_CLEAR));
        buttonClear.addActionListener(this);
        tb.add(buttonClear);
        buttonClear.setEnabled(false);


        buttonTerminate = new JButton(IdeArb.getIcon(IdeArb.TERMINATE_ICON));
        buttonTerminate.setToolTipText(ProfArb.getString(ProfArb.TOOLTIP_TERMINATE));
 	registerActionMnemonic(tb, buttonTerminate, ProfArb.getMnemonic(ProfArb.MNEMONIC_TERMINATE));
        buttonTerminate.addActionListener(this);
        tb.add(buttonTerminate);
        buttonTerminate.setEnabled(true);


    	return tb;
    }


    /*
      Binds Ctrl+mnemonic on the toolbar to the action of the given button.
     */
    void registerActionMnemonic(JToolBar tb, JButton button, char mnemonic) 
    {
	// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the binding fire while focus is on the toolbar or
	// on any of its buttons.
	final InputMap  im = tb.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	final ActionMap am = tb.getActionMap();

	AbstractAction action = new MyAction(button);
	// A char argument selects the int keyCode overload, so the mnemonic is read as a virtual key
	// code. 'R' equals VK_R, so upper-case letters and digits map to their keys.
	final KeyStroke ks = KeyStroke.getKeyStroke(mnemonic, InputEvent.CTRL_MASK);

	im.put(ks, action);
	// The action object is its own key in the ActionMap. A new action is created on every call, so
	// a second button with the same mnemonic replaces the keystroke's earlier mapping.
	am.put(action, action);

    }

  /**
   * A key-binding action bound to one toolbar button. It sends that button through the same
   * handler that mouse clicks use.
   */
  class MyAction
     extends AbstractAction
  {
    JButton _src;

    MyAction(JButton src)
    {
	super();
        _src = src;
    }
    public void actionPerformed(ActionEvent e)
    {
	// Goes to the click handler for _src only while that button is enabled.
	if (_src.isEnabled())
	    whenActionPerformed(_src);
    }
  }


    /**
     * Fills the summary statistics from currentItems. The selection listener calls this only when
     * two or more rows are selected. An end of -1 marks a pending event: it counts toward the
     * count and the earliest start, but not toward any duration statistic.
     */
    private void setSumPanelContent()
    {
	if (currentItems == null)
	    return;

	// sum of total durations

	int nevents = currentItems.length;

	// revents counts the finished events, and so does idur below. Both end up equal to the number
	// of events whose end is not -1.
	int revents = nevents;  // ready events


	int minStart = Integer.MAX_VALUE;

	// maxEnd considers only finished events. That is why end and duration are shown as pending
	// whenever any event is still open.
	int maxEnd = 0;


	int minDuration = Integer.MAX_VALUE;
	int maxDuration = 0;

	int cumDuration = 0;
	

	boolean isPending = false;  // will force something to not be right

       	int[] durations = new int [nevents];

       	// Each finished event adds two entries: (start, TRUE) and (end, FALSE). The union sweep
       	// below uses them. Only the first ibounds slots are filled.
       	Pair [] bounds = new Pair [nevents*2];
	
	int idur = 0;

	int ibounds = 0;
	
	for (int i = 0; i != nevents; i++) 
	{
	    ProfileEvent item = currentItems[i];
	    
	    int start = item.getStart();
	    int end = item.getEnd();

            if (minStart>start) 
		minStart=start;

	    if (end != -1)
	    {
		int duration = end - start;

		durations[idur++] = duration;

		bounds[ibounds++] = new Pair(new Integer(start), Boolean.TRUE);
		
		bounds[ibounds++] = new Pair(new Integer(end), Boolean.FALSE);

		if (maxEnd<end) maxEnd=end;

		if (maxDuration<duration) maxDuration=duration;
		if (minDuration>duration) minDuration=duration;

		cumDuration+=duration;
	    }
            else
	    {
		revents--;
		isPending = true;
	    }

	}
	
	// compute the average so that we can compute the deviation
	int mean = revents != 0 ? cumDuration/revents : 0;
	
	if (idur > 0)
	{

	    // The sum of squares is a long, and each difference is widened before it is squared, so
	    // large durations do not overflow an int product.
	    long cumsquare = 0; 
	    
	    // compute deviation
	    
	    for (int i = 0; i != idur; i++)
	    {

		long dev = durations[i] - mean;
		
		cumsquare+=dev*dev;
	    }
	    
	    
	    // compute standard deviation
	    int stdev = (int)Math.round(Math.sqrt(cumsquare/idur));
	    
	    devValue.setText(ProfileEvent.timeFormater(stdev));
	} 
	else
	{
	    devValue.setText(ProfArb.getString(ProfArb.STAT_NOT_AVAILABLE));
	}
	
	if (idur > 0)
	{
	    // Only the first idur slots are sorted. The rest of the array is unused zeros.
	    Arrays.sort(durations, 0, idur);
	
	    
	    int median;
	    
	    if (idur % 2 == 0) // even
	    {
		// idur is halved in place here, so it no longer holds the count; nothing later reads it.
		// For example, sorted durations 2, 3, 5, 8 give idur = 2 and a median of (5 + 3) / 2 = 4.
		// Three durations 2, 4, 9 take the odd branch and give durations[1] = 4.
		idur /= 2; 
		median = (durations[idur] + durations[idur-1])/2;
		
	    } else
		median = durations[idur/2];

	    medianValue.setText(ProfileEvent.timeFormater(median));
	}
	else
	{
	    medianValue.setText(ProfArb.getString(ProfArb.STAT_NOT_AVAILABLE));
	}
	
	
	// compute total time during which at least one event was active
	if (ibounds > 0) 
	{
            // Arrays.sort without a comparator uses Pair's natural ordering. The sweep below needs
            // the bounds in ascending time order.
            Arrays.sort(bounds, 0, ibounds);
            int curstate = 0;
            int curcum = 0;
            int laststart = 0;
            
            // curstate counts the events open at time t. Time is added only when curstate falls
            // back to 0. For example, the intervals [0,10], [5,15] and [20,25] give 15 + 5 = 20
            // unique time, while their cumulative duration is 25.
            for (int i = 0; i != ibounds; i++) 
	    {
		int t = ((Integer)bounds[i].getFirst()).intValue();
		boolean isStart = ((Boolean)bounds[i].getSecond()).booleanValue();
		
		if (isStart) 
                {
		    if (curstate==0) laststart = t;
		    curstate++;
		}
		else 
		{
		    if (--curstate==0)
			curcum=curcum + t - laststart;
		}
		
	    }
	    
	    uniqueValue.setText(ProfileEvent.timeFormater(curcum));
	} 
	else
	{
	    uniqueValue.setText(ProfArb.getString(ProfArb.STAT_NOT_AVAILABLE));
	}
	
	

	// The count includes pending events, while average, minimum and maximum use only finished
	// ones.
	countValue.setText(Integer.toString(nevents));

	startValue.setText(ProfileEvent.timeFormater(minStart));

	if (isPending)
	{
	    endValue.setText(ProfArb.getString(ProfArb.STAT_PENDING));
	    durValue.setText(ProfArb.getString(ProfArb.STAT_PENDING));
	}
	else
	{
	    endValue.setText(ProfileEvent.timeFormater(maxEnd));
	    // The duration is the span from the earliest start to the latest end, not the sum of the
	    // event durations.
	    durValue.setText(ProfileEvent.timeFormater(maxEnd-minStart));
	}
	
	cumtimeValue.setText(ProfileEvent.timeFormater(cumDuration));
	
	if (revents != 0)
        {
	    minValue.setText(ProfileEvent.timeFormater(minDuration));
	    maxValue.setText(ProfileEvent.timeFormater(maxDuration));

	    // This is the same truncated value as mean above. For example, a cumulative time of 7 over
	    // 2 events shows as 3.
	    avgValue.setText(ProfileEvent.timeFormater(cumDuration/revents));
	}
	else
	{
	    minValue.setText(ProfArb.getString(ProfArb.STAT_NOT_AVAILABLE));
	    maxValue.setText(ProfArb.getString(ProfArb.STAT_NOT_AVAILABLE));
	    avgValue.setText(ProfArb.getString(ProfArb.STAT_NOT_AVAILABLE));
	}

	return;
    }


    /**
     * Shows the first selected event. With no selection it returns early, so the panel keeps
     * whatever it showed last.
     */
    private void setDetailPanelContent()
    {
	if (currentItems == null)
	    return;

	if (currentItems.length<=0)
	    return;

	ProfileEvent currentItem=currentItems[0];

	// position location line
	codePosLabel.setText(currentItem.getPosS());


	// resizeable comment field
	commentArea.setText(currentItem.getCommentS());  



	// see if there's an associated action

	String hclass = currentItem.getHelperClassS();

	boolean classOK = false;

	// The helper class is loaded by name and created through its no-argument constructor. A
	// missing class, a failed construction or a class that is not an EventTester all throw
	// Exceptions, which are caught here. The failure is reported on stderr and the button stays
	// hidden.
	if (hclass != null)
	{
	    try
	    {
		Class testerClass = Class.forName(hclass);

		// cast upward to common interface we may use
		curTester = (EventTester )testerClass.newInstance();

		// The detail is captured together with the tester, so doTestOnCurEvent passes the detail
		// of the event the tester was built for.
		curDetail = currentItem.getDetailS();

		classOK = true;
	    }
	    catch (Exception e)
	    {
		System.err.println("Got " + e + " while getting EventTester");
	    }


	    if (classOK==false)
		System.err.println("Missing or bad class in ActionTag");
	}

	// Clearing both fields makes sure a tester from an earlier selection is never run against a
	// different event.
	if (classOK==false)
	{
	    testButton.setVisible(false);
	    curTester = null;
	    curDetail = null;
	}
	else
	{
	    testButton.setText(curTester.getButtonName());
	    testButton.setVisible(true);
	}

    }

    private void doTestOnCurEvent()
    {
	if (curTester==null)
	    return;


	ProfileEvent currentItem=currentItems[0];



	// Passes the first selected event's id, file, line, start and end, plus the comment text as
	// currently shown, to the tester. currentItems must be non-empty here.
	curTester.doTest(getContext(), currentItem.getId(), currentItem.getFileName(), currentItem.getLine(),
			 currentItem.getStartF(), currentItem.getEndF(), commentArea.getText(), curDetail);
    }





    
    /**
     * Creates the model and the EventProfPanel that owns the JTable. It wires mouse and selection
     * handling, and sets up the column references that updateSettings needs.
     */
    private JComponent createTablePanel()
    {
	// our model
	dataModel = new EventsArrayModel();




        // Create a new EventProfPanel passing it our model
	epp = new EventProfPanel(dataModel);

        // Get our newly constructed JTable
	JTable table = epp.getTable();

        // Add a right-click popup menu
        table.addMouseListener(
	  new MouseAdapter()
	  {
	    public void mousePressed(MouseEvent e)
	    {
	      // The popup trigger is checked on both press and release, because platforms differ on
	      // which of the two events reports isPopupTrigger.
	      maybeShowPopup(e);
	    }
	    public void mouseReleased(MouseEvent e)
	    {
	      maybeShowPopup(e);
	    }
	    private void maybeShowPopup(MouseEvent e)
	    {
	      if (e.isPopupTrigger())
	      {
		Context context = getContext(e);
		JProfiler.contextMenu.show(context);
	      }
	    }
            public void mouseClicked(MouseEvent e)
            {
	      // A double click opens the source of the first selected event. The first click of the
	      // pair has already selected the row.
	      if (e.getClickCount()==2)
		findSource();

            }
	});

	// renderers for left- and right-aligned columns

        RightAllignRenderer rightAllignRenderer = new RightAllignRenderer(process); // Allow renderer to reference ProfilingProcess
        DefaultAllignRenderer defaultAllignRenderer = new DefaultAllignRenderer(process); // Allow renderer to reference ProfilingProcess

	TableColumnModel tableColumnModel = table.getColumnModel();

 
	int i;

	for (i=0; i<MAX_COLUMNS; i++)
	{
	    // The columns are captured in model order and all marked as showing. updateSettings later
	    // compares the saved settings against these flags.
	    column[i] = tableColumnModel.getColumn(i);
	    columnShowing[i] = true;
	}

	// The three text columns use the default renderer and get wide preferred widths. The three
	// time columns use the right-aligned renderer and are narrower.
	column[0].setCellRenderer(defaultAllignRenderer);
	column[0].setPreferredWidth(200);

	column[1].setCellRenderer(defaultAllignRenderer);
	column[1].setPreferredWidth(300);


	column[2].setCellRenderer(defaultAllignRenderer);
	column[2].setPreferredWidth(300);

	column[3].setCellRenderer(rightAllignRenderer);
	column[3].setPreferredWidth(100);

	column[4].setCellRenderer(rightAllignRenderer);
	column[4].setPreferredWidth(100);

	column[5].setCellRenderer(rightAllignRenderer);
	column[5].setPreferredWidth(100);



	// Adjust spacing around contents to look pretty.
	Dimension spacing = new Dimension(0,0);
	table.setIntercellSpacing(spacing);


	ListSelectionModel listSelectionModel = table.getSelectionModel();

	// Multi-interval selection lets the user pick several rows, which switches the bottom area to
	// the summary statistics.
	listSelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);


	// refresh info each time the selection is changed
	listSelectionModel.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) 
	    {
		// Events that are still adjusting are skipped, so the statistics are recomputed once per
		// finished selection gesture, not for every drag step.
		if (e.getValueIsAdjusting()) 
		    return;

		// This is set while sortByColumn restores the selection. selectByObjects then reorders
		// currentItems itself, so the listener must not rebuild it.
		if (isAutoSelect) 
		    return;
		
		int[] selection = epp.getTable().getSelectedRows();

		currentItems = new ProfileEvent[selection.length];
                
		for (int i=0;i<selection.length; i++)
		{
		    // Selected row numbers index eventArray directly. This works because the model sorts
		    // that same array object, so row i is eventArray[i].
		    currentItems[i] = eventArray[selection[i]];

		} 

		// Zero or one selected rows show the detail panel. Two or more show the summary; for
		// example, a 3-row selection shows count 3 and its statistics.
		if (currentItems.length <= 1)
		{
		    detailPanel.setVisible(true);
		    sumPanel.setVisible(false);
		    setDetailPanelContent();
		}
		else
		{
		    detailPanel.setVisible(false);
		    sumPanel.setVisible(true);
		    setSumPanelContent();
		}
      
	    }});



	
	return epp;
    }

    // select a given row and scroll it into view
    private void selectByRow(int row)
    {
	ListSelectionModel lsm = epp.getTable().getSelectionModel();

	// Clearing and then adding one interval leaves exactly this row selected. It fires the
	// selection listener unless isAutoSelect is set.
	lsm.clearSelection();

	lsm.addSelectionInterval(row, row);


	JViewport vp = epp.getScrollPane().getViewport();

	Rectangle r = epp.getTable().getCellRect(row, 0, true);

	Rectangle rv = vp.getViewRect();

	// JViewport.scrollRectToVisible takes a rectangle relative to the visible area, so the row
	// rectangle is shifted by the view's current position.
	r.y -= rv.y;

	vp.scrollRectToVisible(r);

    }


    // reselect the given objects after a reordering, storing them back in table order

    private void selectByObjects(ProfileEvent[] objects)
    {
	ListSelectionModel lsm = epp.getTable().getSelectionModel();

	lsm.clearSelection();

	// Membership uses ProfileEvent's equals and hashCode. The set makes each lookup in the loop
	// below constant time.
	HashSet hs = new HashSet();

	for (int i=0;i<objects.length; i++)
	    hs.add(objects[i]);


	// add rows in table order
        int minrow= eventArray.length;
	int maxrow=0;
	int addpos = 0;


	for (int i=0;i<eventArray.length; i++)
	    if (hs.contains(eventArray[i]))
	    {
	        if (minrow>i)
		    minrow = i;

		// objects is overwritten in table order. When sortByColumn passes currentItems, entry 0
		// becomes the topmost selected row in the new order.
		objects[addpos++] = eventArray[i];

		// Each matching row is added as its own one-row interval, so the selection can stay
		// non-contiguous after a sort.
		lsm.addSelectionInterval(i, i);

	        maxrow=i;  // rows are visited in order, so this ends as the last one
	    }
	       


	JViewport vp = epp.getScrollPane().getViewport();

	// scroll both upward and downward location into view (upward gets priority)

	Rectangle r = epp.getTable().getCellRect(maxrow, 0, true);

	Rectangle rv = vp.getViewRect();

	r.y -= rv.y;

	vp.scrollRectToVisible(r);


	r = epp.getTable().getCellRect(minrow, 0, true);

	rv = vp.getViewRect();

	r.y -= rv.y;

	vp.scrollRectToVisible(r);

    }


    @Override
    public void stateChange(int newState)
    {
	switch (newState)
	{
	case 3: // terminated
	    // On the terminated state the process is told to terminate and both arrays are dropped
	    // before ProfWindow handles the state. All other states pass straight through. After this,
	    // sortByColumn skips reselection because currentItems is null.
	    process.terminateProcess();
	    eventArray = null;
	    currentItems = null;

	    break;
	}
	super.stateChange(newState);
    }
    

    /**
     * A Runnable queued by notifyProcessEnd. _type picks the task, and PROC_END_ACTION is the only
     * one defined.
     */
    class EventRunner implements Runnable
    {
	// Tasks
	final static int PROC_END_ACTION = 0;

	int _type;

	EventRunner(int type)
	{
	    _type = type;
	}

	public void run()
	{
	    switch (_type)
	    {
	    case PROC_END_ACTION:

		// After the process ends, only Restart remains enabled.
		buttonRestart.setEnabled(true);
		buttonSnapshot.setEnabled(false);
		buttonTerminate.setEnabled(false);
		buttonRun.setEnabled(false);
		buttonPause.setEnabled(false);
		buttonClear.setEnabled(false);

		break;

	    }
	}
    }



    /**
     * _compareField starts at 0 and _ascending at false, so setDatas sorts by event id in
     * descending order until sortByColumn is called.
     */
    class EventsArrayModel extends AbstractTableModel implements EventProfModel    
    {
	int _compareField=0;
	boolean _ascending;

	private ProfileEvent[] _eventArray;

	private EventComparator _scomp;

	public EventsArrayModel()
	{
	    _scomp = new EventComparator();
	}


	class EventComparator implements Comparator
	{
	    
	    /**
	     * The text columns compare with String.compareTo, and the time columns compare by
	     * subtracting the values. Descending order negates the result. Sorting ascending by end
	     * places pending events, whose end is -1, before finished ones.
	     */
	    public int compare(Object o1, Object o2)
	    {
		ProfileEvent m1 = (ProfileEvent )o1;
		ProfileEvent m2 = (ProfileEvent )o2;

		int result;

		switch(_compareField)
		{

		case 1:
		    result = m1.getShortCommentS().compareTo(m2.getShortCommentS()); break;

		case 2:
		    result = m1.getPosS().compareTo(m2.getPosS());
		    break;

		case 3:
		    result =  m1.getStart() - m2.getStart();
		    break;

		case 4:
		    result =  m1.getEnd() - m2.getEnd();
		    break;

		case 5:
		    result =  m1.getDuration() - m2.getDuration();
		    break;

		default:
		    result =  m1.getIdS().compareTo(m2.getIdS());
		    break;

		}

		if (!_ascending)
		    result = 0 - result;

		return result;

	    }
	}



	public void setDatas(ProfileEvent[] eventArray)
	{
	    _eventArray = eventArray;

	    // This sorts the caller's array in place. EventTable's eventArray is that same object, so
	    // the table rows and eventArray stay aligned.
	    Arrays.sort(_eventArray, _scomp);

	    fireTableDataChanged();
	}

        public String getToolTipText(int col)
	{
	    // No header tooltip is returned while a popup is active.
	    if (process.isPopupActive())
		return null;

	    switch (col)
	    {
	    case 0:
		return ProfArb.getString(ProfArb.EVENT_TIP_EVENT);
	
	    case 1:
		return ProfArb.getString(ProfArb.EVENT_TIP_MESSAGE);
	   
	    case 2:
		return ProfArb.getString(ProfArb.EVENT_TIP_LOCATION);

	    case 3:
		return ProfArb.getString(ProfArb.EVENT_TIP_START);

	    case 4:
		return ProfArb.getString(ProfArb.EVENT_TIP_END);

	    case 5:
		return ProfArb.getString(ProfArb.EVENT_TIP_DURATION);
		
	    default:
		return "Error";
	    }
	}

	public int getColumnCount()
	{
	    return 6;
	}

	public String getColumnName(int columnIndex) 
	{
	    switch (columnIndex)
	    {
	    case 0:
		return ProfArb.getString(ProfArb.EVENT_COL_EVENT);
	
	    case 1:
		return ProfArb.getString(ProfArb.EVENT_COL_MESSAGE);
	   
	    case 2:
		return ProfArb.getString(ProfArb.EVENT_COL_LOCATION);

	    case 3:
		return ProfArb.getString(ProfArb.EVENT_COL_START);

	    case 4:
		return ProfArb.getString(ProfArb.EVENT_COL_END);

	    case 5:
		return ProfArb.getString(ProfArb.EVENT_COL_DURATION);
		
	    default:
		return "Error";
	    }
	}

	public int getRowCount() 
	{
	    if (_eventArray != null)
		return _eventArray.length;
	    else
		return 0;
	}

	public Object getValueAt(int row, int col) 
	{
	    // A row past the end gives an empty string instead of an exception, as it does when there
	    // is no data.
	    if (_eventArray == null || row >= _eventArray.length)
		return "";

	    switch (col)
	    {
	    case 0:
		return _eventArray[row].getIdS();
	
	    case 1:
		return _eventArray[row].getShortCommentS();
	    
	    case 2:
		return _eventArray[row].getPosS();

	    case 3:
		return _eventArray[row].getStartS();

	    case 4:
		return _eventArray[row].getEndS();

	    case 5:
		return _eventArray[row].getDurationS();
		
	    default:
		return "";

	    }
	}


	// Public interface for our Event Profiles

        public int getEventStart(int nEvent)
	{
	    // These per-event accessors fall back to 0, or to black for the colour, when no data is
	    // loaded or the index is past the end.
	    if (_eventArray != null && nEvent < _eventArray.length)
		return _eventArray[nEvent].getStart();
	    else
		return 0;


	}

        public int getEventElapsed(int nEvent)
	{
	    if (_eventArray != null && nEvent < _eventArray.length)
		return _eventArray[nEvent].getDuration();
	    else
		return 0;
	}

        public Color getEventColor(int nEvent)
	{
	    if (_eventArray != null && nEvent < _eventArray.length)
		return _eventArray[nEvent].getColor();
	    else
		return Color.black;
	}


        public String getEventLabel(int nEvent)
	{
	    return "";
	}




	/**
	 * Stores the sort key and direction and re-sorts in place. fireTableDataChanged makes the
	 * JTable clear its selection, so the old selection is restored through selectByObjects.
	 * isAutoSelect stays true throughout, so the listener ignores the selection changes this
	 * causes.
	 */
	public boolean sortByColumn(int col, boolean asc)
	{
	    boolean sorted = false;

	    _compareField=col;
	    _ascending=asc;

	    isAutoSelect = true;	

	    if (_eventArray != null)
		Arrays.sort(_eventArray, _scomp);

	    fireTableDataChanged();

	    // maintain the previous selection
	    if (currentItems != null)
		selectByObjects(currentItems);


	    isAutoSelect = false;

	    return sorted;
	}


	public boolean isColVisible(int col)
	{
	    return true;
	}

    }
}
