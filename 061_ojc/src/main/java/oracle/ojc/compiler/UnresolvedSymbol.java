package oracle.ojc.compiler;

/**
 * A name as written in the source, not yet looked up. qualifierList holds the qualifying names
 * before it (a.b. in a.b.c), or null for a simple name.
 */
final class UnresolvedSymbol extends Symbol {

    Identifier[] qualifierList;

    UnresolvedSymbol(int pos, Identifier identifier, Identifier[] qualifierList) {
        super(pos, identifier, (byte)0, (short)0);
        this.qualifierList = qualifierList;
    }

    String errorName() {
        StringBuffer sb = new StringBuffer();
        if (qualifierList != null)
            for (int i = 0; i < qualifierList.length; i++)
                sb.append(qualifierList[i]).append('.');
        sb.append(identifier);
        return sb.toString();
    }
}
