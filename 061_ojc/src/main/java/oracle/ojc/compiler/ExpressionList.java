package oracle.ojc.compiler;

/**
 * Actual arguments of an invocation, in order.
 */
final class ExpressionList {

    ExpressionList next;
    Expression expr;

    ExpressionList(Expression expr) {
        this.expr = expr;
    }

    /**
     * The argument types as written in a message: "(int, java.lang.String)".
     */
    static String toFormalParamString(ExpressionList el) {
        StringBuffer sb = new StringBuffer("(");
        for (; el != null; el = el.next) {
            TypeSymbol type = el.expr.getType();
            sb.append(type == null ? "?" : type.toString());
            if (el.next != null)
                sb.append(", ");
        }
        sb.append(')');
        return sb.toString();
    }
}
