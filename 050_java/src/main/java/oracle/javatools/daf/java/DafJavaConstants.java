package oracle.javatools.daf.java;

/**
 * Contains constants used by DAF for the Java Code Analyzer.  Third party
 * extensions, can use this file to read graphs produced by the Java Code Analyzer.
 *
 */
public class DafJavaConstants {

    /**
     * Root package of all symbols in this file.
     */
    public static final String DAF_JAVA_PACKAGE = "oracle.jdevimpl.daf.java";
    
    // Node types
    
    /**
     * Constant defining the type of a class node.
     * 
     * @see oracle.javatools.daf.model.DafNode
     */
    public static final String CLASS_NODE_TYPE = DAF_JAVA_PACKAGE + ".ClassNodeType";
    
    /**
     * Constant defining the type of a member node.  A member is either a field or a
     * method.
     * 
     * @see oracle.javatools.daf.model.DafNode
     * @see #MEMBER_TYPE_ATTRIBUTE
     */
    public static final String MEMBER_NODE_TYPE = DAF_JAVA_PACKAGE + ".MemberNodeType";
    
    // Edge types
    
    /**
     * Constant defining the type of a reference edge.
     * 
     * @see oracle.javatools.daf.model.DafEdge
     * @see #EDGE_MEMBER_ATTRIBUTE
     * @see #EDGE_TYPE_ATTRIBUTE
     * @see #EDGE_DECLARATION_ATTRIBUTE
     * @see #EDGE_OFFSET_ATTRIBUTE
     * @see #EDGE_LINE_COLUMN_ATTRIBUTE
     */
    public static final String REFERENCE_EDGE_TYPE = DAF_JAVA_PACKAGE + ".ReferenceEdgeType";

    /**
     * Constant defining the type of an edge that associates a class with a URL.
     * 
     * @see #CLASS_NAME_ATTRIBUTE
     */
    public static final String CLASS_URL_EDGE_TYPE = DAF_JAVA_PACKAGE + ".ClassUrlEdgeType";

    /**
     * Constant defining the type of an edge that associates a class with a member.
     *
     * @see #MEMBER_NAME_ATTRIBUTE
     */
    public static final String MEMBER_CLASS_EDGE_TYPE = DAF_JAVA_PACKAGE + ".MemberClassEdgeType";
    
    
    /**
     * Constant defining the attribute name on a MemberNodeType which defines the
     * type of member, i.e., "f" for a field and "m" for a method.
     * 
     * @see #MEMBER_NODE_TYPE
     * @see #METHOD_VALUE
     * @see #FIELD_VALUE
     */
    public static final String MEMBER_TYPE_ATTRIBUTE = "mbt.a";
    
    /**
     * Constant defining an attribute on a reference edge to indicate that the reference
     * is the declaration of the symbol.
     * 
     * @see #REFERENCE_EDGE_TYPE
     */
    public static final String EDGE_DECLARATION_ATTRIBUTE = "dcl.a";
    
    /**
     * Constant defining an attribute on a reference edge to indicate that the reference
     * is a reference to a member.
     * 
     * @see #REFERENCE_EDGE_TYPE
     */
    public static final String EDGE_MEMBER_ATTRIBUTE = "edm.a";
    
    /**
     * Constant defining an attribute on a reference edge to indicate that the reference
     * is a reference to a class.
     * 
     * @see #REFERENCE_EDGE_TYPE
     */
    public static final String EDGE_TYPE_ATTRIBUTE = "edt.a";
    
    /**
     * Constant defining an attribute on a reference edge to indicate that the reference
     * is based on character offset rather than line and column.
     * 
     * @see #EDGE_LINE_COLUMN_ATTRIBUTE
     * @see #REFERENCE_EDGE_TYPE
     */
    public static final String EDGE_OFFSET_ATTRIBUTE = "edo.a";
    
    /**
     * Constant defining an attribute on a reference edge to indicate that the reference
     * is based on line and column rather than character offset
     * 
     * @see #EDGE_OFFSET_ATTRIBUTE
     * @see #REFERENCE_EDGE_TYPE
     */
    public static final String EDGE_LINE_COLUMN_ATTRIBUTE = "edl.a";
        
    
    // Attributes on ClassNodeType
    
    /**
     * Constant defining the name attribute for a ClassNodeType, which will be fully qualified.
     * For anonymous classes, the name begins with the fully qualified super class of
     * the anonymous class.
     * 
     * @see #CLASS_NODE_TYPE
     */
    public static final String CLASS_NAME_ATTRIBUTE = "cls.a";
    
    // Attributes on MemberNodeType
    
    /**
     * Constant defining the name attribute for a MemberNodeType.
     * For each method, Java Code Analyzer defines a MemberNodeType whose name is equal to
     * 
     * methodName ( argType1, argType2 ) : returnType
     * 
     * Each type is fully qualified.  Void methods will not have a return type.
     * Spaces shown are included in the attribute value.
     * 
     * For constructors, the method name will be <init>.
     * 
     * Java Code Analyzer uses standard internal names for primitive array types: [B, [[J, [Ljava.lang.Object;  
     * 
     * @see #MEMBER_NODE_TYPE
     */
    public static final String MEMBER_NAME_ATTRIBUTE = "mbn.a";    
    
    /**
     * Constant defining the value for a MemberNodeType of type method.
     * 
     * @see #MEMBER_TYPE_ATTRIBUTE
     */
    public static final String METHOD_VALUE = "m";
    
    /**
     * Constant defining the value for a MemberNodeType of type field.
     * 
     * @see #MEMBER_TYPE_ATTRIBUTE
     */
    public static final String FIELD_VALUE = "f";
    
    /**
     * Constant defining the attribute name for a BOOLEAN attribute.  It indicates when a DAF
     * graph was generated by the code analyzer whether the ADF library was present in the
     * CLASSPATH during the code analysis.  This indicator can be used to determine if CDI
     * based ADF APIs are missing from the results.
     */
    public static final String CDI_BASED_ATTRIBUTE = "cdi.a";
    
}
