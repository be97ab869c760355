package oracle.ojc.compiler;

/**
 * Constants have kind 2 and a type fixed at construction.
 */
abstract class ConstantExpression extends Expression {
    ConstantExpression(int pos, TypeSymbol type) {
        super((byte) 2, pos);
        super.setType(type);
    }

    /**
     * With assertions disabled the call is silently ignored, so the type never changes.
     */
    void setType(TypeSymbol type) {
        // Can't do this!
        // Subclasses that need to set the type internally use setTypeExempt.
        assert false;
    }

    void setTypeExempt(TypeSymbol type) {
        // Nobody else should use this.
        assert this instanceof IntConstantExpression || this instanceof NullConstantExpression;
        super.setType(type);
    }

    Expression resolveAndCheck(Parser parser) {
        return this;
    }

    /**
     * Only subclasses holding an integral value override this.
     */
    int getIntConstValue() {
        assert false;
        return 0;
    }

    // can't use clone() method.  Already defined on the Object class
    abstract Expression copyConstantExpression();
}
