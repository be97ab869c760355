/*
 * Implements the Go to File search over the project's index. Every edit of the name field restarts
 * a single-shot timer. When the timer fires, search cancels any earlier query, clears the list and
 * starts an index query for names starting with the text, then waits for it on a SwingWorker. When
 * the query finishes, its result is shown only if it is still the current query, sorted with the
 * first file selected. The selection drives the hasResult property, and Enter or a double click
 * calls the close listener only while a file is selected. dispose stops both the timer and the
 * query.
 */
package oracle.ideimpl.index.gotofile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.task.BackgroundTask;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ideimpl.index.res.IndexingArb;

/**
 * The content of the "Go to File" dialog: a name field and the list of the
 * project's files whose name starts with it, found through the project's
 * index. A selected file makes the panel's "hasResult" property true; Enter
 * in the field or a double click on a file tells the dialog to close.
 */
final class GotoFilePanel extends JPanel {
    private static final String FILE_NAME_STARTS_WITH = "file.name.starts.with";
    /**
     * Milliseconds the name must stay unchanged before the index is queried.
     */
    private static final int SEARCH_DELAY = 300;

    private final Project project;
    private final JTextField nameField = new JTextField(30);
    private final DefaultListModel<URL> results = new DefaultListModel<URL>();
    private final JList<URL> resultList = new JList<URL>(results);
    private final JLabel statusLabel = new JLabel(" ");
    private final Timer searchTimer;
    /**
     * The query whose results may still be shown; null when none is pending. Both cancelQuery and
     * done rely on it.
     */
    private BackgroundTask<URL[]> runningQuery;
    private boolean hasResult;

    GotoFilePanel(Context context, final ActionListener closeListener,
                  PropertyChangeListener listener) {
        super(new BorderLayout(0, 5));
        Project p = (context != null) ? context.getProject() : null;
        // A null context or a context without a project falls back to the active project; if the
        // project is still null, search only clears the list.
        project = (p != null) ? p : Ide.getActiveProject();
        // Registered first, so the listener sees every hasResult change.
        addPropertyChangeListener(listener);

        String labelText = IndexingArb.getString(IndexingArb.GOTO_FILE_NAME_LABEL);
        // The resource text carries a mnemonic marker: it is stripped for display and turned into
        // the label's mnemonic key.
        JLabel nameLabel = new JLabel(StringUtils.stripMnemonic(labelText));
        nameLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(labelText));
        nameLabel.setLabelFor(nameField);

        JPanel north = new JPanel(new BorderLayout(0, 2));
        north.add(nameLabel, BorderLayout.NORTH);
        north.add(nameField, BorderLayout.CENTER);
        add(north, BorderLayout.NORTH);

        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultList.setVisibleRowCount(12);
        resultList.setCellRenderer(new ResultRenderer());
        add(new JScrollPane(resultList), BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);

        searchTimer = new Timer(SEARCH_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search(nameField.getText().trim());
            }
        });
        // Single-shot, and restarted on each insert or remove, so typing "Ab" quickly runs one
        // search, 300 ms after the "b".
        searchTimer.setRepeats(false);
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                searchTimer.restart();
            }

            public void removeUpdate(DocumentEvent e) {
                searchTimer.restart();
            }

            // Attribute changes leave the text as it is, so they start no search.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enter closes the dialog only when a file is selected; otherwise it does nothing.
                if (getURL() != null) {
                    closeListener.actionPerformed(e);
                }
            }
        });
        resultList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                // Clearing or refilling the list changes the selection and so updates hasResult
                // here.
                setHasResult(resultList.getSelectedValue() != null);
            }
        });
        resultList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && getURL() != null) {
                    closeListener.actionPerformed(
                        new ActionEvent(resultList, ActionEvent.ACTION_PERFORMED, null));
                }
            }
        });
    }

    Component getInitialFocus() {
        return nameField;
    }

    URL getURL() {
        return resultList.getSelectedValue();
    }

    Project getProject() {
        return project;
    }

    /**
     * Stops a pending or running search.
     */
    void dispose() {
        searchTimer.stop();
        cancelQuery();
    }

    /**
     * Queries the project's index for the files whose name starts with the
     * text (case ignored) and shows them sorted by name. An empty text clears
     * the list.
     */
    void search(String text) {
        cancelQuery();
        // Clearing drops the selection, so hasResult turns false until new results are selected.
        results.clear();
        if (text.length() == 0 || project == null) {
            statusLabel.setText(" ");
            return;
        }
        QueryCriteria criteria = new QueryCriteria();
        criteria.put(FILE_NAME_STARTS_WITH, text);
        Index index = IndexManager.getIndexManager().getIndex(project);
        // The prefix criterion goes to the project's index, which runs the query as a background
        // task.
        final BackgroundTask<URL[]> query = index.query(criteria);
        // Recorded so that a later search or dispose can cancel this query, and so that done can
        // recognize a stale result.
        runningQuery = query;
        statusLabel.setText(IndexingArb.getString(IndexingArb.GOTO_FILE_SEARCHING));
        new SwingWorker<URL[], Object>() {
            protected URL[] doInBackground() throws Exception {
                // Blocks on the query off the event thread.
                return query.get();
            }

            protected void done() {
                // done runs on the event thread; a query superseded by a newer search or cancelled
                // returns here, so typing "Fo" then "Foo" never shows the "Fo" results over the
                // newer list.
                if (query != runningQuery || query.isCancelled()) {
                    return;
                }
                runningQuery = null;
                statusLabel.setText(" ");
                try {
                    showResults(get());
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ee) {
                    // A failed query prints its cause and leaves the list empty.
                    Assert.printStackTrace(ee.getCause());
                }
            }
        }.execute();
    }

    private void showResults(URL[] urls) {
        if (urls == null) {
            return;
        }
        // The sort works on a copy, so the array the query returned stays untouched.
        URL[] sorted = urls.clone();
        Arrays.sort(sorted, new Comparator<URL>() {
            public int compare(URL url1, URL url2) {
                int res = URLFileSystem.getFileName(url1).compareToIgnoreCase(
                              URLFileSystem.getFileName(url2));
                // Names compare without case, so README.md sorts before readme.txt; the same name
                // in two folders falls back to the full URL text, giving a fixed order.
                return (res != 0) ? res : url1.toString().compareTo(url2.toString());
            }
        });
        for (URL url : sorted) {
            results.addElement(url);
        }
        if (!results.isEmpty()) {
            // Selecting the first match sets hasResult, so Enter opens it at once.
            resultList.setSelectedIndex(0);
        }
    }

    private void cancelQuery() {
        if (runningQuery != null) {
            // Cancelling with interruption lets a running query stop; after cancellation its
            // worker's done returns early.
            runningQuery.cancel(true);
            runningQuery = null;
        }
    }

    private void setHasResult(boolean hasResult) {
        boolean old = this.hasResult;
        this.hasResult = hasResult;
        // firePropertyChange notifies only when the value actually changed.
        firePropertyChange("hasResult", old, hasResult);
    }

    /**
     * Shows a file as "name ( directory )".
     */
    private static final class ResultRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            URL url = (URL)value;
            // The formatting pattern combines the file name with the platform path of its parent
            // folder, and the default renderer then draws that text.
            String text = IndexingArb.format(IndexingArb.GOTO_FILE_RESULT_PATTERN,
                URLFileSystem.getFileName(url),
                URLFileSystem.getPlatformPathName(URLFileSystem.getParent(url)));
            return super.getListCellRendererComponent(list, text, index, isSelected,
                                                      cellHasFocus);
        }
    }
}
