/*
 * Preferences page of eleven check boxes, each bound to one Boolean key of the shared DBConfig,
 * such as COST, PREDICATES or V$MYSTAT. jbInit builds the boxes once in a single vertical column.
 * onEntry then sets each box from its key, and onExit writes each box back under the same key. The
 * key lists in onEntry and onExit must stay in step, or a box would show one setting and save
 * another.
 */
package oracle.dbtools.raptor.config;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class AutotraceInfo extends DefaultTraversablePanel {

    private static final long serialVersionUID = 1L;

    /**
     * One box per setting; the field order here matches the key order in onEntry, onExit and the
     * layout.
     */
    private JCheckBox chkObjectName = new JCheckBox();
    private JCheckBox chkOptions = new JCheckBox();
    private JCheckBox chkCost = new JCheckBox();
    private JCheckBox chkCardinality = new JCheckBox();
    private JCheckBox chkLastOutputRows = new JCheckBox();
    private JCheckBox chkLastCrBufferGets = new JCheckBox();
    private JCheckBox chkLastElapsedTime = new JCheckBox();
    private JCheckBox chkPredicates = new JCheckBox();
    private JCheckBox chkProjection = new JCheckBox();
    private JCheckBox chkOtherXML = new JCheckBox();
    private JCheckBox chkMyStat = new JCheckBox();

    /**
     * The help ID ties the page to its help topic; an exception from jbInit is printed and the
     * page stays as far as it was built.
     */
    public AutotraceInfo() {
        super();
        setHelpID("f1_cdbdprefautotrace_html");
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the DBConfig registered under "DBConfig" in the traversal context; every box is
     * overwritten here, so state left from an earlier visit is never shown.
     */
    public void onEntry(TraversableContext tc) {
        DBConfig options = (DBConfig)tc.find("DBConfig");

        // getBoolean returns a Boolean object, which setSelected unboxes; x is reused for each key
        // in turn.
        Boolean x = options.getBoolean("OBJECT_NAME");
        chkObjectName.setSelected(x);

        x = options.getBoolean("OPTIONS");
        chkOptions.setSelected(x);

        x = options.getBoolean("COST");
        chkCost.setSelected(x);

        x = options.getBoolean("CARDINALITY");
        chkCardinality.setSelected(x);

        x = options.getBoolean("LAST_OUTPUT_ROWS");
        chkLastOutputRows.setSelected(x);

        x = options.getBoolean("LAST_CR_BUFFER_GETS");
        chkLastCrBufferGets.setSelected(x);

        x = options.getBoolean("LAST_ELAPSED_TIME");
        chkLastElapsedTime.setSelected(x);

        x = options.getBoolean("PREDICATES");
        chkPredicates.setSelected(x);

        x = options.getBoolean("PROJECTION");
        chkProjection.setSelected(x);
        
        x = options.getBoolean("OTHER_XML");
        chkOtherXML.setSelected(x);             
        
        x = options.getBoolean("V$MYSTAT");
        chkMyStat.setSelected(x);
    }

    /**
     * Saves each box's state as a Boolean under the same key that onEntry read it from.
     */
    public void onExit(TraversableContext tc) throws TraversalException {
        DBConfig options = (DBConfig)tc.find("DBConfig");
        options.setParameter("OBJECT_NAME", chkObjectName.isSelected());
        options.setParameter("OPTIONS", chkOptions.isSelected());
        options.setParameter("COST", chkCost.isSelected());
        options.setParameter("CARDINALITY", chkCardinality.isSelected());
        options.setParameter("LAST_OUTPUT_ROWS", chkLastOutputRows.isSelected());
        options.setParameter("LAST_CR_BUFFER_GETS", chkLastCrBufferGets.isSelected());
        options.setParameter("LAST_ELAPSED_TIME", chkLastElapsedTime.isSelected());
        options.setParameter("PREDICATES", chkPredicates.isSelected());
        options.setParameter("PROJECTION", chkProjection.isSelected());
        options.setParameter("OTHER_XML", chkOtherXML.isSelected());
        options.setParameter("V$MYSTAT", chkMyStat.isSelected()); 

    }

    private void jbInit() throws Exception {
        // gap, 5 pixels, sets both the empty border around the page and the normal space between
        // boxes.
        int gap = 5;

        this.setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));

        // A Y_AXIS BoxLayout stacks the components top to bottom in the order they are added
        // below.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Each box gets its text from the PreferencesArb resource string for its setting.
        ResourceUtils.resButton(chkObjectName, PreferencesArb.getString(PreferencesArb.OBJECT_NAME));
        ResourceUtils.resButton(chkOptions, PreferencesArb.getString(PreferencesArb.OPTIONS));
        ResourceUtils.resButton(chkCost, PreferencesArb.getString(PreferencesArb.COST));
        ResourceUtils.resButton(chkCardinality, PreferencesArb.getString(PreferencesArb.CARDINALITY));
        ResourceUtils.resButton(chkLastOutputRows, PreferencesArb.getString(PreferencesArb.LAST_OUTPUT_ROWS));
        ResourceUtils.resButton(chkLastCrBufferGets, PreferencesArb.getString(PreferencesArb.LAST_CR_BUFFER_GETS));
        ResourceUtils.resButton(chkLastElapsedTime, PreferencesArb.getString(PreferencesArb.LAST_ELAPSED_TIME));
        ResourceUtils.resButton(chkPredicates, PreferencesArb.getString(PreferencesArb.PREDICATES));
        ResourceUtils.resButton(chkProjection, PreferencesArb.getString(PreferencesArb.PROJECTION));
        ResourceUtils.resButton(chkOtherXML, PreferencesArb.getString(PreferencesArb.OTHER_XML));
        ResourceUtils.resButton(chkMyStat, PreferencesArb.getString(PreferencesArb.MYSTAT));

        this.add(chkObjectName);
        this.add(Box.createRigidArea(new Dimension(0, gap)));
        this.add(chkOptions);
        this.add(Box.createRigidArea(new Dimension(0, gap)));
        this.add(chkCost);
        this.add(Box.createRigidArea(new Dimension(0, gap)));
        this.add(chkCardinality);
        this.add(Box.createRigidArea(new Dimension(0, gap)));
        this.add(chkLastOutputRows);
        this.add(Box.createRigidArea(new Dimension(0, gap)));
        this.add(chkLastCrBufferGets);
        this.add(Box.createRigidArea(new Dimension(0, gap)));
        this.add(chkLastElapsedTime);
        // Triple spacing, 15 pixels, separates the first seven boxes from the group of predicate,
        // projection and XML boxes.
        this.add(Box.createRigidArea(new Dimension(0, 3 * gap)));
        this.add(chkPredicates);
        this.add(Box.createRigidArea(new Dimension(0, gap)));
        this.add(chkProjection);

        this.add(Box.createRigidArea(new Dimension(0, gap)));
        this.add(chkOtherXML);
        // Another 15-pixel gap sets the V$MYSTAT box apart as a group of its own.
        this.add(Box.createRigidArea(new Dimension(0, 3 * gap)));
        this.add(chkMyStat);
    }
}
