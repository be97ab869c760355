package oracle.jdeveloper.java.util;

import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceHasName;

// The SourceElementPath class contains an ordered list representing the elements
// from the root element to some child element. This is used to create a path
// that can help to find a child element of some root without having to traverse
// all elements. This class also maintains an offset from the root start offset
// so that we can adjust the path if editing occurs before the element.
class SourceElementPath {
    /**
     * _index is the position among the parent's children. _offset is the start offset minus the
     * parent's start offset.
     */
    private int _index;
    private int _offset;
  
    private int _symbolKind;
    private String _name;

    // Allow for chaining these path elements together into a structure that allows
    // for more then one element in the path.
    private SourceElementPath _child;

    // Static method to create an element from some source element object.
    public static SourceElementPath createElement(SourceElement sourceElement) {
        
        // call the private create method, we just start with an empty child
        return createElement(sourceElement, null);
    }

    // Our private create element that starts at the current element and works
    // back up to the top of the tree looking for parent elements.
    private static SourceElementPath createElement(SourceElement sourceElement,
                                                   SourceElementPath childPath) {

        // Get the parent element of the given child element.
        SourceElement parentElement = sourceElement.getParent();
        // This builds upward. Each call wraps the path built so far, so the returned head
        // describes the child of the root and _child leads down to the original element.
        SourceElementPath ret;
        
        // If the parent is not null then we haven't reached the root so we create
        // a new element path.
        if (parentElement != null) {
            // Instantiate a new element path.
            SourceElementPath sourceElementPath = new SourceElementPath();
            
            // Get the children at the parent level.
            List children = parentElement.getChildren();
            
            // Attempt to find the current index of the source provided.
            sourceElementPath._index = children.indexOf(sourceElement);
            
            // Save the offset of the source element from it's parent.
            sourceElementPath._offset = sourceElement.getStartOffset() -
                                        parentElement.getStartOffset();

            // Save the symbol kind and, if present, the name.
            sourceElementPath._symbolKind = sourceElement.getSymbolKind();
            if (sourceElement instanceof SourceHasName) {
                SourceHasName sourceHasName = (SourceHasName)sourceElement;
                // _name stays null for elements that have no name.
                sourceElementPath._name = sourceHasName.getName();
            }
            

            // Now just add our child to this sources final path.  If it's null
            // then that is ok because we are a leaf element.
            sourceElementPath._child = childPath;

            // Now update our source element to become the parent element and
            // repeat the process until we reach the root of the file.
            ret = createElement(parentElement, sourceElementPath);
        } else {
            // The root itself gets no node. A root passed in directly yields null.
            ret = childPath;
        }
        
        return ret;
    }

    // Given a root source element find the element that most closely matches the
    // element used to create this element path.
    public SourceElement find(SourceFile sourceFile) {

        // Call an internal method to find the element.
        return _find(sourceFile);
    }

