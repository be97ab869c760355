/*
 * Shows a dialog for exporting the current audit results to a file, as plain XML or transformed
 * through a chosen XSLT style sheet, and then writes the report. show builds the form from earlier
 * choices kept in Cache and wires listeners so the file suffix follows the style sheet selection.
 * On OK it runs the matching reporter and caches the choices again. resetSuffix and
 * CustomURLTextField keep the output file's suffix in step with the style sheet combo, and the
 * combo's enabled state stands for whether XSLT is on. Export failures are logged and shown in an
 * error dialog.
 */
package oracle.jdevimpl.audit.log;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.xml.transform.TransformerException;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.Node;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.net.URLTextField;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.common.OracleTextField;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.report.StyleSheet;
import oracle.jdevimpl.audit.report.StyleSheetRepository;
import oracle.jdevimpl.audit.report.XMLAuditReporter;
import oracle.jdevimpl.audit.report.XSLTAuditReporter;
import oracle.jdevimpl.audit.swing.DialogFactory;
import oracle.jdevimpl.audit.swing.MessageDialog;
import oracle.jdevimpl.audit.util.Cache;
import oracle.jdevimpl.audit.util.Strings;

public class AuditExportDialog {
    private AuditModel model;
    /**
     * show trims any extension from this field in place, so later uses of the field see the
     * trimmed name.
     */
    private String tabName;

    public AuditExportDialog(AuditModel model, 
                             String tabName) {
        super();
        this.model = model;
        this.tabName = tabName;
    }

