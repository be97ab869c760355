package oracle.javatools.daf.java;

import java.util.ArrayList;
import java.util.Collection;

import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafUrlNode;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.ojc.compiler.Scanner;

/**
 * The is the basic query class for Java.  It provides several convenience methods for
 * performing Java queries within a DafGraph.
 * The convenience methods are grouped into these areas:
 * <ol>
 * <li>Classes
 * <li>Class Members
 * <li>Class Method
 * <li>Class Field
 * <li>References
 * <li>Nodes
 * <li>Edges
 * </ol>
 * <p>
 */
public class DafJavaQueries {    
    
    /**
     * Finds all the classes in the Graph.
     * @param graph The Graph.
     * @return A Collection of nodes representing classes.
     */
    public static Collection<DafNode> getClasses( DafGraph graph ) {
        // Passing a null name leaves the name attribute out of the criteria, so every node of the
        // class type matches whatever its name.
        return DafJavaQueriesImpl.getNodes( graph, DafJavaConstants.CLASS_NODE_TYPE,
                                            DafJavaConstants.CLASS_NAME_ATTRIBUTE, null );
    }
    
    /**
     * Finds all of the ClassUrlEdges in the given DAF graph.  The "to" node of these
     * edges is the DafUrlNode representing the Zip Entry while the "from" node
     * is the ClassNode representing the source code.  The edges should be used in
     * conjunction with the getUrlNode method and vice versa.
     * @param graph The DAF graph.
     * @return A Collection of edges.
     */
    public static Collection<DafEdge> getClassUrlEdges( DafGraph graph ) {
        // Only the edge type is set, so every class-to-URL edge in the graph is returned whatever
        // its end nodes are.
        SimpleEdgeCriteria criteria = new SimpleEdgeCriteria();
        criteria.setEdgeType( DafJavaConstants.CLASS_URL_EDGE_TYPE );
        return graph.getEdges( criteria );
    }
    
    /**
     * Returns a criteria for finding all ClassNodes in a graph.
     * @return The criteria.
     */
    public static NodeCriteria getClasses() {
        // Same criteria as the graph variant above, returned unexecuted so the caller can run it
        // against a graph itself.
        return DafJavaQueriesImpl.getNodes( DafJavaConstants.CLASS_NODE_TYPE,
                                            DafJavaConstants.CLASS_NAME_ATTRIBUTE, null );
    }
    
    /**
     * Finds the ClassNodes associated with the given DafUrlNode.  Typically, there will
     * be one class associated with each URL Node.  However, if the graph contains
     * multiple libraries (Jar or Zip files, clases within a Zip file are ignored) whose
     * classes share the same names (and possibly package), they will all be returned
     * by this method.
     * @param graph The graph.
     * @param urlNode A Jar or other library containing a class(es).
     * @return A Collection of ClassNodes.
     */
    public static Collection<DafNode> getClasses( DafGraph graph, DafUrlNode urlNode ) {
        // Class-URL edges run from the class node to the URL node. Fixing the "to" end and
        // collecting each "from" end gives the classes stored under this URL.
        SimpleEdgeCriteria criteria = new SimpleEdgeCriteria();
        criteria.setEdgeType( DafJavaConstants.CLASS_URL_EDGE_TYPE );
        criteria.setToNode( urlNode );
        Collection<DafEdge> edges = graph.getEdges( criteria );
        // Sized to the edge count because exactly one node is added per edge.
        Collection<DafNode> nodes = new ArrayList<DafNode>( edges.size() );
        for ( DafEdge e : edges ) {
            nodes.add( e.getFromNode() );
        }
        return nodes;
    }    
    
