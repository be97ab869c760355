/*
 * Leaf node in the report tree that holds a DisplayModel and takes its labels and tooltip from it.
 * It is read-only unless setEditable is called.
 */
package oracle.report.navigatorV2;

import java.io.IOException;
import java.net.URL;

import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.ide.model.DefaultContainer;

public class ReportNode extends DefaultContainer implements Cloneable {

  DisplayModel _report;
  boolean _editable = false;

  public ReportNode(URL url, DisplayModel object) {
    super(url);
    _report = object;
  }

  /**
   * Reports never have children in the tree.
   */
  public boolean mayHaveChildren() {
    return false;
  }

  public boolean isEditable() {
    return _editable;
  }

  public void setEditable(boolean editable) {
    this._editable = editable;
  }

  public DisplayModel getReport() {
    return _report;
  }

  public void setReport(DisplayModel report) {
    this._report = report;
  }

  public String getLongLabel() {
    return _report.getDescription();
  }

  public String getShortLabel() {
    if (_report != null)
      return _report.getName();
    return "unKnown";
  }

  public String getToolTipText() {
    return _report.getToolTip();
  }

    /**
     * The copy gets a cloned DisplayModel and the default editable flag, false.
     */
    public ReportNode clone(URL url) {
        return new ReportNode(url,_report.clone());
    }

    /**
     * After the base close, the model's connection name is cleared.
     */
    @Override
    protected void closeImpl() throws IOException {
        super.closeImpl();
        _report.setConnName(null);
    }
}
