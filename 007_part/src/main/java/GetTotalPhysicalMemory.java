import java.util.Vector;

import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiip.oiipg.OiipgMemory;
import oracle.sysman.oii.oiip.oiipg.OiipgMethodUnsupportedOnPlatformException;

public class GetTotalPhysicalMemory implements OiilQuery {
     public GetTotalPhysicalMemory() {
     }

     public Object performQuery(Vector inputs) throws OiilQueryException {
          // The inputs are not used by this query.

          //  The return type of OiipgMemory.getTotalPhysicalMemory() is long.
          //  The return type of this quick code is Integer (object)
          //  thus we need to convert this type.
          Integer totalPhysicalMemory;

          try {
               // The cast keeps only the low 32 bits of the long value.
               totalPhysicalMemory = new Integer((int) OiipgMemory.
                                                 getTotalPhysicalMemory());
          } catch (OiipgMethodUnsupportedOnPlatformException ex) {
               // Platforms without support report 0 rather than failing the query.
               totalPhysicalMemory = new Integer(0);
          }

          return totalPhysicalMemory;
     }

     public static void main(String args[]) {
     }
}