    /**
     * Finds a single class in the Graph.  If multiple classes share the same fully qualified name (component-part of jar file, for example),
     * then the API will return null.
     * @param graph The Graph.
     * @param fullyQualifiedClassName Fully qualified name of the class.
     * @return The single class node, and null if not found.
     */
    public static DafNode getClass( DafGraph graph, String fullyQualifiedClassName ) {
        // A null name is rejected here because getNodes treats a null name as "any name", which
        // would match every class in the graph.
        if ( fullyQualifiedClassName == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        Collection<DafNode> result =
            DafJavaQueriesImpl.getNodes( graph, DafJavaConstants.CLASS_NODE_TYPE,
                                         DafJavaConstants.CLASS_NAME_ATTRIBUTE, fullyQualifiedClassName );
        // Both no match and several matches return null, so a caller cannot tell a missing class
        // from a name shared by several classes.
        if ( result.size() == 1 ) {
            return result.iterator().next();
        }
        return null;
    }
    
    /**
     * Returns a NodeCriteria for finding the class with the given name.
     * @param fullyQualifiedClassName Name of the class to be returned.
     * @return The criteria.
     */
    public static NodeCriteria getClass( String fullyQualifiedClassName ) {
        // Same reason as in the graph variant: a null name would give criteria matching every
        // class.
        if ( fullyQualifiedClassName == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        return DafJavaQueriesImpl.getNodes( DafJavaConstants.CLASS_NODE_TYPE,
                                            DafJavaConstants.CLASS_NAME_ATTRIBUTE, fullyQualifiedClassName );
    }
    
    /**
     * Finds all class members for the given class name.  This method can be used to
     * find all of the fields and methods for a class.
     * @param graph The graph.
     * @param fullyQualifiedClassName The name of the Class for which you wish to find
     * the fields and methods.
     * @return A Collection of Member Nodes.
     */
    public static Collection<DafNode> getClassMembers( DafGraph graph,
                                                       String fullyQualifiedClassName ) {
        // The graph and class-name null checks are done in DafJavaQueriesImpl.
        return DafJavaQueriesImpl.getClassMembers( graph, fullyQualifiedClassName );
    }
    
    /**
     * Returns a NodeCriteria for finding all of the class members (fields and methods) for
     * the named class.
     * @param fullyQualifiedClassName The fully-qualified name of the class for which you wish
     * to find the methods and fields.
     * @return The criteria.
     */
    public static NodeCriteria getClassMembers( String fullyQualifiedClassName ) {
        return DafJavaQueriesImpl.getClassMembers( fullyQualifiedClassName );
    }
    
    
    /**
     * Returns a single member node from the DAF graph which represents a field with the given
     * name for the given class.
     * @param graph The graph.
     * @param fullyQualifiedClassName The name of the Class that contains the field.
     * @param fieldName Name of the field.
     * @return The member node for the given field or null if not found.
     */
    public static DafNode getClassField( DafGraph graph, String fullyQualifiedClassName,
                                         String fieldName ) {
        // The graph is checked here. The field and class names are checked while the criteria are
        // built.
        if ( graph == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        NodeCriteria criteria = DafJavaQueries.getClassField( fullyQualifiedClassName,
                                                              fieldName );
        Collection<DafNode> result = graph.getNodes( criteria );
        // As with getClass, no match and several matches both return null.
        if ( result.size() == 1 ) {
            return result.iterator().next();
        }
        return null;
    }
    
    /**
     * Returns a NodeCriteria to find the member representing the given field.
     * @param fullyQualifiedClassName The name of the Class that contains the field
     * @param fieldName Name of the field.
     * @return The criteria.
     */
    public static NodeCriteria getClassField( String fullyQualifiedClassName,
                                         String fieldName ) {
        // The class name is checked in DafJavaQueriesImpl.getClassField, which throws the same
        // exception for null.
        if ( fieldName == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        return DafJavaQueriesImpl.getClassField( fullyQualifiedClassName, fieldName );
    }
    
    /**
     * Returns a single member node from the DAF graph which represents a method with the given
     * name for the given class.  If more than one method matches, null is returned.
     * @param graph The graph.
     * @param fullyQualifiedClassName The name of the Class that contains the method.
     * @param methodName Name of the method.
     * @param fullyQualifiedReturnType The fully-qualified name of the return type
     * or null for none.
     * @param fullyQualifiedArgTypes The fully qualified names of the arguments of the
     * method.  Internal array names may be used for arrays.  They use the names of the
     * primitives with a preceeding [.  For example [B for a byte array.
     * @return The member node for the given method or null if not found.
     */
    public static DafNode getClassMethod( DafGraph graph, String fullyQualifiedClassName,
                                          String methodName, String fullyQualifiedReturnType,
                                          String[] fullyQualifiedArgTypes ) {
        // The graph is checked here. The method and class names are checked while the criteria are
        // built.
        if ( graph == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        NodeCriteria criteria =
            DafJavaQueries.getClassMethod( fullyQualifiedClassName, methodName, fullyQualifiedReturnType,
                                           fullyQualifiedArgTypes );
        Collection<DafNode> result = graph.getNodes( criteria );
        // The whole signature must match. A differently spelled return or argument type gives no
        // match and null, the same result as an ambiguous match.
        if ( result.size() == 1 ) {
            return result.iterator().next();
        }
        return null;
    }
    
    /**
     * Returns a NodeCriteria for finding the member node for the declaration of the given method.
     * @param fullyQualifiedClassName The name of the Class that contains the method.
     * @param methodName Name of the method.
     * @param fullyQualifiedReturnType The fully-qualified name of the return type
     * or null for none.
     * @param fullyQualifiedArgTypes The fully qualified names of the arguments of the
     * method.  Internal array names may be used for arrays.  They use the names of the
     * primitives with a preceeding [.  For example [B for a byte array.
     * @return The criteria.
     */
    public static NodeCriteria getClassMethod( String fullyQualifiedClassName,
                                          String methodName, String fullyQualifiedReturnType,
                                          String[] fullyQualifiedArgTypes ) {
        // The class name is checked in DafJavaQueriesImpl.getClassMethod.
        if ( methodName == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        return DafJavaQueriesImpl.getClassMethod( fullyQualifiedClassName, methodName,
                                                             fullyQualifiedReturnType, fullyQualifiedArgTypes );
    }
    
    /**
     * Returns a single edge representing the class declaration.
     * @param graph The graph.
     * @param classNode The node whose declaration you wish to return.
     * @return The declaration edge or null if the declaration was not found.
     * @see #isDeclarationEdge
     */
    public static DafEdge getClassDeclaration( DafGraph graph, DafNode classNode ) {
        // A node that is not a class node yields an empty collection and so null. That is the same
        // result as a class with no declaration edge or with more than one.
        Collection<DafEdge> result = DafJavaQueriesImpl.getClassReferences( graph, classNode, true );
        if ( result.size() == 1 ) {
            return result.iterator().next();
        }
        return null;
    }
    
    /**
     * Returns a Collection of the references to others represented by the given class node.  This
     * method could be used to step backwards to find the dependencies of a class.  This method only returns
     * edges for the node's referenes to other classes, it does not return references that originate
     * elsewhere.  The edges will also include the declaration.
     * @param graph The graph.
     * @param classNode The node whose references your wish to returns.
     * @return A Collection of edges or a zero-length Collection of edges if the no references were not found.
     * @see #isDeclarationEdge
     */
    public static Collection<DafEdge> getClassReferences( DafGraph graph, DafNode classNode ) {
        // Passing false keeps the declaration edge in the result alongside the other outgoing
        // references.
        return DafJavaQueriesImpl.getClassReferences( graph, classNode, false );
    }
    
    /**
     * Returns a single edge representing the member (field or method) declaration.
     * @param graph The graph.
     * @param memberNode The node whose declaration you wish to return.
     * @return The declaration edge or null if the declaration was not found.
     * @see #isDeclarationEdge
     */
    public static DafEdge getMemberDeclaration( DafGraph graph, DafNode memberNode ) {
        // A non-member node, a missing declaration edge and several declaration edges all end in
        // null.
        Collection<DafEdge> result = DafJavaQueriesImpl.getMemberReferences( graph, memberNode, true );
        if ( result.size() == 1 ) {
            return result.iterator().next();
        }
        return null;
    }
    
    /**
     * Returns a Collection of the references to others represented by the given member node.  This
     * method could be used to step backwards to find the dependencies of a member.  This method only returns
     * edges for the node's references to other members, it does not return references that originate
     * elsewhere.  The edges will also include the declaration.
     * @param graph The graph.
     * @param memberNode The node whose references your wish to returns.
     * @return A Collection of edges or a zero-length Collection of edges if the no references were not found.
     * @see #isDeclarationEdge
     */
    public static Collection<DafEdge>
    getMemberReferences( DafGraph graph, DafNode memberNode ) {
        // Passing false keeps the declaration edge in the result alongside the other outgoing
        // references.
        return DafJavaQueriesImpl.getMemberReferences( graph, memberNode, false );
    }
    
    /**
     * Ties together a string which represents the signature for a method.
     * @param methodName Name of the method
     * @param fullyQualifiedReturnType Fully qualified name of the return type.
     * @param fullyQualifiedArgTypes Fully qualified names of arguments.
     * @return The signature for inclusion in calling for a method signature.
     */
    public static String getMethodSignature( String methodName,
                                             String fullyQualifiedReturnType,
                                             String[] fullyQualifiedArgTypes ) {
        // Builds the string that getClassMethod puts into the criteria as MEMBER_NAME_ATTRIBUTE.
        // Name "put", return type "java.lang.Object" and arguments {"java.lang.String", "[B"} give
        // "put(java.lang.String, [B) : java.lang.Object". No space is put around the parentheses.
        if ( methodName == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        StringBuffer buf = new StringBuffer();
        buf.append( methodName );
        buf.append( '(' );
        // A null array and a zero-length array both give "name()".
        if ( fullyQualifiedArgTypes != null ) {
            for ( int x = 0;
                  x < fullyQualifiedArgTypes.length; x++ ) {
                // Arguments after the first are preceded by a comma and one space.
                if ( x > 0 ) {
                    buf.append( ", " );
                }
                buf.append( fullyQualifiedArgTypes[x] );
            }
        }
        buf.append( ')' );
        // A null return type leaves off the " : type" part entirely.
        if ( fullyQualifiedReturnType != null ) {
            buf.append( " : " ).append( fullyQualifiedReturnType );
        }
        return buf.toString();
    }
    
    /**
     * Returns the name of the given ClassNode.
     * @param classNode The ClassNode.
     * @return Its name or null if it is not a ClassNode.
     */
    public static String getClassName( DafNode classNode ) {
        if ( classNode == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        // The node type name is compared as text. Any other node type gives null, including member
        // nodes, which also carry CLASS_NAME_ATTRIBUTE.
        if ( classNode.getNodeType().getName().toString().equals( DafJavaConstants.CLASS_NODE_TYPE ) ) {
            return classNode.getString( DafJavaConstants.CLASS_NAME_ATTRIBUTE );
        }
        return null;
    }
    
    /**
     * Returns the name of the given ClassNode.
     * @param criteria The ClassNode.
     * @return Its name or null if it is not a ClassNode.
     */
    public static String getClassName( NodeCriteria criteria ) {
        if ( criteria == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        // The node type is read from the criteria itself. Criteria from getClasses() without a
        // name carry no CLASS_NAME_ATTRIBUTE to read.
        if ( DafJavaConstants.CLASS_NODE_TYPE.equals( criteria.getString( DafNode.KEY_NODETYPE ) ) ) {
            return criteria.getString( DafJavaConstants.CLASS_NAME_ATTRIBUTE );
        }
        return null;
    }
    
    /**
     * Determines whether the given ClassNode is a ClassNode.
     * @param classNode The possible ClassNode.
     * @return true if it is a ClassNode.
     */
    public static boolean isClassNode( DafNode classNode ) {
        return classNode != null &&
            classNode.getNodeType().getName().toString().equals( DafJavaConstants.CLASS_NODE_TYPE );
    }
    
    /**
     * Returns the name of the given MemberNode.
     * @param memberNode The MemberNode.
     * @param fullyQualified True to include the class as part of the string, and false
     * to return just the name of the field or method.
     * @return Its name and class or null if it is not a MemberNodeType.
     */
    public static String getMemberName( DafNode memberNode, boolean fullyQualified ) {
        if ( memberNode == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        // Only the node type is checked, not MEMBER_TYPE_ATTRIBUTE, so any member-type node is
        // named here.
        String typeName = memberNode.getNodeType().getName().toString();
        if ( typeName.equals( DafJavaConstants.MEMBER_NODE_TYPE ) ) {
            if ( fullyQualified ) {
                StringBuffer buf = new StringBuffer();
                // The class name comes from the member node's own CLASS_NAME_ATTRIBUTE.
                // "com.example.Foo" and "size() : int" give "com.example.Foo.size() : int".
                buf.append( memberNode.getString( DafJavaConstants.CLASS_NAME_ATTRIBUTE ) );
                buf.append( '.' );
                buf.append( memberNode.getString( DafJavaConstants.MEMBER_NAME_ATTRIBUTE ) );
                return buf.toString();
            } else {
                return memberNode.getString( DafJavaConstants.MEMBER_NAME_ATTRIBUTE );
            }
        }
        return null;
    }
    
    /**
     * Determines whether the given node is a member node.
     * @param memberNode The potential member node.
     * @return true if the node is a MemberNode.
     */
    public static boolean isMemberNode( DafNode memberNode ) {
        // A member-type node whose MEMBER_TYPE_ATTRIBUTE is neither FIELD_VALUE nor METHOD_VALUE
        // counts as neither.
        return isFieldNode( memberNode ) || isMethodNode( memberNode );
    }
    
    /**
     * Determines whether the node is a field node.
     * @param fieldNode Potential NodeType.
     * @return true if the given node is a field node.
     */
    public static boolean isFieldNode( DafNode fieldNode ) {
        // The attribute is read before the node type is known. The type check below still decides
        // the result.
        String memberType = fieldNode != null ?
            fieldNode.getString( DafJavaConstants.MEMBER_TYPE_ATTRIBUTE ) : null;
        return fieldNode != null && fieldNode.getNodeType().getName().toString().equals( DafJavaConstants.MEMBER_NODE_TYPE ) &&
            DafJavaConstants.FIELD_VALUE.equals( memberType );
    }
    
    /**
     * Determines whether the node is a method node.
     * @param methodNode Potential NodeType.
     * @return true if the given node is a method node.
     */
    public static boolean isMethodNode( DafNode methodNode ) {
        return methodNode != null          &&
            methodNode.getNodeType().getName().toString().equals( DafJavaConstants.MEMBER_NODE_TYPE ) &&
            DafJavaConstants.METHOD_VALUE.equals( methodNode.getString( DafJavaConstants.MEMBER_TYPE_ATTRIBUTE ) );
    }
    
    /**
     * Determines whether the given edge is a reference edge.
     * @param referenceEdge The potential reference edge.
     * @return true if it is.
     */
    public static boolean isReferenceEdge( DafEdge referenceEdge ) {
        return referenceEdge != null && referenceEdge.getEdgeType().getName().toString().equals( DafJavaConstants.REFERENCE_EDGE_TYPE );
    }
    
    /**
     * Determines whether the given edge is a declaration edge.
     * @param declarationEdge The potential declaration edge.
     * @return true if it is.
     */
    public static boolean isDeclarationEdge( DafEdge declarationEdge ) {
        if ( !isReferenceEdge( declarationEdge ) ) {
            return false;
        } else {
            // Only the presence of the attribute counts. Its value is never inspected.
            String value =
                declarationEdge.getString( DafJavaConstants.EDGE_DECLARATION_ATTRIBUTE );
            return value != null;
        }
    }
    
    /**
     * Determines whether the given reference edge is based on character offset or
     * line and column.
     * @param referenceEdge Reference edge.
     * @return true if based on character offset.
     */
    public static boolean isReferenceOffsetBased( DafEdge referenceEdge ) {
        // Only presence is tested, and the edge type is not checked, so any edge carrying
        // EDGE_OFFSET_ATTRIBUTE counts as offset based.
        return referenceEdge.getString( DafJavaConstants.EDGE_OFFSET_ATTRIBUTE ) != null;
    }

    /**
     * Determines line and column for the given reference edge.  This
     * can be used only if you are sure that the given reference edge
     * is based on line and column rather than character offset.
     * @param referenceEdge Reference edge.
     * @return Two-element array containing line and column or null if the reference edge
     * did not have line and column.
     */
    public static int[] getReferenceLineColumn( DafEdge referenceEdge ) {
        if ( referenceEdge == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        if ( !isReferenceEdge( referenceEdge ) ) {
            return null;
        }
        String value =
            referenceEdge.getString( DafJavaConstants.EDGE_LINE_COLUMN_ATTRIBUTE );
        // The attribute holds one encoded position that Scanner splits into line and column. The
        // line is returned as Scanner gives it, and the column with one added.
        if ( value != null ) {
            try {
                // A value that does not parse as an integer falls through to null. That is the
                // same result as a missing attribute or a non-reference edge.
                int pos = Integer.valueOf( value );
                return new int[] { Scanner.positionToLine( pos ),
                                   Scanner.positionToColumn( pos ) + 1 };
            } catch ( NumberFormatException ex ) {
            }
        }
        return null;
    }

    /**
     * Returns the character offset position for a reference edge
     * that is based on character offset.
     * @param referenceEdge The possible reference edge.
     * @return The character offset or -1 if there is none to determine
     * the position.
     */
    public static int getReferenceOffset( DafEdge referenceEdge ) {
        if ( referenceEdge == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        if ( !isReferenceEdge( referenceEdge ) ) {
            return -1;
        }
        String value =
            referenceEdge.getString( DafJavaConstants.EDGE_OFFSET_ATTRIBUTE );
        // -1 covers three cases: the edge is not a reference edge, it has no offset attribute, or
        // the value is not an integer.
        if ( value != null ) {
            try {
                return Integer.valueOf( value );
            } catch ( NumberFormatException ex ) {
            }
        }
        return -1;
    }

    /**
     * Returns the DafUrlNode associated with the given class node.
     * @param graph The graph containing the class node.
     * @param node The class node or a member node which belongs to the
     * given class or the DafUrlNode that you want to retrieve, it is passed
     * back in.
     * @return The URL node or null if none could be found.
     */
    public static DafUrlNode getUrlNode( DafGraph graph,
                                                        DafNode node ) {
        if ( node == null ) {
            throw new IllegalArgumentException( DafJavaQueriesImpl.PARAM_NOT_NULL );
        }
        // A URL node is handed back before the graph is used, so graph matters only for class and
        // member nodes.
        if ( node instanceof DafUrlNode ) {
            return (DafUrlNode)node;
        }
        DafNode classNode = null;
        // A member is resolved through its class name with getClass. getClass returns null when
        // that name belongs to several classes, so members of such a class get no URL node.
        if ( isMemberNode( node ) ) {
            String className =
                node.getString( DafJavaConstants.CLASS_NAME_ATTRIBUTE );
            if ( className != null ) {
                classNode = DafJavaQueries.getClass( graph, className );
            }
        } else if ( isClassNode( node ) ) {
            classNode = node;
        }
        if ( classNode != null ) {
            SimpleEdgeCriteria criteria =
                new SimpleEdgeCriteria();
            criteria.setEdgeType( DafJavaConstants.CLASS_URL_EDGE_TYPE );
            criteria.setFromNode( classNode );
            Collection<DafEdge> edges = graph.getEdges( criteria );
            // When a class has several URL edges, only the first one the collection yields is
            // used.
            if ( edges.size() > 0 ) {
                // The cast relies on class-URL edges ending at a DafUrlNode. Any other end node
                // raises ClassCastException.
                return (DafUrlNode)edges.iterator().next().getToNode();
            }
        }
        return null;
    }
    
    /**
     * Determine whether a given node is a node of interest to DAF Java.
     * @param node The node.
     * @return Whether the node belongs to DAF Java.
     */
    public static boolean isDafJavaNode( DafNode node ) {
        // This is a prefix match on the type name. CLASS_NODE_TYPE and MEMBER_NODE_TYPE both
        // qualify because they are built on DAF_JAVA_PACKAGE.
        return node != null &&
            node.getNodeType().getName().toString().startsWith( DafJavaConstants.DAF_JAVA_PACKAGE );
    }
    
    /**
     * Edge counterpart of isDafJavaNode. It is true for REFERENCE_EDGE_TYPE, CLASS_URL_EDGE_TYPE
     * and MEMBER_CLASS_EDGE_TYPE, which are all built on DAF_JAVA_PACKAGE, and false for null.
     */
    public static boolean isDafJavaEdge( DafEdge edge ) {
        return edge != null &&
            edge.getEdgeType().getName().toString().startsWith( DafJavaConstants.DAF_JAVA_PACKAGE );
    }
}
