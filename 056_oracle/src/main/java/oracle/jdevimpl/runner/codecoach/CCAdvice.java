package oracle.jdevimpl.runner.codecoach;

import java.lang.reflect.Modifier;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.LineNavigationPoint;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.navigation.NavigationManager;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariableDeclaration;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.java.TransactionDescriptor;

/**
 * This class is dealing with the transformation of a Code Coach string advice
 * in a String value. It is able to edit a source code.
 * It makes use of other CC classes and Jdeveloper jlip API to provide the
 * functionalities needed to edit a source code related to a given advice.
 */
@SuppressWarnings("deprecation")
class CCAdvice {
    /* Private CC advice code in the external file */
    private static final int WRONG_OPTION_ID = 14;
    /* table to get the advices from their id in the messageListener file */
    private static final int[] advicesIndex =
    { 40,
      41,
      42,
      43,
      44,
      45,
      46,
      47,
      48,
      49,
      50,
      51,
      53,
      52,
      54 };
    /**
     * Maps each four-letter key to a BitSet holding only that key's bit. Keys use bits 1 to 22;
     * bit 0 is left for the warning signature.
     */
    private static HashMap advicesKeyMap = new HashMap(10);
    /* used to store at one place all the advices */
    static BitSet allAdvices = new BitSet();

    static {
        // Bit 0 stands for wrong option advices, so allAdvices covers them as well as every key
        // bit added below.
        allAdvices.set(0);
    }

    /* used to manage the nochecks tags */
    static BitSet warnBitSet = new BitSet();

    static {
        // All wrong option advices share this set as their signature, so bit 0 of the mask shows
        // or hides them together.
        warnBitSet.set(0);
    }

    /**
     * Allow to add new advice key to the hashmap
     *
     * @param key the key of the advice
     * @param offset the ID of the advice
     */
    private static void addtoKeyMap(String key, int offset) {
        // Each key gets its own set, so OR-ing keys into a signature never changes the map's
        // entries.
        BitSet bs = new BitSet();
        bs.set(offset);
        allAdvices.set(offset);
        advicesKeyMap.put(key, bs);
    }

    static {
        /* adding elements into the hashmap */
        addtoKeyMap("CFIN", 1);
        addtoKeyMap("CSTA", 2);
        addtoKeyMap("MFIN", 3);
        addtoKeyMap("MPRI", 4);
        addtoKeyMap("MSTA", 5);
        addtoKeyMap("FFIN", 6);
        addtoKeyMap("FLOC", 7);
        addtoKeyMap("FPRI", 8);
        addtoKeyMap("FSTA", 9);
        addtoKeyMap("FUNU", 10);
        addtoKeyMap("LFIN", 11);
        addtoKeyMap("LUNU", 12);
        addtoKeyMap("NHTB", 13);
        addtoKeyMap("NVCT", 14);
        addtoKeyMap("NBST", 15);
        addtoKeyMap("NHMP", 16);
        addtoKeyMap("NWHT", 17);
        addtoKeyMap("NALS", 18);
        addtoKeyMap("NSBU", 19);
        addtoKeyMap("CDEA", 20);
        addtoKeyMap("ACST", 21);
        addtoKeyMap("INST", 22);
    }

    /**
     * This empty set is shared: shouldShow compares against it and removed advices use it as their
     * signature. It must never be modified.
     */
    static BitSet nullBitSet = new BitSet();

    int adviceID;
    OffsetMark offsetMark;
    int line;
    String[] elems;
    String fullText;
    String fullFileName = null;
    CCAdviceGroup agroup;
    BitSet signature;

