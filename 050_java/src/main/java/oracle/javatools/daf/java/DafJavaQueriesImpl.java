/*
 * Builds DAF query criteria for Java classes, members and reference edges, and runs them for the
 * public methods in DafJavaQueries. Most queries come in pairs: a static method assembles a
 * SimpleNodeCriteria or SimpleEdgeCriteria from the keys in DafJavaConstants, and an overload
 * taking a DafGraph rejects a null graph, builds the same criteria and passes it to graph.getNodes
 * or graph.getEdges. Node queries match on node type plus the name, owning-class and member-kind
 * attributes. Edge queries select reference edges that start at a given class or member node.
 * Single-result lookups return null unless exactly one node matches, and the class keeps no state
 * beyond its message constant.
 */
package oracle.javatools.daf.java;

import java.util.ArrayList;
import java.util.Collection;

import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;

class DafJavaQueriesImpl {
    
    
    /**
     * Message used for each IllegalArgumentException raised for a null argument, both here and in
     * DafJavaQueries.
     */
    static final String PARAM_NOT_NULL = "Parameter should not be null";
    
    /**
     * A null name adds no attribute, so the criteria match every node of the type;
     * DafJavaQueries.getClasses() relies on this to list all class nodes.
     */
    static SimpleNodeCriteria getNodes( CharSequence type,
                                                            CharSequence nameAttribute,
                                                            String name ) {
        SimpleNodeCriteria criteria = new SimpleNodeCriteria();
        criteria.setNodeType( type );
        if ( name != null ) {
            criteria.put( nameAttribute, name );
        }
        return criteria;
    }
    
