package oracle.dbtools.raptor.controls;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;

import org.junit.Assert;
import org.junit.Test;

/**
 * The bind panel of a report shows the selected bind's tooltip as its description.
 */
public class BindInfoTest {

  @Test
  public void showsDescriptionOfSelectedBind() {
    List<Bind> binds = new ArrayList<Bind>();
    binds.add(new Bind("DEPTNO", "VARCHAR2", "Department", null, "Number of the department"));
    Query query = new Query();
    query.setBinds(binds);
    BindInfo info = new BindInfo(query);
    Assert.assertEquals("Number of the department", info.fDesc.getText());
  }
}
