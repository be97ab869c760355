/*
 * Shows a list of CdaPacket objects and, for the selected one, its URL in a read-only text field
 * below the list. The panel is its own list cell renderer and selection listener. `load` fills the
 * list. `valueChanged` updates the URL field when the selection changes. The renderer marks
 * packets without a URL in red.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.GridBagConstants;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.deploy.CdaPacket;
import oracle.jdevimpl.deploy.CdaPacketFactory;
import oracle.jdevimpl.deploy.res.UtilArb;

public class CdaPacketPanel
    extends JPanel
    implements ListCellRenderer, ListSelectionListener, GridBagConstants
{
    private JScrollPane jScrollPane1;
    private JLabel urlLabel;
    private JTextField tfURL;
    private JList     jList1;

    private DefaultListCellRenderer defaultRenderer;
    /**
     * Only ever set to null in the shown code, so the check in `valueChanged` compares the
     * selection against null.
     */
    private transient CdaPacket curPacket;

    private void initFields()
    {
        // Construct fields.
        jScrollPane1 =      new JScrollPane();
        urlLabel   =        new JLabel();
        tfURL      =        new JTextField();
        jList1     =        new JList();

        // One renderer component is reused for every cell, so each call reconfigures and returns
        // the same instance.
        defaultRenderer = new DefaultListCellRenderer();

        // Initialize fields.

        curPacket = null;
    }

    public CdaPacketPanel()
    {
        initFields(); // Initialize fields.

        // Customize.
        ResourceUtils.resLabel(urlLabel, tfURL, UtilArb.getString(6));
        // The field only displays the selected packet's URL; making it non-editable and non-opaque
        // lets it look like a label that can still be selected and copied.
        tfURL.setEditable(false);
        tfURL.setOpaque(false);

        // List.
        jList1.addListSelectionListener(this);
        jList1.setCellRenderer(this);
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.getViewport().add(jList1, null);

        // Layout.
        setLayout(new GridBagLayout());

        // Row 0 holds the list, spanning both columns and taking all extra space. Row 1 holds the
        // label and a field that stretches horizontally only.
        final Insets insets = new Insets(5, 5, 5, 5);
        add(jScrollPane1, new GridBagConstraints(
            0, 0, 2, 1, 1.0, 1.0, CENTER, BOTH, insets, 0, 0));
        add(urlLabel, new GridBagConstraints(
            0, 1, 1, 1, 0.0, 0.0, WEST, NONE, insets, 0, 0));
        add(tfURL, new GridBagConstraints(
            1, 1, 1, 1, 1.0, 0.0, WEST, HORIZONTAL, insets, 0, 0));
    }

    /**
     * Null entries are dropped, so an array such as {p1, null, p2} shows two rows. An empty array
     * clears the list.
     */
    public void load(CdaPacket[] cdaPackets)
    {
        final ArrayList list = new ArrayList();

        int n = cdaPackets.length;
        for (int i = 0; i < n; i++)
        {
            CdaPacket packet = cdaPackets[i];
            if (packet != null)
                list.add(packet);
        }

        jList1.setListData(list.toArray());
    }

    /**
     * Converts the collection with `CdaPacketFactory.toArray`, then applies the same null
     * filtering as the array overload.
     */
    public void load(Collection cdaPacketCollection)
    {
        load(CdaPacketFactory.toArray(cdaPacketCollection));
    }

    public void valueChanged(ListSelectionEvent e)
    {
        final Object selectedValue = jList1.getSelectedValue();
        // When the selection is cleared, `getSelectedValue` returns null, which equals
        // `curPacket`, so the URL field keeps its last text.
        if (selectedValue != curPacket)
        {
            final CdaPacket cdaPacket = (CdaPacket)selectedValue;
            final URL   url = cdaPacket.getURL();
            // A packet without a URL shows a resource string in place of an address.
            tfURL.setText(url != null ? url.toString() : UtilArb.getString(7));
        }
    }


    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
        boolean urlIsNull = false;

        try
        {
            // A non-CdaPacket value is caught and printed below. `urlIsNull` then stays false and
            // the cell renders normally.
            CdaPacket cdaPacket = (CdaPacket)value;
            urlIsNull = (cdaPacket.getURL() == null);
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }

        // A packet with no URL is drawn as unselected even when selected, so the red foreground
        // set next stays visible.
        defaultRenderer.getListCellRendererComponent(
            list, value, index, isSelected && !urlIsNull, cellHasFocus);

        // This must follow the default renderer call, which resets the foreground colour for each
        // cell.
        if (urlIsNull)
            defaultRenderer.setForeground(Color.red);

        return defaultRenderer;
    }
}