    // Code to traverse the source element tree and attempt to find the element from
    // this path that most closely matches the offset from the provided root.
    private SourceElement _find(SourceElement sourceElement) {
        
        // Set our default return value to null.
        SourceElement ret = null;
        
        // Grab the children from the given source element.
        List children = sourceElement.getChildren();
        
        // Set this to false by default.    
        boolean indexIsOk = false;
        boolean offsetIsOk = false;        

        // First try to locate the child by its index, then check whether the
        // offset from the current source element also matches.
        SourceElement childElement = searchChildByIndex(children);
        if (childElement != null) {
            indexIsOk = true;
            // Both the index and the offset still match, so no search or update is needed.
            if (sourceElement.getStartOffset() + _offset ==
                childElement.getStartOffset()) {
                offsetIsOk = true;
            }
        }
        
        // If the element wasn't already valid then we need to validate it.
        if (!indexIsOk || !offsetIsOk) {
                        
            // Now we attempt to locate the child using the offset.  
            SourceElement childAtOffset = searchChildByOffset(sourceElement,
                                                        children);
            // A match by offset is preferred. Clearing indexIsOk makes the stored index refresh
            // once the rest of the path resolves.
            if (childAtOffset != null) {
                childElement = childAtOffset;
                offsetIsOk = true;
                indexIsOk = false;
            }
        }
        
        // If we now have a source element and we need to update our index.
        if (childElement != null) {
                
            // If the offset search failed, childElement may still be the index match with a stale
            // offset, and the offset is refreshed below.
            if (_child != null) {
                // We have a description of a child of this child.  Lets continue to
                // drill down using recursion.
                ret = _child._find(childElement);
            }
            else {
              // This is a leaf node so return this one.
              ret = childElement;
            }
            
            // Updates happen only when every deeper level resolved, so a failed lookup leaves the
            // whole path unchanged.
            if (ret != null) {
                if (!indexIsOk) {
                    _index = children.indexOf(childElement);
                }
                if (!offsetIsOk) {
                    _offset = childElement.getStartOffset() -
                                sourceElement.getStartOffset();
                }
            }                
        }
        
        // Return the result to the caller.    
        return ret;
    }

    private SourceElement searchChildByIndex(List children) {
        SourceElement ret = null;
        // An index past the end, for example after children were removed, yields null and falls
        // back to the offset search.
        if (_index < children.size()) {
            // Grab the indexed element in the children list.  If it
            // matches then we have our child.
            SourceElement childElement = (SourceElement)children.get(_index);
            if (isRightChild(childElement)) {
                ret = childElement;
            }
        }
        return ret;
    }

    private SourceElement searchChildByOffset(SourceElement sourceElement,
                                              List children) {

        int startOffset = sourceElement.getStartOffset();
        int searchForOffset = startOffset + _offset;
        
        // step through all of the children of this source element.
        for (int i = 0; i < children.size(); i++) {
            
            // Grab the child element.
            SourceElement childElement = (SourceElement)children.get(i);
            
            // Get the offset of this child element.
            int childOffset = childElement.getStartOffset();
            
            // Compare it with the offset we are interested in.
            if (searchForOffset == childOffset) {
                // The index has changed.
                if (isRightChild(childElement)) {
                    // The first child starting at the offset decides. Later children at the same
                    // offset are never tried.
                    return childElement;
                } 
                return null;           
            }
            
        }
        
        // No child was at our offset.
        return null;    
    }
    
    // Compares the given element with what is expected.
    private boolean isRightChild(SourceElement sourceElement) {
        boolean ret = false;
        if (sourceElement != null) {
            if (sourceElement.getSymbolKind() ==
                _symbolKind) {
                // If a source has name then compare the names.
                if (sourceElement instanceof SourceHasName) {
                    SourceHasName sourceHasName = (SourceHasName)sourceElement;
                    String name = sourceHasName.getName();
                    // A named element matches only on both kind and name; an unnamed one matches
                    // on kind alone.
                    if (_name.equals(name)) {
                        ret = true;
                    }
                } else {
                    ret = true;
                }
            }                
        }
        
        return ret;    
    }
    
    /**
     * offset is relative to this level's parent. An edit at or before this element shifts it, and
     * deeper levels stay relative to it. Otherwise the edit passes down rebased. With _offset 100,
     * an edit at 120 of 5 chars calls the child with 20; a child _offset of 30 becomes 35.
     */
    public void updateOffsets(int offset, int count) {

        if (offset <= _offset) {
            _offset += count;
        }
        else if (_child != null) {
            _child.updateOffsets(offset - _offset, count);
        }

    }
    
    /**
     * Summing the relative offsets gives the target's start relative to the root, for example 100
     * + 35 = 135.
     */
    public int getOffset() {
        if (_child == null) {
            return _offset;
        } else {
            return _offset + _child.getOffset();
        }
    }
} //End SourceElementPath
