/*
 * Chooses the wrapper class for a column value and the editor panel for a wrapper, testing the
 * value's runtime class first and the JDBC type code second.
 */
package oracle.dbtools.raptor.extendedtype;

import java.sql.Blob;
import java.sql.Types;

import oracle.dbtools.raptor.controls.celleditor.BFileEditPanel;
import oracle.dbtools.raptor.controls.celleditor.BLOBEditPanel;
import oracle.dbtools.raptor.controls.celleditor.ExtendedTypeEditPanel;
import oracle.jdbc.OracleTypes;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.RAW;

public class ExtendedTypeFactory {

  public static ExtendedType getExtendedType(Object value, int type) {
    // A null value always gets a BLOBType wrapping null, whatever the type code, because this test
    // runs first.
    if ((value instanceof BLOB) || (value==null)) {
      return new BLOBType((BLOB)value);
    } else if ((value instanceof Blob) || (type == Types.BLOB)) {
      return new GenericBlobType((Blob)value);
    } else if ((value instanceof RAW) || (type == Types.BINARY) || (type == Types.VARBINARY) || 
               (type == Types.LONGVARBINARY)) {
      return new RAWType((RAW)value);
    } else if ((value instanceof BFILE) || (type == OracleTypes.BFILE)) {
      return new BFILEType((BFILE)value);
    } else 

    return null;
  }

  public static ExtendedTypeEditPanel getEditPanel(ExtendedType value, int type) {
    // BLOBType and GenericBlobType match through Blob, and BFILEType through BFILE; any other
    // value gets null unless the type code matches.
    if ((value instanceof Blob) || (type == Types.BLOB)) {
      return new BLOBEditPanel(value);  
    } else if ((value instanceof BFILE) || (type == OracleTypes.BFILE)) {
      return new BFileEditPanel(value);  
    } else 
    return null;
  }
}