    /* Creating all the help topics once for all */
    private static final HelpInfo HELP_TOPIC_CDA =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_CLASSDIFFERENTACCESS));

    private static final HelpInfo HELP_TOPIC_CND =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_CLASSNODEBUGINFO));

    private static final HelpInfo HELP_TOPIC_DCO =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_DEADCODE));

    private static final HelpInfo HELP_TOPIC_FDA =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_FIELDDIFFERENTACCESS));

    private static final HelpInfo HELP_TOPIC_FSF =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_FIELDSHOULDBELOCAL));

    private static final HelpInfo HELP_TOPIC_FUN =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_FIELDUNUSED));

    private static final HelpInfo HELP_TOPIC_INC =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_INEFFICIENTCONSTRUCTOR));

    private static final HelpInfo HELP_TOPIC_INI =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_INEFFICIENTINSTANCEOF));

    private static final HelpInfo HELP_TOPIC_MDA =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_METHODDIFFERENTACCESS));

    private static final HelpInfo HELP_TOPIC_NIC =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_NEWIMMUTABLECOPY));

    private static final HelpInfo HELP_TOPIC_VSF =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_VARIABLESHOULDBEFINAL));

    private static final HelpInfo HELP_TOPIC_VUN =
        new HelpInfo(CCArb.getString(CCArb.F1_CC_VARIABLEUNUSED));
        
    /**
     * Internal class constructor.
     * It takes a string as input from which it create a Code Coach advice.
     * Update if needed all the fields to fit into the jt advice specs.
     *
     * @param cevent string representing the code coach advice.
     */
    CCAdvice(String cevent) {
        // Fields are separated by ';' unless inside double quotes. The quotes are dropped, and a
        // field is stored only when a ';' ends it: 3;2;"A;B";C; gives the fields 3, 2, A;B and C.
        int startPos = 0;
        int endPos = 0;
        int nbElems = 0;
        boolean inString = false;
        // At most 15 fields fit; a longer string throws ArrayIndexOutOfBoundsException.
        String[] tmpelems = new String[15];
        /* Parsing the given string and extracting all the fields */
        for (int pos = 0; pos < cevent.length(); pos++) {
            /* Analyse the character */
            switch (cevent.charAt(pos)) {
            case '\"': /* Chaine */
                if (!inString) {
                    inString = true;
                    startPos = pos + 1;
                    endPos = startPos;
                } else {
                    inString = false;
                    // Excludes the closing quote; the ';' that follows then stores the quoted
                    // text.
                    endPos = pos - 1;
                }
                break;
            case ';':
                if (!inString) {
                    tmpelems[nbElems] =
                            cevent.substring(startPos, endPos + 1);
                    startPos = pos + 1;
                    endPos = pos;
                    nbElems++;
                } else
                    endPos = pos;
                break;
            default:
                endPos = pos;
                break;
            }
        }
        /* First identify the message id */
        adviceID = Integer.parseInt(tmpelems[0]);
        /* Create the elems array with all the remaining elements */
        int nb = Integer.parseInt(tmpelems[1]);
        // The second field counts the fields that follow, and elems receives exactly that many,
        // with null for any beyond the parsed ones. In the example above the count 2 gives elems =
        // {A;B, C}.
        elems = new String[nb];
        System.arraycopy(tmpelems, 2, elems, 0, nb);
        fullText = null;
        // adviceID must be 0 to 14 to index advicesIndex. Position 12 maps to 53 and 13 to 52, so
        // ids and message numbers are not in the same order.
        if (advicesIndex[adviceID] == 53) { // if CDA advice
            /*
             * Find out if the class is an anonymous class, i.e. the part
             * between the last two '$' starts with a digit
             */
            String cn = getClassName();
            // For a.Outer$1$Local the part between the last two '$' is 1, a digit, so the line
            // becomes 0. A name with fewer than two '$' keeps its line.
            int i=cn.lastIndexOf('$');
            if (i!=-1){
                cn = cn.substring(0,i);
                i = cn.lastIndexOf('$');
                if (i != -1){
                    cn = cn.substring(i+1);
                    /* look if first char is a digit */
                    if(Character.isDigit(cn.charAt(0)))
                       /* if yes, reset the line number of the advice */
                       elems[2] = "0";
                }
            }
            
        }

        /* Wrong option advices use the warning signature */
        if (adviceID != WRONG_OPTION_ID) {
            /*
             * build the signature for quick access for the advice
             * when hiding it
             */
            signature = new BitSet();
            // elems[3] lists keys separated by spaces or commas, each registered in advicesKeyMap;
            // "FFIN, FPRI" gives bits 6 and 8.
            StringTokenizer st = new StringTokenizer(elems[3]," ,");
            while (st.hasMoreElements()){
                BitSet bs=(BitSet)advicesKeyMap.get(st.nextToken());
                signature.or(bs);
            } ;
        } else //Wrong advice tag
            signature = warnBitSet;
    }
    /**
     * Sets the offset mark of the advice
     * @param o the offset mark.
     * 
     * @see #getOffsetMark
     */
    void setOffsetMark(OffsetMark o) {
        offsetMark = o;
    }
    /**
     * Gets the offset mark of the advice
     * @return the offset mark of the advice
     * 
     * @see #setOffsetMark
     */
    OffsetMark getOffsetMark() {
        return (offsetMark);
    }
    /**
     * Sets the line number of the advice
     * @param newline line to set
     * 
     * @see #getLineNo
     */
    void setLine(int newline) {
        // line starts at 0 and changes only here. An unchanged value returns early so the cached
        // text is kept.
        if (line == newline)
            return;
        line = newline;
        // Wrong option advices have no line element, so only the field is updated.
        if (adviceID == WRONG_OPTION_ID)
            return;
        elems[2] = Integer.toString(newline);
        // Forces getFullText to rebuild the text with the new line.
        fullText = null;
    }
    /**
     * Generates the full text of the advice based on the elements that
     * describe the advice/
     * @see #getFullText
     */
    private void genFullText() {
        // The message number comes from advicesIndex, and elems fill its arguments.
        fullText = CCArb.format(advicesIndex[adviceID], elems);
    }
    /**
     * Returns the advice full text
     * @return the advice full text
     * 
     * @see #genFullText
     */
    String getFullText() {
        // The text is built on first use and cached until setLine clears it.
        if (fullText == null)
            genFullText();
        return (fullText);
    }
    /**
     * Returns a string representation of a code coach advice
     * @return an advice
     */
    public String toString() {
        return (getFullText());
    }
    /**
     * Returns the file name of the source to which the advice is related
     * @return file name of the source to which the advice is related
     */
    String getFileName() {
        // Wrong option advices carry no file name or line. The -1 line is what makes
        // AdviceComparator order them by class name.
        if (adviceID == WRONG_OPTION_ID)
            return ("");
        return elems[1];
    }
    /**
     * Returns the line number in the file to which the advice is related
     * @return the line number in the file to which the advice is related
     */
    int getLineNo() {
        if (adviceID == WRONG_OPTION_ID)
            return (-1);
        // Parsed on every call; a non-numeric element throws NumberFormatException.
        return (Integer.parseInt(elems[2]));
    }
    /**
     * If possible, display the source code to which the advice is related.
     * It thus displays the source code itself and provides the cursor
     * at the line to which the advice is related.
     */
    void showSource() {
        // Lines are first refreshed from the offset marks so the cursor follows edits made since
        // the run.
        agroup.adjustLines();
        agroup.showSource(getLineNo());
    }
    /**
     * Returns the class name to which the advice is related
     * @return class name to which the advice is related
     */
    String getClassName() {
        return (elems[0]);
    }
    /**
     * Hide ("suppress") the advice.
     * 
     * @see #removeIt
     * @see #ignoreIt
     */
    void hideIt() {
        // Clears every bit of the signature from the mask shared by the results, so advices
        // sharing those keys are hidden too. With signature {6, 8}, an advice with {6} is hidden,
        // while one with {8, 9} stays shown if bit 9 is still set.
        agroup.res.advMask.andNot(signature);
    }
    /**
    * Test if an advice should be displayed 
    * @return true if the advice should be shown.
    */
    boolean shouldShow() {
        // Works on a clone so the test never alters the shared mask. An advice is shown when any
        // of its bits remains set.
        BitSet bs = (BitSet)agroup.res.advMask.clone();
        bs.and(signature);
        return (!bs.equals(nullBitSet));
    }
    /**
     * The advice is removed (invalidated)
     * 
     * @see #hideIt
     * @see #ignoreIt
     */
    void removeIt() {
        // With the empty signature, shouldShow is always false for this advice.
        signature = nullBitSet;
    }
    /**
     * Called to see if the advice is fixable.
     * If possible, we may edit the source to fix the problem. Otherwise not.
     * @return <code> true</code> if the advice is fixable. <code> false</code>
     * otherwise.
     */
    boolean isFixable() {
        // Must stay in step with the cases fixIt handles. A fix also needs the file's URL and a
        // SourceFile from the JavaManager.
        switch (advicesIndex[adviceID]) {
        case 40: /* MDA */
        case 41: /* FDA */
        case 44: /* VSF */
        case 53: /* CDA */
            return ((agroup.url != null) && agroup.isModificationPossible());
        case 42: /* FUN */
        case 43: /* FSF */
        case 45: /* VUN */
        case 46: /* DCO */
        case 47: /* DCO */
        case 48: /* DCO */
        case 49: /* NIC */
        case 50: /* INC */
        case 51: /* ACI */
        case 52: /* INI */
        case 54: /* CND */
        default:
            return (false);
        }
    }
    /**
    * Returns the help info of the advice
    * @return help info of the advice
    */
    HelpInfo getHelpInfo() {
        switch (advicesIndex[adviceID]) {
        case 40:
            return (HELP_TOPIC_MDA);
        case 41:
            return (HELP_TOPIC_FDA);
        case 42:
            return (HELP_TOPIC_FUN);
        case 43:
            return (HELP_TOPIC_FSF);
        case 44:
            return (HELP_TOPIC_VSF);
        case 45:
            return (HELP_TOPIC_VUN);
        case 46:
        case 47:
        case 48:
            return (HELP_TOPIC_DCO);
        case 49:
            return (HELP_TOPIC_NIC);
        case 50:
        case 51:
            return (HELP_TOPIC_INC);
        case 52:
            return (HELP_TOPIC_INI);
        case 53:
            return (HELP_TOPIC_CDA);
        case 54:
            return (HELP_TOPIC_CND);
        default:
            return (null);
        }
    }
    /**
     * Tests if the source code related to an advice is findable
     * @return <code> true</code> if the source to which the advice is related
     * can be found.
     */
    boolean isFindable() {
        return (agroup.url != null);
    }
    /**
     * Tests if the advice is ignorable
     * @see #ignoreIt()
     * @return <code> true</code> if the advice is ignorable
     */
    boolean isIgnorable() {
        // Every kind except 54 can be ignored, provided the source can be located and edited.
        switch (advicesIndex[adviceID]) {
        case 40: /* MDA */
        case 41: /* FDA */
        case 42: /* FUN */
        case 43: /* FSF */
        case 44: /* VSF */
        case 45: /* VUN */
        case 46: /* DCO */
        case 47: /* DCO */
        case 48: /* DCO */
        case 49: /* NIC */
        case 50: /* INC */
        case 51: /* ACI */
        case 52: /* INI	 */
        case 53: /* CDA */
            return ((agroup.url != null) && agroup.isModificationPossible());
        case 54: /* CND */
        default:
            return (false);
        }
    }
    /**
    * Extracts the modifiers from the java type of the advice
    * @param adviceFullType type of the adviced stored as an advice string  
    * @param modifiers  modifiers of the item
    */
    int getModifiersFromString(String adviceFullType, int modifiers) {
        /* get the modifiers from the advice */
        if (adviceFullType.indexOf("final") != -1)
            modifiers |= Modifier.FINAL;
        if (adviceFullType.indexOf("static") != -1)
            modifiers |= Modifier.STATIC;
        // Private also clears public and protected, so one access level remains. Modifiers are
        // only added, never removed: public static (9) with "private final" gives private static
        // final (26).
        if (adviceFullType.indexOf("private") != -1) {
            modifiers |= Modifier.PRIVATE;
            modifiers &= ~(Modifier.PROTECTED | Modifier.PUBLIC);
        }
        return (modifiers);
    }
    /**
    * Extracts the name of the method from the java type of the advice
    * @param s Java type of the advice
    */
    String getNameFromMethod(String s) {
        // The name is the word just before '(': "public void foo(int a)" gives foo.
        int j = s.indexOf('(');
        int i = s.lastIndexOf(' ', j);
        return s.substring(i + 1, j);
    }
    /**
     * Extracts the name of the field from the java type of the advice
     * @param s Java type of the advice
     */
    String getNameFromField(String s) {
        // The name is the last word with any array brackets removed: "int counts[]" gives counts.
        int i = s.lastIndexOf(' ');
        /* ensure there is no [] after the variable name */
        String result = s.substring(i + 1);
        i = result.indexOf('[');
        if (i != -1)
            result = result.substring(0, i);
        return (result);
    }
    /**
     * Extracts the name of the type from the java type of the advice
     * @param s Java type of the advice
     */
    String getTypeFromField(String s) {
        /* keeps the first word before the variable name */
        int i = s.indexOf(' ');
        // The type is the first word plus everything from the first '[': "int x[]" gives int[].
        String result = s.substring(0, i);
        /* appends the array part starting at [ if any */
        i = s.indexOf('[');
        if (i != -1)
            result += s.substring(i);
        return (result);
    }
    /**
     * Cleans all assignements found in a source element and its children.
     * It thus looks for a an assignement like myvariable = <expression>.
     * The right hand side of the first such assignement is kept and every
     * such assignement statement is removed.
     * @param se source element to analyze
     * @param varname variable name to look for in the assignement
     * @param newExpr right hand side found so far, or null
     * @return the new expression.
     */

    private SourceExpression cleanAssignments(SourceElement se,
                                              String varname,
                                              SourceExpression newExpr) {
        /* Look for an assignement expression (symbol kind 48) */
        if (se.getSymbolKind() != 48) {
            /* If this not an assignement expression then process
             * its children */
            Iterator it = se.getChildren().iterator();
            // Children are searched depth first, in the order getChildren returns them, carrying
            // the value found so far.
            while (it.hasNext())
                newExpr =
                        cleanAssignments((SourceElement)it.next(), varname,
                                         newExpr);
        } else {
            SourceAssignmentExpression ase = (SourceAssignmentExpression)se;
            SourceExpression sb = ase.getFirstOperand();
            // Only a bare name on the left matches; assignments such as this.x = ... are left
            // alone.
            if (sb.getSymbolKind() !=
                57) //only for a simple var name
                return (newExpr);
            SourceSimpleNameExpression ssne =
                (SourceSimpleNameExpression)sb;
            if ((ssne != null) && ssne.getName().equals(varname)) {
                // The right hand side of the first match is kept, and later matches are still
                // removed. Only assignments forming a whole statement are deleted; one nested in a
                // larger expression stays.
                if (newExpr == null)
                    newExpr =
((SourceAssignmentExpression)se).getSecondOperand();
                /* remove the enclosing expression statement (symbol kind 36) */
                if (se.getParent().getSymbolKind() ==
                    36)
                    se.getParent().removeSelf();
            }
        }
        return (newExpr);
    }
    /**
     * Edit the source related to the advice and implement the changes that
     * could fix its bugs.
     * @return <code> true</code> if a fix was made to the code, <code> false</code>
     * otherwise
     */
    boolean fixIt() {
        try {
            // The fix methods abort their own transaction on failure and do not rethrow, so true
            // means a fix was attempted. Exceptions reaching this level are printed and give
            // false.
            if (isFixable())
                switch (advicesIndex[adviceID]) {
                case 40: /* MDA */
                    fixMethodAccess();
                    return (true);
                case 41: /* FDA */
                    fixFieldAccess();
                    return (true);
                case 44: /* VSF */
                    fixLocalModifier();
                    return (true);
                case 53: /* CDA */
                    fixClassAccess();
                    return (true);
                default:
                    break;
                }
        } catch (Exception e) {
            System.out.println("Got exc " + e + " in fix it");
        }
        return (false);
    }
    /**
     * Fix some basic field access modifier problems in the source code.
     * Once the change done, the source file is committed to account for 
     * this change.
     */
    private void fixFieldAccess() {
        final SourceFile sf = agroup.getJavaFile();
        final SourceClass sc;
        /* go upward to get the class (symbol kind 3) */
        SourceElement se;
        // Climbs from the element at the advice's offset until a class is reached, so the mark has
        // to lie inside a class.
        for(se= sf.getElementAt(offsetMark.getOffset());
           se.getSymbolKind() != 3;se=se.getParent());
        /* get the class */
        sc=(SourceClass) se;
        // elems[4] holds the field declaration text and elems[5] the modifier words.
        String advice = elems[4];
        int modifiers;
        String fieldName;
        SourceTransaction st = null;
        try {
            // All edits up to commitTransaction form one undoable change labelled with text from
            // CCArb; any exception aborts it.
            st = sf.beginTransaction();
            fieldName = getNameFromField(advice);
            SourceFieldVariable sfv =
                sc.getSourceFieldVariable(fieldName);
            SourceVariableDeclaration svd = sfv.getOwningDeclaration();
            modifiers = svd.getModifiers();
            /* There is more than one variable declared here...*/
            if (svd.getVariables().size() > 1) {
                // In a declaration like int a, b; the advised variable leaves the shared
                // declaration. svd then refers to a cloned declaration holding only a clone of it,
                // so the other variables keep their modifiers.
                svd.getVariables().remove(sfv);
                /* clone the declaration */
                SourceVariableDeclaration newSvd =
                    (SourceVariableDeclaration)svd.cloneSelf(sf);
                newSvd.getVariables().clear();
                newSvd.getVariables().add(sfv.cloneSelf(sf));
                newSvd.addSelfBefore(svd);
                svd = newSvd;
            }
            modifiers = getModifiersFromString(elems[5], modifiers);
            svd.setModifiers(modifiers);
            agroup.getManager().commitTransaction(st,
                                                  new TransactionDescriptor
                                                  (CCArb.getString(CCArb.CC_UNDO_MESSAGE_FIX)));
        } catch (Exception e) {
            st.abort();
        }
    }
    /**
     * Fix some basic local variable modifier access problems
     */
    private void fixLocalModifier() {
        final SourceFile sf = agroup.getJavaFile();
        
        /* go upward to get the block (symbol kind 2) */
        SourceElement tmpse;
        // Climbs to the enclosing block, whose local variables are searched for the name in
        // elems[5].
        for(tmpse= sf.getElementAt(offsetMark.getOffset());
           (tmpse.getSymbolKind() != 2);
           tmpse=tmpse.getParent());
        /* lookup for the local variable */
        SourceBlock sblock = (SourceBlock) tmpse;
        Iterator iter = sblock.getLocalVariables().iterator();
        SourceLocalVariable sv = null;
        while (iter.hasNext()) {
            SourceLocalVariable tmpsv = (SourceLocalVariable)iter.next();
            if (tmpsv.getName().equals(elems[5])) {
                sv = tmpsv;
                break;
            }
        }
        if (sv == null)
            return;
        /* get the modifiers */
        SourceVariableDeclaration svd = sv.getOwningDeclaration();
        // Modifiers are read before the split so the new declaration starts with the original
        // ones.
        int modifiers = svd.getModifiers();
        SourceTransaction st = null;
        try {
            st = sf.beginTransaction();
            /* if there is more than one variable declared here... */
            if (svd.getVariables().size() > 1) {
                // The variable gets a declaration of its own, inserted before the original, so
                // making it final leaves the others unchanged.
                sv.removeSelf();
                sv = (SourceLocalVariable)sv.cloneSelf(sf);
                SourceVariableDeclaration newSvd =
                    sf.getFactory().createLocalVariableDeclaration(sv);
                /* add the new declaration before the initial one */
                newSvd.addSelfBefore(svd);
                svd = newSvd;
            }
            /* make the variable final */
            modifiers |= Modifier.FINAL;
            // A final local takes a single assignment. So below, every whole-statement assignment
            // to it is removed, and without an initializer a copy of the first assigned value
            // becomes one: int x; x = 5; x = 6; becomes final int x = 5;
            svd.setModifiers(modifiers);
            /* clean all the other assignements if any */
            SourceExpression ase = cleanAssignments(sblock, elems[5], null);
            /* if the final var does not have an initializer, then we add one */
            if (sv.getInitializer() == null)
                sv.setInitializer((SourceExpression)ase.cloneSelf(sf));
            agroup.getManager().commitTransaction(st,
                                                  new TransactionDescriptor
                                                  (CCArb.getString(CCArb.CC_UNDO_MESSAGE_FIX)));
        } catch (Exception e) {
            st.abort();
        }
    }
    /**
     * Fix some basic local class access modifier problems
     */
    private void fixClassAccess() {
        final SourceFile sf = agroup.getJavaFile();
        final SourceClass sc;
        
        /* go upward to get the class (symbol kind 3) */
        SourceElement tmpse;
        for(tmpse= sf.getElementAt(offsetMark.getOffset());
           (tmpse.getSymbolKind() != 3);
           tmpse=tmpse.getParent());
        /* get the class */
        sc=(SourceClass) tmpse;
        // Modifiers are computed outside the transaction; only setModifiers runs inside it.
        int modifiers = sc.getModifiers();
        modifiers = getModifiersFromString(elems[5], modifiers);
        SourceTransaction st = null;
        try {
            st = sf.beginTransaction();
            sc.setModifiers(modifiers);
            agroup.getManager().commitTransaction(st,
                                                  new TransactionDescriptor
                                                  (CCArb.getString(CCArb.CC_UNDO_MESSAGE_FIX)));
        } catch (Exception e) {
            st.abort();
        }
    }
    /**
     * Fix some basic method access modifier problems
     */
    private void fixMethodAccess() {
        final SourceFile sf = agroup.getJavaFile();
        /* the element might not be the good one at offset, then try to go
           upward (a method is symbol kind 19) */
        SourceElement el = null;
        int offset = offsetMark.getOffset();
        // At most one step up is taken: the element at the offset, or else its direct parent,
        // which the cast below expects to be the method.
        while (el == null) {
            el = sf.getElementAt(offset);
            if (el.getSymbolKind() != 19)
                el = el.getParent();
        }
        if (el != null) {
            SourceMethod sm;
            int modifiers;
            SourceTransaction st = null;
            try {
                st = sf.beginTransaction();
                /* get the method */
                sm = (SourceMethod)el;
                modifiers = sm.getModifiers();
                // elems[5] holds the modifier words merged into the method's current modifiers.
                modifiers = getModifiersFromString(elems[5], modifiers);
                sm.setModifiers(modifiers);
                agroup.getManager().commitTransaction(st,
                                                      new TransactionDescriptor
                                                      (CCArb.getString(CCArb.CC_UNDO_MESSAGE_FIX)));
            } catch (Exception e) {
                st.abort();
            }
        }
    }
    /**
     * Pretends to ignore the advice by inserting a nocheck tag to 
     * the code at the position of the advice.
     * @return true if the action is performed. False otherwise.
     */
    boolean ignoreIt() {
        try {
            if (isIgnorable()) {
                // Refreshes line from the marks, since line decides below between inserting the
                // tag and only opening the editor.
                agroup.adjustLines();
                Node n = NodeFactory.findOrCreate(agroup.url);
                if (n != null) {
                    Context c = Context.newIdeContext(n);
                    c.setWorkspace(agroup.res.workspace);
                    c.setProject(agroup.res.project);
                    // With line 0 the editor is only opened, and false is returned.
                    if (line != 0) {
                        NavigationManager navMan =
                            NavigationManager.getNavigationManager();
                        LineNavigationPoint lnp =
                            new LineNavigationPoint(c, getLineNo(), 0, false);
                        // Navigation reports no status; it went to the line when the point's
                        // context is now that of a code editor.
                        if (navMan != null)
                            navMan.navigateTo(lnp);
                        else
                            lnp.navigate();

                        if (lnp.getContext().getView() instanceof CodeEditor) {
                            CodeEditor ce =
                                    (CodeEditor)lnp.getContext().getView();
                            // The inserted text ends with a newline, so with the cursor at column
                            // 0 of the advice line the tag ends up on the line just before it.
                            ce.replaceSelection("//@codecoach:disable nextline\n");
                            return (true);
                        }
                    } else
                        EditorManager.getEditorManager().openEditorInFrame(CodeEditor.class, c);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and reported as false.
            System.out.println("Got exc " + e + " in ignore it");
        }
        return (false);
    }
}
