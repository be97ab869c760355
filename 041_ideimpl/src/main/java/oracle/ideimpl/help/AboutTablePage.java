package oracle.ideimpl.help;

import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import oracle.ide.controls.KeyNavigationManager;
import oracle.ide.help.AboutBoxPage;
import oracle.javatools.controls.nicetable.NiceTable;

/**
 * A base class for a help page that contains a simple table.  The {@link
 * #buildTableModel buildTableModel} method must be implemented to fill
 * in the table model.
 */
public abstract class AboutTablePage extends AboutBoxPage {
    /**
     * Build the table model for this page.
     * @return the table model for the table on this page
     */
    protected abstract javax.swing.table.TableModel buildTableModel();

    /**
     * Allows configuration of the table after it is created and its model is
     * set.
     * @param table The table
     */
    protected void configureTable(NiceTable table) { }

    private static final javax.swing.border.Border PANEL_BORDER =
        javax.swing.BorderFactory.createEmptyBorder(10,
                                                    10,
                                                    10,
                                                    10);

    private NiceTable       _table;
    private JScrollPane _scrollPane;
    private java.awt.Component  _component;

    /**
     * {@inheritDoc}
     */
    public final java.awt.Component getComponent() {
        // The component is built once and reused; populate() uses _table from here, so
        // getComponent() must run before populate().
        if (_component == null) {
            final javax.swing.Box component = new javax.swing.Box(
                javax.swing.BoxLayout.Y_AXIS); // NOPMD
            component.setBorder(PANEL_BORDER);
            _table = new KeyNavigableNiceTable();
            // Columns keep their own widths and the table scrolls sideways; populate() sizes them
            // to the content.
            _table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            _scrollPane = _table.getScrollPaneForTable();
            component.add(_scrollPane);
            setInitialFocus(_table);
            _component = component;
        }

        return _component;
    }

    /**
     * {@inheritDoc}
     */
    public final void populate() {
        // A fresh model is built on every populate, so the table shows values as they are at that
        // moment.
        final TableModel model = buildTableModel();
        _table.setModel(model);
        // The default sort is set before configureTable, so a subclass can replace it there.
        _table.setSortColumn(0, true);
        configureTable(_table);
        _table.autoSizeColumnsToFit();
    }

    /**
     * A {@link NiceTable} with keyboard navigation support.
     */
    private static final class KeyNavigableNiceTable extends NiceTable {
        private KeyNavigationManager _knm; // NOPMD initialized in initFields

        private void initFields() {
            _knm = new KeyNavigationManager(); // NOPMD
        }

        /**
         * Creates a new instance of KeyNavigableNiceTable
         */
        public KeyNavigableNiceTable() {
            initFields();
            _knm.setKeyComponentAdapter(
                new KeyNavigationManager.TableKeyAdapter(this));
        }

        /**
         * @param e the KeyEvent that has occurred.
         */
        protected void processKeyEvent(java.awt.event.KeyEvent e) {
            // _knm is still null for any key event handled before the constructor has assigned it.
            if (_knm != null) {
                _knm.preProcessKeyEvent(e);
            }

            // The manager sees each key event both before and after the table handles it.
            super.processKeyEvent(e);

            if (_knm != null) {
                _knm.postProcessKeyEvent(e);
            }
        }

    }
}