    static Collection<DafNode> getNodes( DafGraph graph,
                                                   CharSequence type,
                                                   CharSequence nameAttribute,
                                                   String name ) {
        // The graph is checked here because the criteria builder it delegates to never touches it.
        if ( graph == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        SimpleNodeCriteria criteria = getNodes( type, nameAttribute, name );
        return graph.getNodes( criteria );    
    }
    
    // Class Members based methods.
    
    static SimpleNodeCriteria getClassMembers( String fullyQualifiedClassName ) {
        if ( fullyQualifiedClassName == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        // Member nodes store their owning class under the class-name attribute, so this one filter
        // returns both the fields and the methods of that class.
        SimpleNodeCriteria criteria = new SimpleNodeCriteria();
        criteria.setNodeType( DafJavaConstants.MEMBER_NODE_TYPE );
        criteria.putString( DafJavaConstants.CLASS_NAME_ATTRIBUTE, fullyQualifiedClassName );
        return criteria;
    }
    
    static Collection<DafNode> getClassMembers( DafGraph graph,
                                                           String fullyQualifiedClassName ) {
        if ( graph == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        SimpleNodeCriteria criteria = getClassMembers( fullyQualifiedClassName );
        return graph.getNodes( criteria );
    }
    
    // Field based methods.
    
    static SimpleNodeCriteria getClassField( String fullyQualifiedClassName,
                                          String fieldName ) {
        if ( fullyQualifiedClassName == null || fieldName == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        SimpleNodeCriteria criteria =
            getNodes( DafJavaConstants.MEMBER_NODE_TYPE,
                      DafJavaConstants.MEMBER_NAME_ATTRIBUTE, fieldName );
        // Matching the member name alone could return the same-named member of another class; the
        // class name narrows it.
        criteria.putString( DafJavaConstants.CLASS_NAME_ATTRIBUTE, fullyQualifiedClassName );
        // Requiring the field kind keeps a method whose stored name equals fieldName out of the
        // result.
        criteria.putString( DafJavaConstants.MEMBER_TYPE_ATTRIBUTE, DafJavaConstants.FIELD_VALUE );
        return criteria;
    }
    
    static DafNode getClassField( DafGraph graph, String fullyQualifiedClassName,
                                         String fieldName ) {
        if ( graph == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        SimpleNodeCriteria criteria =
            getClassField( fullyQualifiedClassName, fieldName );
        Collection<DafNode> nodes = graph.getNodes( criteria );
        // Zero matches and several matches both give null, so a caller can't tell the two cases
        // apart.
        if ( nodes.size() == 1 ) {
            return nodes.iterator().next();
        }
        return null;
    }
    
    // Method based methods.
    
    static DafNode getClassMethod( DafGraph graph, String fullyQualifiedClassName,
                                          String methodName, String returnType, String[] argTypes ) {
        if ( graph == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        SimpleNodeCriteria criteria =
            getClassMethod( fullyQualifiedClassName, methodName, returnType, argTypes );
        Collection<DafNode> nodes = graph.getNodes( criteria );
        if ( nodes.size() == 1 ) {
            return nodes.iterator().next();
        }
        return null;
    }
    
    static SimpleNodeCriteria getClassMethod( String fullyQualifiedClassName,
                                          String methodName, String returnType, String[] argTypes ) {
        if ( fullyQualifiedClassName == null || methodName == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        // The stored name is the full signature, e.g. "add", "boolean", {"java.lang.Object"} gives
        // "add(java.lang.Object) : boolean"; a null return type gives "run()", so the match must
        // be exact.
        String signature = DafJavaQueries.getMethodSignature( methodName, returnType, argTypes );
        SimpleNodeCriteria criteria =
            getNodes( DafJavaConstants.MEMBER_NODE_TYPE,
                      DafJavaConstants.MEMBER_NAME_ATTRIBUTE, signature );
        criteria.putString( DafJavaConstants.CLASS_NAME_ATTRIBUTE, fullyQualifiedClassName );
        // Marks the criteria as method-only, mirroring the field kind used by getClassField.
        criteria.putString( DafJavaConstants.MEMBER_TYPE_ATTRIBUTE, DafJavaConstants.METHOD_VALUE );
        return criteria;
    }
    
    // Reference based methods
    
    static SimpleEdgeCriteria getClassReferences( DafNode classNode,
                                                           boolean getDeclarationOnly ) {
        if ( classNode == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        // A node of any other type yields null instead of an exception; the graph overload turns
        // that into an empty collection.
        if ( !DafJavaQueries.isClassNode( classNode ) ) {
            return null;
        }
        SimpleEdgeCriteria criteria = new SimpleEdgeCriteria();
        criteria.setEdgeType( DafJavaConstants.REFERENCE_EDGE_TYPE );
        // Only the declaration query adds this attribute, narrowing the reference edges to the
        // single declaring edge that getClassDeclaration expects.
        if ( getDeclarationOnly ) {
            criteria.putString( DafJavaConstants.EDGE_DECLARATION_ATTRIBUTE, "" );
        }
        // Keeps edges flagged as class references and leaves out member-reference edges.
        criteria.putString( DafJavaConstants.EDGE_TYPE_ATTRIBUTE, "" );
        // Filtering on the from node returns only edges that start at this class, not references
        // made to it from elsewhere.
        SimpleNodeCriteria fromCriteria = SimpleNodeCriteria.criteriaForNode( classNode );
        criteria.setFromNode( fromCriteria );
        return criteria;
    }
    
    static Collection<DafEdge>
    getClassReferences( DafGraph graph, DafNode classNode, boolean getDeclarationOnly ) {
        if ( graph == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        SimpleEdgeCriteria criteria =
            getClassReferences( classNode, getDeclarationOnly );
        // The empty list lets callers iterate or check size without a null test;
        // getClassDeclaration then returns null because the size is not 1.
        if ( criteria == null ) {
            return new ArrayList<DafEdge>( 0 );
        }
        return graph.getEdges( criteria );
    }
    
    static SimpleEdgeCriteria getMemberReferences( DafNode memberNode,
                                                            boolean getDeclarationOnly ) {
        if ( memberNode == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        // A member node must be a field or a method by its member-kind attribute; any other node
        // gives null.
        if ( !DafJavaQueries.isMemberNode( memberNode ) ) {
            return null;
        }
        SimpleEdgeCriteria criteria = new SimpleEdgeCriteria();
        criteria.setEdgeType( DafJavaConstants.REFERENCE_EDGE_TYPE );
        if ( getDeclarationOnly ) {
            criteria.putString( DafJavaConstants.EDGE_DECLARATION_ATTRIBUTE, "" );
        }
        // Keeps only edges flagged as member references, the counterpart of the class-reference
        // flag above.
        criteria.putString( DafJavaConstants.EDGE_MEMBER_ATTRIBUTE, "" );
        // As with classes, only edges starting at this member node are matched.
        SimpleNodeCriteria fromCriteria = SimpleNodeCriteria.criteriaForNode( memberNode );
        criteria.setFromNode( fromCriteria );
        return criteria;
    }
    
    static Collection<DafEdge> getMemberReferences( DafGraph graph, DafNode memberNode,
                                                           boolean declarationOnly ) {
        if ( graph == null ) {
            throw new IllegalArgumentException( PARAM_NOT_NULL );
        }
        SimpleEdgeCriteria criteria =
            getMemberReferences( memberNode, declarationOnly );
        // A non-member node gives an empty result, so getMemberDeclaration returns null for it.
        if ( criteria == null ) {
            return new ArrayList<DafEdge>( 0 );
        }
        return graph.getEdges( criteria );
    }
}