    /**
     * Builds, shows and handles the dialog in one call; the report is written only when
     * dialog.show() returns the OK button.
     */
    public void show() {

        // The context gets the root location's workspace and, only when a workspace is set, its
        // project; it seeds the default directory and the file chooser.
        Context context = new Context();
        Location root = model.getLocation(model.getRoot());
        if (root.getWorkspace() != null) {
            context.setWorkspace(root.getWorkspace()); 
            if (root.getProject() != null) {
                context.setProject(root.getProject());
            }
        }

        // create the available style sheets
        StyleSheetRepository repository = new StyleSheetRepository();
        List styleSheets = repository.getStyleSheets();
        // Sorting by name makes the first entry a stable default when the cache holds no usable
        // style sheet name.
        Collections.sort(styleSheets, new StyleSheetComparator());

        // determine the default setting for cached values
        final String XSLT_KEY = "audit.report.xslt";
        final String STYLE_SHEET_KEY = "audit.report.style.sheet";
        final String DIRECTORY_KEY = "audit.report.directory";

        String title = 
                bundle.get("results.export.audit.default-title", new Object[] { tabName });
        // Defaults are XSLT on, the cached or first sorted style sheet, and a .xml suffix; with no
        // style sheets XSLT is forced off and styleSheet stays null.
        boolean xslt = Cache.get(XSLT_KEY, true);
        StyleSheet styleSheet = null;
        String suffix = ".xml";
        if (styleSheets.isEmpty()) {
            xslt = false;
        } else {
            StyleSheet defaultStyleSheet = 
                (StyleSheet)styleSheets.get(0);
            String defaultStyleSheetName = 
                defaultStyleSheet.getName();
            String styleSheetName = 
                (String)Cache.get(STYLE_SHEET_KEY, 
                                  defaultStyleSheetName);
            // A cached name that matches no repository style sheet falls back to the first sorted
            // one.
            styleSheet = repository.getStyleSheet(styleSheetName);
            if (styleSheet == null) {
                styleSheet = defaultStyleSheet;
            }
            if (xslt) {
                suffix = styleSheet.getOutputSuffix();
            }
        }
        // Without a cached directory, the parent folder of the project file is used, else that of
        // the workspace file, else the IDE work directory.
        URL defaultDirectory = (URL)Cache.get(DIRECTORY_KEY);
        if (defaultDirectory == null) {
            Node node = context.getProject();
            if (node == null) {
                node = context.getWorkspace();
            }
            if (node == null) {
                defaultDirectory = Ide.getWorkspaces().getWorkDirectory();
            } else {
                defaultDirectory = URLFileSystem.getParent(node.getURL());
            }
        }
        // Drops the text from the last dot on, so "Foo.java" becomes "Foo"; because this reassigns
        // the field, the dialog title below also uses the trimmed name.
        int dot = tabName.lastIndexOf('.');
        if (dot >= 0) {
            tabName = tabName.substring(0, dot);
        }

        // Only spaces in the profile name are replaced; for example tab "Foo", profile "My Rules"
        // and suffix ".html" give "Foo-my-rules.html".
        String defaultName =
            tabName + "-" + model.getProfile().getName().toLowerCase().replace(' ', '-') + suffix;
        URL file = URLFactory.newURL(defaultDirectory, defaultName);
        // If the suffix read back from the URL differs from the intended one, it is converted so
        // the default file ends in the chosen suffix.
        String oldSuffix = URLFileSystem.getSuffix(file);
        if (!oldSuffix.equals(suffix)) {
            file = URLFileSystem.convertSuffix(file, oldSuffix, suffix);
        }

        // build the panel
        JPanel panel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every row: each block bumps gridy and overrides
        // only the fields it needs, so settings such as fill and insets carry over until reset.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;

        constraints.fill = GridBagConstraints.HORIZONTAL;
        // The grid has three columns: full-width rows span all three, the style sheet row puts its
        // label in column 0 and the combo in columns 1 and 2, and the file row puts the field in
        // columns 0 and 1 and Browse in column 2.
        constraints.gridwidth = 3;
        constraints.weightx = 1;

        // prompt for report title
        constraints.gridy += 1;
        constraints.insets.top = 15;
        JLabel titleLabel = new JLabel(bundle.get("results.export.title.label"));
        titleLabel.setDisplayedMnemonic(bundle.get("results.export.title.mnemonic").charAt(0));
        panel.add(titleLabel, constraints);
        constraints.gridy += 1;
        constraints.insets.top = 5;
        OracleTextField titleField = new OracleTextField(title);
        titleLabel.setLabelFor(titleField);
        panel.add(titleField, constraints);

        // report is to be xslt transformed?
        constraints.gridy += 1;
        constraints.insets.top = 15;
        final JCheckBox xsltCheckBox = new JCheckBox(bundle.get("results.export.apply-style-sheet.label"), xslt);
        xsltCheckBox.setMargin(new Insets(0, 0, 0, 0));
        xsltCheckBox.setMnemonic(bundle.get("results.export.apply-style-sheet.mnemonic").charAt(0));
        // With no style sheets the box is disabled, and because xslt was forced false it also
        // starts unchecked.
        xsltCheckBox.setEnabled(!styleSheets.isEmpty());
        panel.add(xsltCheckBox, constraints);

        // choose the style sheet?
        constraints.gridy += 1;
        constraints.gridwidth = 1;
        constraints.insets.top = 5;
        // Indents the style sheet label under the checkbox; the file row resets the left inset to
        // 0.
        constraints.insets.left = 24;
        constraints.weightx = 0;
        JLabel styleSheetLabel = new JLabel(bundle.get("results.export.style-sheet.label"));
        styleSheetLabel.setDisplayedMnemonic(bundle.get("results.export.style-sheet.mnemonic").charAt(0));
        panel.add(styleSheetLabel, constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 2;
        constraints.insets.left = 12;
        constraints.weightx = 1;
        final JComboBox styleSheetBox = new JComboBox(styleSheets.toArray());
        styleSheetBox.setSelectedItem(styleSheet);
        // The enabled state mirrors the checkbox, and resetSuffix and browseForURL read it to
        // decide whether a style sheet suffix applies.
        styleSheetBox.setEnabled(xslt);
        styleSheetLabel.setLabelFor(styleSheetBox);
        panel.add(styleSheetBox, constraints);

        // output file
        constraints.gridy += 1;
        constraints.gridx = 0;
        constraints.gridwidth = 3;
        constraints.insets.top = 15;
        constraints.insets.left = 0;
        JLabel fileLabel = new JLabel(bundle.get("results.export.output-file.label"));
        fileLabel.setDisplayedMnemonic(bundle.get("results.export.output-file.mnemonic").charAt(0));
        panel.add(fileLabel, constraints);
        constraints.gridy += 1;
        constraints.gridwidth = 2;
        constraints.insets.top = 5;
        constraints.insets.bottom = 15;
        constraints.insets.right = 12;
        constraints.weightx = 1;
        // The combo is passed in so the browse chooser can offer a filter matching the selected
        // style sheet.
        final URLTextField fileField = 
            new CustomURLTextField(context, file,
                                                          styleSheetBox);
        fileField.setColumns(32);
        fileField.setURL(file);
        fileLabel.setLabelFor(fileField);
        panel.add(fileField, constraints);
        constraints.gridx = 2;
        constraints.insets.right = 0;
        constraints.weightx = 0;
        JButton browse = new JButton(bundle.get("results.export.browse.label"));
        browse.setMnemonic(bundle.get("results.export.browse.mnemonic").charAt(0));
        // The file field is the button's listener; its browseForURL override below sets up and
        // runs the save chooser.
        browse.addActionListener(fileField);
        panel.add(browse, constraints);

        // pad it out
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        constraints.gridy += 1;
        // The glue row takes all extra vertical space so the controls stay at the top when the
        // dialog grows.
        constraints.weighty = 1;
        panel.add(Box.createVerticalGlue(), constraints);

        // create the dialog
        DialogFactory dialog = new DialogFactory();
        dialog.setTitle(bundle.get("results.export.audit.title", new Object[] {
                                                 tabName, model.getProfile().getName() }));
        dialog.setContent(panel);
        dialog.addCancelButton(null);
        // The OK button is kept so the result of dialog.show() can be compared with it and the
        // document listener can enable or disable it.
        final JButton ok = dialog.addOkButton(null);
        dialog.setHelpTopic(bundle.get("results.export.audit.help"));

        // react to changes in the style sheet check box
        xsltCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The row is enabled before resetSuffix runs, because resetSuffix picks the suffix
                // from the combo's enabled state.
                boolean xslt = xsltCheckBox.isSelected();
                styleSheetLabel.setEnabled(xslt);
                styleSheetBox.setEnabled(xslt);
                resetSuffix(styleSheetBox, fileField);
            }
        });
        // OK is enabled only while fileField.getURL() returns non-null; removals and attribute
        // changes reuse the insert handler.
        fileField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                ok.setEnabled(fileField.getURL() != null);
            }

            public void removeUpdate(DocumentEvent e) {
                insertUpdate(null);
            }

            public void changedUpdate(DocumentEvent e) {
                insertUpdate(null);
            }
        });
        styleSheetBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Picking another style sheet converts the file suffix, for example report.html
                // becomes report.txt for a style sheet whose output suffix is .txt.
                resetSuffix(styleSheetBox, fileField);
            }
        });

        // show the dialog
        Object result = dialog.show();
        // Any other result, such as Cancel, writes nothing and leaves the cache untouched.
        if (result == ok) {
            title = titleField.getText();
            xslt = xsltCheckBox.isSelected();
            if (xslt) {
                styleSheet = (StyleSheet)styleSheetBox.getSelectedItem();
                suffix = styleSheet.getOutputSuffix();
            } else {
                suffix = ".xml";
            }
            file = fileField.getURL();
            // A name typed with no suffix gets the suffix of the chosen output; a name with any
            // other suffix is kept as typed.
            if ("".equals(URLFileSystem.getSuffix(file))) {
                file = URLFileSystem.ensureSuffix(file, suffix);
            }
            // This platform path name is what the status bar and the error messages show.
            String name = URLFileSystem.getPlatformPathName(file);
            try {
                if (xslt) {
                    XSLTAuditReporter reporter = new XSLTAuditReporter();
                    reporter.setTitle(title);
                    reporter.setStyleSheet(styleSheet);
                    reporter.setFile(file);
                    reporter.report(model);
                } else {
                    XMLAuditReporter reporter = new XMLAuditReporter();
                    reporter.setTitle(title);
                    reporter.setFile(file);
                    reporter.report(model);
                }
                Ide.getStatusBar().setText(bundle.get("results.export.audit.completed",
                                                      new Object[] {name}));
                // Choices are cached only after a report succeeds, so a failed export keeps the
                // previous defaults; the style sheet name is stored only for XSLT exports, and the
                // directory stored is the written file's parent.
                Cache.put(XSLT_KEY, xslt);
                if (xslt) {
                    Cache.put(STYLE_SHEET_KEY, styleSheet.getName());
                }
                Cache.put(DIRECTORY_KEY, URLFileSystem.getParent(file));
            } catch (InvocationTargetException e) {
                Log.error("exception exporting \"{0}\": {1}", 
                          name, e.getCause());
                MessageDialog message = new MessageDialog(MessageDialog.ERROR);
                message.setTitle(bundle.get("results.export.exception.title"));
                Throwable cause = e.getCause();
                String content;
                // An XSLT failure whose cause is a TransformerException gets a message naming the
                // style sheet with the transformer's location details; any other failure shows the
                // cause itself.
                if (xslt && cause instanceof TransformerException) {
                    content =
                            Strings.toString(bundle.get("results.export.transformer-exception.message"),
                                             new Object[] {
                                                 name, styleSheet.getName(),
                                                 ((TransformerException)cause).getMessageAndLocation() });
                } else {
                    content =
                            Strings.toString(bundle.get("results.export.exception.message"),
                                             new Object[] { name,
                                                 cause });
                }
                message.setContent(content);
                message.show();
            }
        }

    }

    /**
     * Converts the file field's suffix to .xml or, when the combo is enabled, to the selected
     * style sheet's output suffix, and leaves a null URL alone; for example a.xml becomes a.html
     * for a style sheet producing .html, and turning XSLT off turns it back into a.xml.
     */
    private void resetSuffix(JComboBox styleSheetBox, 
                             URLTextField fileField) {

        // find the proper suffix from the style sheet
        String suffix = ".xml";
        if (styleSheetBox.isEnabled()) {
            StyleSheet styleSheet = (StyleSheet)styleSheetBox.getSelectedItem();
            suffix = styleSheet.getOutputSuffix();
        }
        URL url = fileField.getURL();
        if (url == null) {
            return;
        }
        String oldSuffix = URLFileSystem.getSuffix(url);
        if (!suffix.equals(oldSuffix)) {
            fileField.setURL(URLFileSystem.convertSuffix(url, oldSuffix, 
                                                         suffix));
        }

    }

    /**
     * File field whose browse action opens a save chooser with filters for the current output
     * type.
     */
    private static class CustomURLTextField extends URLTextField {
        private Context context;
        private JComboBox styleSheetBox;

        public CustomURLTextField(Context context, URL url, 
                                  JComboBox styleSheetBox) {
            super(url, false);
            this.context = context;
            this.styleSheetBox = styleSheetBox;
        }

        /**
         * Returns true only when the user approves a file, after storing it in the field; on any
         * other response the field is unchanged.
         */
        @Override
        public boolean browseForURL() {
            boolean result = false;

            // update the filter options
            URL url = getURL();
            // Insertion order fixes the order in which the filters appear in the chooser; the null
            // key holds the all-files filter.
            Map filters = new LinkedHashMap();

            // get the filter from the style sheets combo box
            URLFilter filter;
            String filterSuffix = null;
            String oldSuffix = URLFileSystem.getSuffix(url);
            // With XSLT on, html, text, xml and all-files filters are offered and the one matching
            // the style sheet's output suffix is preselected, or all-files if none matches; with
            // XSLT off only xml and all-files are offered, with xml preselected.
            if (styleSheetBox.isEnabled()) {
                filters.put(".html",
                            new DefaultURLFilter(bundle.get("results.export.chooser.filter.html.label"), 
                                                 ".html"));
                filters.put(".txt", 
                            new DefaultURLFilter(bundle.get("results.export.chooser.filter.text.label"), ".txt"));
                filters.put(".xml", 
                            new DefaultURLFilter(bundle.get("results.export.chooser.filter.xml.label"), ".xml"));
                filters.put(null, 
                            new DefaultURLFilter(bundle.get("results.export.chooser.filter.all.label")));
                StyleSheet styleSheet = 
                    (StyleSheet)styleSheetBox.getSelectedItem();
                String styleSheetSuffix = styleSheet.getOutputSuffix();
                filter = (URLFilter)filters.get(styleSheetSuffix);
                if (filter != null) {
                    filterSuffix = styleSheetSuffix;
                } else {
                    filter = (URLFilter)filters.get(null);
                }
            } else {
                filter = 
                        new DefaultURLFilter(bundle.get("results.export.chooser.filter.xml.label"), ".xml");
                filters.put(".xml", filter);
                filters.put(null, 
                            new DefaultURLFilter(bundle.get("results.export.chooser.filter.all.label")));
                filterSuffix = ".xml";
            }
            // If the current file already carries the preselected filter's suffix, the suffix is
            // stripped before the chooser opens, for example report.html is shown as report under
            // the .html filter.
            if (oldSuffix.equals(filterSuffix)) {
                url = URLFileSystem.convertSuffix(url, oldSuffix, "");
            }

            // create the chooser
            URLChooser chooser = DialogUtil.newURLChooser(context, url);
            chooser.clearChooseableURLFilters();
            for (Iterator valueIterator = filters.values().iterator();
                 valueIterator.hasNext();) {
                chooser.addChooseableURLFilter((URLFilter)valueIterator.next());
            }
            // The preselected filter is always one of the instances added above, which matters
            // because the suffix lookup below matches filters by identity.
            chooser.setURLFilter(filter);
            chooser.setSelectionMode(0);
            chooser.setSelectionScope(JFileChooser.FILES_ONLY);
            int response = 
                chooser.showSaveDialog(this, bundle.get("results.export.chooser.title"));
            if (response == JFileChooser.APPROVE_OPTION) {
                url = chooser.getSelectedURL();

                // fix up the suffix based on the filter?
                if ("".equals(URLFileSystem.getSuffix(url))) {
                    filter = chooser.getSelectedFilter();
                    String newSuffix = null;
                    for (Iterator entryIterator = 
                         filters.entrySet().iterator();
                         entryIterator.hasNext();) {
                        Map.Entry entry = (Map.Entry)entryIterator.next();
                        if (filter == entry.getValue()) {
                            newSuffix = (String)entry.getKey();
                            break;
                        }
                    }
                    url = URLFileSystem.convertSuffix(url, "", newSuffix);
                }
                setURL(url);
                result = true;
            }
            return result;
        }

    }

    /**
     * Orders style sheets by name with String.compareTo, so case matters and uppercase names sort
     * before lowercase ones.
     */
    private static class StyleSheetComparator implements Comparator {
        public int compare(Object o1, 
                           Object o2) {
            return ((StyleSheet)o1).getName().compareTo(((StyleSheet)o2).getName());
        }

    }

    /**
     * Supplies every label, mnemonic, title and message text the dialog uses.
     */
    private static final FormatBundle bundle = 
        new FormatBundle(AuditBundle.class);
}
