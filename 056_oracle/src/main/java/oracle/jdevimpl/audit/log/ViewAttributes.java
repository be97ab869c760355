/*
 * Supplies the label, tooltip and icon for one cell of the audit results tree table at a time. A
 * caller first points it at a cell with setContext, which picks one of four fixed Displayable
 * views or the model's own displayable for that row. The getters then delegate to that view. The
 * fixed views read the shared model, object and column fields each time they are called, so their
 * output always follows the most recent setContext. The summary view builds its text from bundle
 * keys chosen by the model's document, violation and exception counts.
 */
package oracle.jdevimpl.audit.log;

import javax.swing.Icon;

import oracle.ide.model.Displayable;
import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdevimpl.audit.AuditBundle;

/**
 * View model of domain object attributes
 */
public class ViewAttributes {

    private AuditTreeTableModel model;
    /**
     * Current cell, set by setContext and read lazily by the anonymous views, so a view answers
     * for whatever cell was set last rather than the cell it was chosen for.
     */
    private Object object;
    private int column;
    /**
     * Null until setContext first runs, so getText, getTip and getIcon need a prior setContext
     * call.
     */
    private Displayable view;

    private static final FormatBundle BUNDLE =
            new FormatBundle(AuditBundle.class);

    /**
     * Built once per instance in initViews and reused for every cell, since they hold no state of
     * their own.
     */
    private Displayable CONSTRUCT_HEADER_VIEW;
    private Displayable VALUE_HEADER_VIEW;
    private Displayable VALUE_VIEW;
    private Displayable SUMMARY_VIEW;

    public ViewAttributes(AuditTreeTableModel model) {
        // Runs before model is assigned, which works only because the views touch model inside
        // their methods, not at construction.
        initViews();
        this.model = model;
    }

    // Set the cell context
    public void setContext(Object object, int column) {
        this.object = object;
        this.column = column;
        // A null object marks the header row: column 0 gets the fixed construct heading, every
        // other column gets its attribute's label.
        if (object == null) {
            if (column == 0) {
                view = CONSTRUCT_HEADER_VIEW;
            } else {
                view = VALUE_HEADER_VIEW;
            }
        } else { // Resultset
            if (column == 0) {
                // Identity test: only the model's root object gets the summary line, and all other
                // rows in column 0 use the model's own displayable.
                if (object == model.getRoot()) {
                    view = SUMMARY_VIEW;
                } else {
                    view = model.getDisplayable(object);
                }
            } else {
                view = VALUE_VIEW;
            }
        }
    }

    private void initViews() {
        CONSTRUCT_HEADER_VIEW = new Displayable() {
                public String getShortLabel() {
                    return BUNDLE.get("column.construct.label");
                }
                public String getLongLabel() {
                    return BUNDLE.get("column.construct.tip");
                }
                public Icon getIcon() {
                    return null;
                }
                public String getToolTipText() {
                    return getLongLabel();
                }
            };
        VALUE_HEADER_VIEW = new Displayable() {
                public String getShortLabel() {
                    // The attribute is looked up on every call from the current column, so one
                    // shared header view serves all value columns.
                    Attribute attribute =
                            model.getAttribute(column);
                    return attribute.label();
                }
                public String getLongLabel() {
                    Attribute attribute =
                            model.getAttribute(column);
                    return attribute.label();
                }
                public Icon getIcon() {
                    return null;
                }
                public String getToolTipText() {
                    Attribute attribute =
                            model.getAttribute(column);
                    return attribute.tip();
                }
            };
        VALUE_VIEW= new Displayable() {
                public String getShortLabel() {
                    // String.valueOf turns a null cell value into the text "null" instead of
                    // failing.
                    return String.valueOf(model.getValueAt(object, column));
                }
                public String getLongLabel() {
                    return getShortLabel();
                }
                public Icon getIcon() {
                    return null;
                }
                public String getToolTipText() {
                    return getShortLabel();
                }
            };
        SUMMARY_VIEW = new Displayable() {
                public String getShortLabel() {
                    Displayable displayable =
                            model.getDisplayable(object);
                    return BUNDLE.get("results.summary.label",
                                  new Object[]{displayable.getShortLabel(),
                                               text("documents",
                                                    model.getDocumentTotal(),
                                                    model.getDocumentCount()),
                                               text("violations",
                                                    model.getViolationTotal(),
                                                    model.getViolationCount()),
                                               text("exceptions",
                                                    model.getExceptionTotal(),
                                                    model.getExceptionCount())});
                }
                public String getLongLabel() {
                    return getShortLabel();
                }
                public Icon getIcon() {
                    return model.getDisplayable(object).getIcon();
                }
                public String getToolTipText() {
                    return getLongLabel();
                }
                private String text(String prefix, int total, int visible) {
                    assert total >= visible :
                        model.getDisplayable(object).getShortLabel() + " " +
                        prefix + ": total " + total + ", visible " + visible;
                    StringBuffer key = new StringBuffer(prefix);
                    key.append('-');
                    // Key form is prefix-total or prefix-total-visible, each count collapsed to 0,
                    // 1 or n; for example total 5, visible 2 gives "violations-n-n", and total 1,
                    // visible 1 gives "violations-1".
                    key.append(total == 0 ? '0' : total == 1 ? '1' : 'n');
                    if (total > visible) {
                        key.append('-');
                        key.append(visible == 0 ? '0' : visible == 1 ? '1' : 'n');
                    }
                    // Both counts are passed as format arguments, so the chosen bundle pattern may
                    // show either or both.
                    return BUNDLE.get(key.toString(),
                                      new Object[]{new Integer(total),
                                                   new Integer(visible)});
                }
            };
    }

    // Get the view label of the current context
    public String getText() {
        return view.getShortLabel();
    }

    // True if the current value is excceptional
    public boolean isOutOfBand() {
        // Asks the model about the current object and column even on the header row, where object
        // is null.
        return model.isExceptional(object, column);
    }

    // Get the view tooltip of the current context
    public String getTip() {
        return view.getToolTipText();
    }

    // Get the view icon of the current context
    public Icon getIcon() {
        return view.getIcon();
    }

    // True iff the current context refers to the result set summary
    public boolean isRoot() {
        return object == model.getRoot();
    }
}
