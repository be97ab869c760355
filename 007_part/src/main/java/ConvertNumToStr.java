/*
 * Applies one arithmetic operation to a numeric string taken from a named input vector and returns
 * the result as a whole-number string. performQuery reads the three named inputs through retItem.
 * It returns the input unchanged when the factor or operation is unusable. Otherwise it parses
 * both numbers, computes, truncates with longValue and converts back to text. Any exception along
 * the way becomes a returned string starting with "ERROR: " rather than a thrown
 * OiilQueryException.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class ConvertNumToStr implements OiilQuery {
    public ConvertNumToStr() {
    }

    /**
     * Example: inputString "7", convFactor "2" and operation "D" give 3.5, which is truncated to
     * "3". Operation "MOD" with "10" and "2" gives "0".
     */
    public Object performQuery(Vector inputs) throws OiilQueryException {
        Double output = null;
        try {
            long result = 0;
            double cfactor = 0;
            String strInputValue = (String) retItem(inputs, "inputString");
            String convFactor = (String) retItem(inputs, "convFactor");
            String operation = (String) retItem(inputs, "operation");

            System.out.println("counter value(no of vdsk)==" + strInputValue);
            System.out.println("cconvFactor==" + convFactor);
            System.out.println("operation==" + operation);

            // A null, blank or "0" factor, or an operation other than M, D, S, A or MOD, returns
            // the input string as is, and that string may be null.
            if (((convFactor == null) || (convFactor.trim().equals("0")) || (convFactor.trim().length() == 0))
                    || operation == null ||
                    (
                    (!operation.equals("M") &&
                    !operation.equals("D") &&
                    !operation.equals("S") &&
                    !operation.equals("A") &&
                    !operation.equals("MOD"))
                    )) {
                return strInputValue;
            }
            cfactor = Double.parseDouble(convFactor);

            System.out.println("RESULT:");
            if (strInputValue == null) {
                return strInputValue;
            }
            double value = Double.parseDouble(strInputValue);
            if (operation.equals("M")) {
                output = new Double(value * cfactor);
            } else if (operation.equals("D")) {
                if (cfactor == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                output = new Double(value / cfactor);
            } else if (operation.equals("S")) {
                output = new Double(value - cfactor);
            } else if (operation.equals("A")) {
                output = new Double(value + cfactor);
            } else if (operation.equals("MOD")) {
                // MOD parses both strings again as int, so a decimal such as "10.5" throws
                // NumberFormatException and the caller receives an ERROR string.
                int value1 = Integer.parseInt(strInputValue);
                int cfactor1 = Integer.parseInt(convFactor);
                output = new Double(value1 % cfactor1);
            }
            result = output.longValue();

            System.out.println("counter value(no of vdsk)==" + strInputValue);
            System.out.println("cfactor==" + cfactor);
            System.out.println("final value of mdulus op==" + String.valueOf(result));

            return String.valueOf(result);
        } catch (Exception e1) {
            // Parsing failures end up here along with every other exception, and the message is
            // the exception's toString.
            String ioString = e1.toString();
            return "ERROR: " + ioString;
        }
    }

    /**
     * Looks up the element whose name matches param through OiixVectorOps and returns its value,
     * or null when no element has that name.
     */
    Object retItem(Vector inputs, String param) {
        int pos = OiixVectorOps.vectIndexOf(inputs, param);

        if (pos == -1) {
            return null;
        }

        OiilActionInputElement aie = (OiilActionInputElement) inputs.elementAt(pos);
        return aie.getObject();
    }

    /**
     * Builds a sample input vector and runs the query, and the returned value is discarded.
     */
    public static void main(String[] args) {
        java.util.Vector v = new java.util.Vector();
        String returnValue = null;
        ConvertNumToStr obj = new ConvertNumToStr();
        v.addElement(new OiilActionInputElement("inputString", "10"));
        v.addElement(new OiilActionInputElement("convFactor", "2"));
        v.addElement(new OiilActionInputElement("operation", "MOD"));
        try {
            obj.performQuery(v);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
