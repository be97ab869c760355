package oracle.jdevimpl.model;

import javax.swing.JTextField;

import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.resource.ModelArb;
import oracle.jdevimpl.xml.DetailPanel;

/**
 * Detail panel for naming a new set.
 */
public class NewWorkingSetPanel
    extends DetailPanel
{
    private final JTextField _name =
        addWatchedTextField(ModelArb.getString(
                                65));
    
    /**
     * property name
     */
    public static final String NAME_KEY = "name";
        
    /**
     * help topic for this panel
     */
    private static final String HELP_TOPIC = "f1_newworkingset_html";
    
    /**
     * Create a new new working set panel.
     */
    public NewWorkingSetPanel()
    {
        super(true, HELP_TOPIC);
    }
    
    /**
     * User has arrived into the panel.
     */
    protected void onEntryImpl(final TraversableContext tc, final Object data)
    {
        // Registers NAME_KEY as the detail-data key. The stored name is reset to empty on each
        // entry, so a name from an earlier visit does not carry over.
        tc.putDesignTimeObject("DetailPanel.detail-data",NAME_KEY);
        tc.put(NAME_KEY,"");
    }
    
    /**
     * User is leaving this panel.
     */
    protected void onExitImpl(final TraversableContext tc, final Object data)
    {
        // The text is stored exactly as typed on exit.
        tc.put(NAME_KEY,_name.getText());
    }
    
    /**
     * Get the dialog title.
     *
     * @return the title
     */
    protected String getDialogTitle()
    {
        return ModelArb.getString(64);
    }
}
