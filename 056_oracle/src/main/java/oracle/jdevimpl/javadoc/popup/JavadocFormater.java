/*
 * Renders the Javadoc of a parsed Java source member (method, field or class) as an HTML fragment.
 * getJavadoc first writes a signature block through one of three addSignature overloads. It then
 * adds the main description, an overridden-method note for methods, and the block tags, visiting
 * tag kinds in the order TagManager reports them and passing each group to an add*Comments helper.
 * Description text is built recursively by getTagDescriptionText, which turns inline reference
 * tags into links via determineLinkTarget and resolves inheritDoc through getInheritedComment.
 * Every cross reference becomes an anchor built by createJotLink, and the small helpers at the end
 * only supply literal HTML tags appended to the StringBuffer passed through each call.
 */
package oracle.jdevimpl.javadoc.popup;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.doc.SourceDocBlockTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.doc.SourceDocDescription;
import oracle.javatools.parser.java.v2.model.doc.SourceDocElement;
import oracle.javatools.parser.java.v2.model.doc.SourceDocHasDescription;
import oracle.javatools.parser.java.v2.model.doc.SourceDocInlineTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTextFragment;
import oracle.jdeveloper.javadoc.TagDescriptor;
import oracle.jdeveloper.javadoc.TagManager;
import oracle.jdevimpl.javadoc.JavadocArb;

/**
 * Formats java javadocs
 *
 */
class JavadocFormater {
    /**
     * VAR_ARGS replaces the trailing two characters of an array type name for a varargs parameter,
     * and ARRAY is used in trimmed form ("[]") to strip array suffixes from reference parameter
     * names.
     */
    public static final String VAR_ARGS = "...";
    public static final String ARRAY = "[] ";
    public static final String SPACE = " ";
    public static final String COMMA = ",";
    public static final String OPEN_PAREN = "(";
    public static final String CLOSE_PAREN = ")";
    public static final String PARENS = "()";
    public static final String DASH = " - ";
    public static final String POUND = "#";
    public static final String NB_SPACE = "&nbsp;";
    public static final String THROWS = "throws ";
    public static final String EXTENDS = "extends ";
    public static final String IMPLEMENTS = "implements ";
    public static final String START_HREF = "<a href=\"";
    public static final String SPLIT_HREF = "\">";
    public static final String END_HREF = "</a>";
    public static final String HTTP = "http:";
    public static final String EMPTY_STRING = "";
    
    /**
     * Prefix of every href built by createJotLink, so each link target reads as this scheme
     * followed by a qualified class name, optionally with '#' and a member part.
     */
    public static final String JOT_HREF = "jot_href://";
    
    /**
     * Read once when the single instance is built; the array order decides the order of tag
     * sections in getJavadoc, and each descriptor's scope bits decide which member kinds show that
     * section.
     */
    private TagDescriptor[] _sortedTags = TagManager.getInstance().getAllTags();
    protected static final String GOTO_JAVADOC_LINK = "goto_javadoc://";   
    private static JavadocFormater INSTANCE;
    
    private JavadocFormater() {
        super();
    }
    
    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * the tag list in _sortedTags is fetched from TagManager only once.
     */
    public static JavadocFormater getInstance() {
        if (INSTANCE == null) 
            INSTANCE  = new JavadocFormater();
        return INSTANCE;
    }
        
    /**
     * Builds the javadoc information associated with this SourceMember.
     * 
     * @param member
     * @return
     */
    public String getJavadoc(SourceMember member) {
        // The three flags record which member kind was seen and later gate the overridden note and
        // the scope filter for tag sections; a member of any other kind gets no signature and a
        // null comment, so an empty string is returned.
        boolean isMethod = false;
        boolean isClass = false;
        boolean isField = false;
        SourceDocComment sourceDocComment;
        
        // Stays null unless the comment comes from a different method than the one shown, and even
        // then it is written only when that borrowed description is non-empty.
        String copyWarning = null;
    
        StringBuffer data = new StringBuffer(5000);
        
        if (member instanceof SourceMethod) {
            isMethod = true;
            SourceMethod sourceMethod =  (SourceMethod)member;
            addSignature(data, sourceMethod);
            // A method without its own comment may borrow one from an overridden method; null here
            // means neither this method nor any overridden source method has a doc comment.
            SourceMethod methodWithComments = getMethodWithComments(sourceMethod);
            if (methodWithComments == null) {
                sourceDocComment = null;
            } else {
                sourceDocComment = methodWithComments.getDocComment();
                // The warning names and links the class that owns the comment-bearing method, and
                // it is built only when that method is not equal to the one being shown.
                JavaClass owningClass = methodWithComments.getOwningClass();
                String qualifiedName = owningClass.getQualifiedName();
                if (!sourceMethod.equals(methodWithComments)) {
                    copyWarning = "<b>Description copied from "+createJotLink(qualifiedName, qualifiedName)+"</b><P>";
                }
            }
        } else if (member instanceof SourceVariable) {
            isField = true;
            addSignature(data, (SourceFieldVariable)member);
            sourceDocComment = member.getDocComment();
        } else if (member instanceof SourceClass) {
            isClass = true;  
            addSignature(data, (SourceClass)member);
            sourceDocComment = member.getDocComment();
        } else {
            sourceDocComment =null;
        }

        //1. add description 
         if (sourceDocComment != null) {
            // getTagDescriptionText returns either "" or text padded with a space on each side, so
            // this length check alone decides whether the description and its copy warning appear.
            String tagDesc = getTagDescriptionText(sourceDocComment);
            if (tagDesc.length() > 0) {
                if (copyWarning != null) data.append(copyWarning);
                data.append(tagDesc);
            }
        }

        if (isMethod) {
            // Only the first overridden method in the collection is shown; whether its owner is an
            // interface picks one of two headings and one of two connecting words from JavadocArb,
            // giving a line of method link, word and class link.
            Collection allOverridden = ((SourceMethod)member).getOverriddenMethods();
            JavaMethod[] methodArray = (JavaMethod[]) allOverridden.toArray(new JavaMethod[allOverridden.size()]);
              if (methodArray.length > 0) {
                JavaMethod overridden = methodArray[0];
                JavaClass owningClass = overridden.getOwningClass();
                boolean isInterface = owningClass.isInterface();
                String heading = isInterface ? JavadocArb.getString(79)
                                             : JavadocArb.getString(81);
                    startDefintionList(data,heading);
                
                String name = overridden.getName();
                String cName = owningClass.getQualifiedName();
                // The method link targets the owner's qualified name plus '#' and the bare method
                // name with no parameter list, e.g. "java.lang.Object#toString".
                String link = createJotLink(cName+POUND+name, name);
                String classLink = createJotLink(cName,owningClass.getName());
                String inText = isInterface ? JavadocArb.getString(80) : JavadocArb.getString(82); 
                addToDefinitionList(data, code(link+SPACE+inText+SPACE+classLink));
                endDefinitionList(data);
            }
        }
        
        // 2. add all tags in a specific order
        if (sourceDocComment != null) {
            // Grouping lets each tag kind render as one section in TagManager order rather than in
            // the order tags appear in the comment; @exception tags are stored under the @throws
            // key.
            HashMap separatedTags = groupTagsByType(sourceDocComment.getBlockTags().iterator());
            
            for (int i = 0; i < _sortedTags.length; i++) {
                TagDescriptor thisTag =_sortedTags[i];
                String name = thisTag.getName();
                if (separatedTags.containsKey(name)) {
                    List tagList = (List) separatedTags.get(name);
                    int length = tagList.size();
                    if (length ==0) continue;
                    int scope = thisTag.getScope();
                    // scope bits: 1 = class, 2 = field, 4 = method
                    if ( (isField && ((scope & 2) >0))  || (isMethod && ((scope & 4) >0)) 
                        || (isClass && ((scope & 1) >0)) ) {
                        SourceDocTag[] tagArray = (SourceDocTag[])tagList.toArray(new SourceDocTag[length]);
                        // Only these names get a section; a group that passes the scope test but
                        // matches no branch writes nothing. Because groupTagsByType stores
                        // @exception tags under @throws, both spellings reach addThrowsComments
                        // through the @throws key.
                        if ("@throws".equals(name) || "@exception".equals(name)) {
                            addThrowsComments(member,data, tagArray);
                        } else if ("@deprecated".equals(name)) {
                            addDeprecatedComments(data, tagArray);
                        } else if ("@param".equals(name)) {
                            addParamComments(data, tagArray);
                        } else if ("@return".equals(name)) {
                            addReturnComments(data,tagArray);
                        } else if ("@see".equals(name)) {
                            addSeeComments(data,tagArray);
                        } else if ("@since".equals(name)) {
                            addOtherComments(data,tagArray);
                        }
                    }
                }
            }
        }
        // The result is an HTML fragment with no enclosing document or body tags.
        return data.toString();
    }

        
    /**
     * Gets the method element that holds the tags information.  Will first check
     * the passed in method.  If no tags exist it will check the class for an interface or
     * super class method that exists with tags.    
     * 
     * @param sourceMethod
     * @return
     */
    private SourceMethod getMethodWithComments(SourceMethod sourceMethod) {
        // The method's own comment wins; otherwise overridden methods are checked in collection
        // order and the first with a SourceMethod source element and a doc comment is returned, so
        // methods with no such source element are skipped.
        SourceDocComment docComment = sourceMethod.getDocComment();
        if (docComment != null)
            return sourceMethod;
        
        Collection<JavaMethod> overriddenMethods = sourceMethod.getOverriddenMethods();
        for (JavaMethod javaMethod : overriddenMethods) {
            SourceElement sourceElement = javaMethod.getSourceElement();
            if (sourceElement instanceof SourceMethod) {
                SourceMethod superMethod =(SourceMethod)sourceElement;
                if (superMethod.getDocComment() != null)
                    return superMethod;
            }
        }
        return null;
    }

    /**
     * Adds the proper modifiers, constructor name or method name, parameters
     * and exceptions to the output buffer.  Generic type information can exist
     * in the method parameters and in the return type.     
     * 
     * @param buffer
     * @param method
     */
    private void addSignature(StringBuffer buffer, SourceMethod method) {
        // The heading is the owning class's qualified name, linked to itself and shown in code
        // style above the preformatted signature.
        SourceClass owningClass = getOwningClass(method);
        String owningClassName = owningClass.getQualifiedName();
        String parentLink = createJotLink(owningClassName, owningClassName);
        h3(buffer,code(parentLink));

        // 1. modifiers
        buffer.append(pre());
        int modifiers = method.getModifiers();
        // clear 0x80 so that Modifier.toString doesn't print it as "transient"
        modifiers &= ~0x80;
        // Interface methods carry the abstract bit implicitly; clearing it keeps "abstract" out of
        // the shown modifiers.
        if (owningClass.isInterface())
            modifiers &= ~(Modifier.ABSTRACT);
        // mods always ends with a space, so with no modifiers Modifier.toString gives "" and mods
        // is " ", starting colOffset at 1.
        String mods = Modifier.toString(modifiers) + SPACE;
        buffer.append(mods);
        // colOffset counts visible characters of the plain signature, not the HTML, so
        // continuation lines can be padded to line up. Example: "public " is 7, a return type
        // String adds 7 to reach 14, and a method named format adds 7 to reach 21, the column
        // right after "public String format(" where the first parameter starts.
        int colOffset = mods.length();

        // 2. return-type.  First collapse generic type args
        JavaType returnType =
        method.isConstructor() ? method.getOwningClass() : method.getReturnType();
        if (returnType != null) { 
            String typeText =  getTextForType(returnType);
            buffer.append(typeText).append(SPACE);
            // The offset uses the plain type name length rather than typeText, because typeText
            // may hold link markup that takes no columns once rendered.
            colOffset += returnType.getName().length() + 1;
        }
        // throwsOffset marks where the name begins, so a throws line starts under the method name
        // (column 14 in the example above).
        int throwsOffset = colOffset;
        
        // 3. name (constructors only show the owning class as their type)
        if (!method.isConstructor()) { 
            String methName = method.getName();
            buffer.append(b(methName));
            colOffset += methName.length() + 1;
        }
        buffer.append(OPEN_PAREN);

        // 4. parameters. Watch out for var-args and arrays 
        Collection params = method.getParameters();
        int size = params.size();
        int counter = 1;
        Iterator paramIterator = params.iterator();
        while (paramIterator.hasNext()) {
            JavaVariable var = (JavaVariable)paramIterator.next();
            String link;
            String pname = var.getName();
            JavaType varType = var.getResolvedType();
            // A varargs parameter's resolved type is an array whose name ends in "[]"; those two
            // characters are swapped for "...", so "String[]" becomes "String...". The link target
            // is the component type's qualified name, and primitive components stay plain text.
            if (var.isVarargs()) { 
                String varTypeName = varType.getName();
                varTypeName = varTypeName.substring(0, varTypeName.length() - 2) + VAR_ARGS;
                JavaType type = varType.getComponentType();
                if (type.isPrimitive())
                    link = varTypeName;
                else { 
                    link = createJotLink(type.getQualifiedName(),varTypeName);
                }
            }
            else {
                if (varType != null) {
                    link = getTextForType(varType);
                } else  {
                    // type could not be resolved, show its simplified name
                    link = var.getUnresolvedType().getSimplifiedName();
                }
            } 
            String parameter = link + SPACE + pname;
            buffer.append(parameter);
            // Every parameter but the last is followed by a comma, a line break and colOffset
            // non-breaking spaces, so each parameter sits on its own line aligned under the first.
            if (counter < size) {
                buffer.append(COMMA);
                buffer.append(br());
                buffer.append(filler(colOffset));
            }
            counter += 1;
        }

        buffer.append(CLOSE_PAREN);
        
        // 5. add throws clause
        Collection thrown = method.getExceptions();
        counter = 1; int len = thrown.size();
        // The throws keyword goes on a new line padded to throwsOffset, and only when at least one
        // exception is declared.
        if (len > 0) {
            buffer.append(br());
            buffer.append(filler(throwsOffset));
            buffer.append(THROWS);
        }
        Iterator exceptionIterator = thrown.iterator();
        while (exceptionIterator.hasNext()) {
            JavaType thrownType = (JavaType)exceptionIterator.next();
            String thrownTypeName = thrownType.getQualifiedName();
            String linkText = createJotLink(thrownTypeName, thrownTypeName);
            // Every exception but the last is followed by a break and padding of throwsOffset plus
            // 7, the length of "throws ", aligning the next name under the first (column 21 in the
            // example).
            buffer.append(counter <len ? linkText+br()+filler(throwsOffset+THROWS.length()) : linkText);
            counter++;            
        }
        buffer.append(preClose());

    }
        
    /**
     * Adds the fields type, name and modifiers to the output buffer.  The 
     * names of all variables of the declaration are shown in bold.
     * Generic type information can exist in the type.    
     * 
     * @param buffer
     * @param field
     */
    private void addSignature(StringBuffer buffer, SourceFieldVariable field) {
        SourceClass owningClass = getOwningClass(field);
        String qualifiedName = owningClass.getQualifiedName();
        String parentLink = createJotLink(qualifiedName, qualifiedName);
        h3(buffer,code(parentLink));
        
        // 1. modifiers
        buffer.append(pre());
        // Unlike the method and class overloads, no modifier bits are cleared here, so every
        // modifier the field carries is printed.
        String mods = Modifier.toString(field.getModifiers()) + SPACE;

        // 2.  add type and name
        JavaType fieldType = field.getSourceType().getResolvedType();
        String lnk = getTextForType(fieldType);
        buffer.append(mods);
        buffer.append(lnk);
        buffer.append(" ");
        StringBuffer fields = new StringBuffer(50);
        // All variables declared together are listed, not just this field: for "int a, b;" the
        // bold part is "a, b" after the shared type.
        List vars = field.getOwningDeclaration().getVariables();
        Iterator variableIterator = vars.iterator();
        while (variableIterator.hasNext()) {
            if(fields.length() >0) fields.append(", ");
            SourceVariable v = (SourceVariable)variableIterator.next();
            fields.append(v.getName());
        }
        buffer.append(b(fields.toString()));

        buffer.append(preClose());
    }

    /**
     * Adds the class modifiers, package name (if there is package info),
     * an extends link and an implements link if
     * exists in this class.
     * 
     * @param buffer
     * @param sourceClass
     */
    private void addSignature(StringBuffer buffer, SourceClass sourceClass) {
    

        // 1. package name
        String pkg = sourceClass.getPackageName();
        // The package heading is skipped for a null or empty package name.
        if (pkg != null && pkg.length() > 0)
            h3(buffer, pkg);

        // 2.  class name
        int modifiers = sourceClass.getModifiers();
        if (sourceClass.isInterface())
          modifiers &= ~(Modifier.ABSTRACT);
        String mods = Modifier.toString(modifiers);
        String type = sourceClass.getResolvedType().getQualifiedName();
        // The package prefix and its dot are cut from the qualified name, so package "com.acme"
        // and type "com.acme.Outer.Inner" leave "Outer.Inner"; nested types keep their outer class
        // names.
        if (pkg != null && pkg.length() > 0 && type.startsWith(pkg))
          type = type.substring(pkg.length() + 1);
        pre(buffer, mods+" "+b(type));
            
        // 3.  superclass, if applicable.
        JavaType superType = sourceClass.getSuperclass();
        if (superType != null) {
            String linkText = createJotLink(superType.getQualifiedName(), superType.getName());
            // A definition list opens here when there is a superclass; the interface step opens
            // one only when this step did not, so both share one list closed at the end.
            buffer.append(dl());
            buffer.append(dt());
            buffer.append(code(EXTENDS + linkText));;
        }
            
        // 4. superinterfaces  
        Collection ifaces = sourceClass.getInterfaces();
        int len = ifaces.size();
        int counter = 1;
        // Interfaces are joined by ", " and use their qualified names as both target and text,
        // unlike the superclass, which shows its simple name.
        if (len > 0) {
            if (superType == null)
                buffer.append(dl());
            buffer.append(dt());
            buffer.append(code());
            buffer.append(IMPLEMENTS);
            Iterator interfaceIterator = ifaces.iterator();
            while (interfaceIterator.hasNext()) {
                JavaType ifaceType = (JavaType)interfaceIterator.next();
                String ifaceName = ifaceType.getQualifiedName();
                String linkText = createJotLink(ifaceName, ifaceName);
             buffer.append(counter < len ? linkText+COMMA+SPACE : linkText);
                counter++;
            }
            buffer.append(codeClose());
        }
        buffer.append(dlClose());
    }

    /**
     * Converts a doc elements description into a strung.  Any inline tags 
     * reference links will be transfored into a jot link or or 'element not found'
     * output
     *  
     * @param docElement
     * @return
     */
    private String getTagDescriptionText(SourceDocHasDescription docElement) {
        // A missing description yields "", so callers can test the length alone.
        SourceDocDescription description = docElement.getDescription();
        if (description == null)
            return EMPTY_STRING;
        
        StringBuffer data = new StringBuffer();
        // Each child is an inline tag or a text fragment, rendered in order: reference tags become
        // links, inheritDoc is replaced by the overridden text, and other inline tags render their
        // own description recursively, falling back to their raw argument text.
        Iterator iterator = description.getChildren().iterator();
        while (iterator.hasNext()) {
            Object child = iterator.next();
            // if it's a child inline tag, then try to create a jot link.  
            if (child instanceof SourceDocInlineTag)  {
                SourceDocInlineTag inlineTag = (SourceDocInlineTag)child;
                if (inlineTag.isReference()) {
                    String ref = createReferenceForTag(inlineTag);
                    data.append(ref);
                } else if ("@inheritDoc".equals(inlineTag.getName())) {
                    String inheritedText= getInheritedComment(docElement);
                    if (inheritedText.length() > 0)
                        data.append(inheritedText);
                } else {
                    String descriptionText = getTagDescriptionText(inlineTag);
                    if (descriptionText.length() == 0)
                        descriptionText = inlineTag.getArgumentText();
                    data.append(descriptionText);
                }
            } else {
                // otherwise, just add the text
                SourceDocTextFragment textFragment= (SourceDocTextFragment)child;
                data.append(textFragment.getDocText());
            }
        }
        // The trimmed result is padded with one space on each side, so "  Returns x.\n" becomes "
        // Returns x. " and whitespace-only text becomes "", keeping spliced fragments apart.
        String text = data.toString().trim();
        return text.length() ==0? text : " "+text+" ";
    }

    /**
     * Adds all @param tag information to the ajout buffer.     
     * 
     * @param buffer
     * @param tags
     */
    private  void addParamComments(StringBuffer buffer, SourceDocTag[] tags) {
        if (tags.length == 0) return;
        
        // need to add all param/return/throws/see tags in a definition list
        boolean hasComment = false;
        // The section is skipped unless at least one tag has a description object; if any does,
        // every tag gets an entry, including those without one.
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].getDescription() != null) { hasComment = true; break; }
        }
        
        if (hasComment) {
            String heading = JavadocArb.getString(72);
            startDefintionList(buffer,heading);
            for (int i = 0; i < tags.length; i++) {
                SourceDocTag tag = tags[i];
                String tagDefinition;
                // Tags recognised as parameters show the name in code style plus an optional " - "
                // and description; others show their raw argument text.
                if (tag.isParameter()) {
                    tagDefinition = code(tag.getReferenceText());
                    String tagDescription = getTagDescriptionText(tag);
                    tagDefinition +=  tagDescription.length() > 0 ? DASH + tagDescription : EMPTY_STRING;
       
                } else {
                    tagDefinition = tag.getArgumentText();
                }
                addToDefinitionList(buffer, tagDefinition);
            }
            endDefinitionList(buffer);
        }
    }
        
    /**
     * Adds the @return tag information to the ajout buffer.     
     * 
     * @param buffer
     * @param tags
     */
    private void addReturnComments(StringBuffer buffer, SourceDocTag[] tags) {
        // Only the first @return tag is used, and the section appears only when its text is
        // non-empty; getJavadoc never passes an empty array because it skips empty groups.
        SourceDocTag tag = tags[0];
        String tagComment = getTagDescriptionText(tag);
        if (tagComment.length() > 0) {
            String heading = JavadocArb.getString(73);
            startDefintionList(buffer,heading);
            addToDefinitionList(buffer, tagComment);
            endDefinitionList(buffer);
        }
    }
        
    /** 
     * Loop through all thrown exceptions by the method 
     * and all @throws tags to show any additional test.   
     * @param member
     * @param buffer
     * @param tags
     */
    private  void addThrowsComments(SourceMember member, StringBuffer buffer, SourceDocTag[] tags) {

        if (tags.length == 0) return;
        // Throws sections are built only for methods, since the declared exceptions come from the
        // method.
        if (!(member instanceof SourceMethod)) return;

       Collection thrown = ((SourceMethod)member).getExceptions();
       
       // Declared exceptions are listed first, in declaration order, each matched against the
       // tags; matched tag names go into ignore so the second pass does not print them again.
       int size = thrown.size();
       ArrayList ignore = new ArrayList(size);
       boolean addedHeader = false;
       if (size > 0) {
           String
           heading = JavadocArb.getString(74);
           startDefintionList(buffer,heading);
           addedHeader = true;
           Iterator exceptions = thrown.iterator();
           while (exceptions.hasNext()) {
               JavaType  thrownType = (JavaType)exceptions.next();
               String qualifiedName = thrownType.getQualifiedName();
               String displayName = thrownType.getName();
               boolean match = false;
               for (int j = 0; j < tags.length; j++) {
                   String throwsName = tags[j].getReferenceText().trim();
                   // A tag matches when the exception's name equals or ends with the tag's trimmed
                   // reference text; the first matching tag supplies the description, and the loop
                   // stops there.
                   match =(displayName.equals(throwsName) || displayName.endsWith(throwsName));
                   if (match) { 
                       ignore.add(throwsName); 
                      String link = createJotLink(qualifiedName,displayName);
                       String tagDefinition = code(link);
                       String tagText = getTagDescriptionText(tags[j]);
                       String comment = tagText;
                       if (comment.length() > 0) tagDefinition+=DASH+comment;
                       addToDefinitionList(buffer,tagDefinition);
                       break;
                   }
               }
               // Declared exceptions with no matching tag still get a linked entry without text.
               if (!match) { // show link to qualified name
                      String link = createJotLink(qualifiedName,displayName);
                      addToDefinitionList(buffer, code(link));
               }
           }
       }   
           // The second pass runs only when there are more tags than matched names, and it shows
           // exception tags whose reference text is not in ignore, opening the heading if the
           // first pass did not.
           if (tags.length > ignore.size()) { 
               for (int i = 0; i < tags.length; i++) {
                   if (tags[i].isException()) {
                       if (!addedHeader) {
                           String heading = JavadocArb.getString(74);
                           startDefintionList(buffer,heading);
                           addedHeader = true;
                       }

                       String exName = tags[i].getReferenceText();
                       if (exName != null && !ignore.contains(exName)) { 
                           // These entries link through createReferenceForTag, which shows red
                           // text when the reference cannot be resolved.
                           String link = createReferenceForTag(tags[i]);
                           String tagDefinition = code(link);
                           String desc = getTagDescriptionText(tags[i]);
                           if (desc.length() > 0) {
                               StringBuffer b = new StringBuffer(tagDefinition);
                               b.append(DASH).append(desc);
                               addToDefinitionList(buffer, b.toString());
                           } else { 
                               addToDefinitionList(buffer, tagDefinition);
                           }
                       }
                   }
               }
           }
        endDefinitionList(buffer);
    }
        
    /**
     * Adds all @see tag information to the ajout buffer.     
     * 
     * @param buffer
     * @param tags
     */
    private void addSeeComments(StringBuffer buffer,SourceDocTag[] tags) {
        // All targets go into a single definition entry, joined by a comma and a space after one
        // dd.
        String heading = JavadocArb.getString(76);
        startDefintionList(buffer, heading);
        StringBuffer seeText = new StringBuffer(50);
        seeText.append(dd());
        int len = tags.length;
        for (int i = 0; i < len; i++) {
            String seeLink = createSeeLink(tags[i]);   
            if (i < len-1) {
                seeText.append(seeLink);
                seeText.append(COMMA);
                seeText.append(SPACE);
            } else {
                seeText.append(seeLink);
            }
        }
        buffer.append(seeText);
        endDefinitionList(buffer);
    }

    /**
     * Adds all "missed" tag information to the ajout buffer.    
     *  
     * @param buffer
     * @param tags
     */
    private void addOtherComments(StringBuffer buffer,SourceDocTag[] tags) {
        // Non-empty descriptions of all tags in the group are trimmed and joined with ", ", so two
        // tags "1.4" and "1.5" give "1.4, 1.5".
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < tags.length; i++) {
            String commentText = getTagDescriptionText(tags[i]);
            if(commentText.length() > 0) {
                if (b.length() > 0) b.append(COMMA).append(SPACE);
                b.append(commentText.trim());
            }
        }
        if (b.length() > 0) {
            // The heading comes from the first tag's name: "@version" and "@since" use looked-up
            // strings, and any other name drops its first character and gains a colon, so
            // "@author" would give "author:".
            String tagName = tags[0].getName();
            String heading = tagName.substring(1)+":";
            if ("@version".equals(tagName)) {
                heading = JavadocArb.getString(78);
            } else if ("@since".equals(tagName)) {
                heading = JavadocArb.getString(77);
            }
            startDefintionList(buffer, heading);
            addToDefinitionList(buffer, b.toString());
            endDefinitionList(buffer);
        } 
    }
    
    /**
     * Adds all @deprecated tag information to the ajout buffer.    
     *  
     * @param buffer
     * @param tags
     */
    private void addDeprecatedComments(StringBuffer buffer,  SourceDocTag[] tags) {
        // Only the first @deprecated tag's text follows the bold heading, inside one paragraph.
        StringBuffer depr = new StringBuffer(b(JavadocArb.getString(75)));
        depr.append(SPACE).append(getTagDescriptionText(tags[0]));
        p(buffer, depr.toString());
    }   
    
    /**
     * Gets the description text that was inherited from a super.
     * 
     * @param sourceDocElement
     * @return
     */
    private String getInheritedComment(SourceDocElement sourceDocElement) {
        SourceMember member = sourceDocElement.getOwningMember();
        // Inherited text exists only for methods; any other owner gives "".
        if (!(member instanceof SourceMethod)) return EMPTY_STRING;
        SourceMethod sourceMethod = (SourceMethod)member;
        // Overridden methods are tried in order. For a whole comment, the first overridden method
        // with source and a doc comment supplies the text even when that text is empty; for a
        // block tag, the search moves to the next overridden method until a matching tag is found.
        for (Iterator iterator = sourceMethod.getOverriddenMethods().iterator(); iterator.hasNext();) {
            JavaMethod javaMethod = (JavaMethod)iterator.next();
            SourceElement methodSourceElement = javaMethod.getSourceElement();
            if (methodSourceElement != null) {
                SourceDocComment superComment =((SourceMethod)methodSourceElement).getDocComment();
                if (superComment != null) {
                    if (sourceDocElement instanceof SourceDocComment) {
                        return getTagDescriptionText(superComment);
                    } else if (sourceDocElement instanceof SourceDocTag) {
                        SourceDocTag superTag = (SourceDocTag)sourceDocElement;
                        if ("@return".equals(superTag.getName())) {
                            // Only the first @return tag of the overridden comment is used.
                            Collection foundTags = superComment.findTags("@return");
                            if (foundTags.size() > 0) { 
                                SourceDocTag[] tags = (SourceDocTag[])foundTags.toArray(new SourceDocTag[foundTags.size()]);
                                return getTagDescriptionText(tags[0]);
                            }
                        } else if (superTag.isException()) {
                            SourceDocReference ref = superTag.getReference();
                            // The exception is looked up by the resolved reference's class name
                            // when there is one, otherwise by the tag's raw reference text.
                            String exname = ref != null ? ref.getClassName() : superTag.getReferenceText();
                            if (exname == null)
                                exname = superTag.getReferenceText();
                            SourceDocBlockTag tag = superComment.findExceptionTag(exname);
                            if (tag != null) return getTagDescriptionText(tag);
                        } else if (superTag.isParameter()) {
                              SourceDocReference ref = superTag.getReference();
                            // The parameter is matched by name, taken from the resolved reference
                            // when available, otherwise from the raw reference text.
                            String pname = ref != null ? ref.getParameterName() : superTag.getReferenceText();
                            if (pname == null)
                                pname = superTag.getReferenceText();
                            SourceDocBlockTag tag = superComment.findParameterTag(pname);
                            if (tag != null) return getTagDescriptionText(tag);
                        }
                    }
                }
            }
        }
        return EMPTY_STRING;
    }

    /**
     * Creates a link from the the reference tag that has a model object set 
     * but not a link target.  This will happen if the model object is linkable.
     * If a model object could be found it's type will be used tag to create the link.
     * Otherwise, the link will be text, followed by the command on the reference text. 
     * 
     * @param referenceTag
     * @return
     */
    private String createReferenceForTag(SourceDocTag referenceTag) {
        StringBuffer data = new StringBuffer(100);
        String link;
        SourceDocReference reference = referenceTag.getReference();
        if (reference != null) {
            // A reference that resolves to no link target is shown as its text in red.
            String target = determineLinkTarget(referenceTag);
            if (target == null) {
                // couldn't find the link so just show text
                link = error(referenceTag.getText());
            } else 
            {
                String tagDescription;
                if (referenceTag.isException()) { 
                    tagDescription = referenceTag.getReferenceText();
                } else {
                    SourceDocDescription desc = referenceTag.getDescription();
                    tagDescription = desc != null ? desc.getDocText() : referenceTag.getArgumentText();
                }
                String display;
                 // A leading '#' marks a member of the current class and is dropped; any other '#'
                 // is shown as '.', so "#size" shows "size" and "List#size" shows "List.size".
                 if (tagDescription.startsWith(POUND)) { 
                    display = tagDescription.substring(1);  // strip # and just show text
                 } else { 
                     display = tagDescription.replace('#', '.');
                }
                link = createJotLink(target, display);
            }
        } else {
            // Without a parsed reference the tag renders its own description, or its argument text
            // when that is empty.
            String descriptionText = getTagDescriptionText(referenceTag);
            if (descriptionText.length() == 0)
                descriptionText = referenceTag.getArgumentText();
            link = descriptionText;
        }
        // The result is padded with spaces because it is spliced between text fragments in
        // getTagDescriptionText.
        data.append(SPACE).append(link).append(SPACE);
        return(data.toString());
    }

    /** 
     * Returns a link for the tag. Returns null if no link was created.
     */
    private String determineLinkTarget(SourceDocTag referenceTag) {
        String className = null;
        String memberName = null;
        SourceDocReference ref = referenceTag.getReference();
        if (ref != null) {
            memberName =  ref.getMemberName();
            JavaHasType refObject = ref.getResolvedObject();
            if (refObject instanceof JavaMember) {
                JavaMember member = (JavaMember)refObject;
                if (3 == refObject.getElementKind()) { // i.e., we have a JavaClass
                    className = member.getResolvedType().getQualifiedName();
                } else {
                    // For a member that is not a class, the class comes from the member's source
                    // element; a member without one leaves className null, so no target is
                    // returned.
                    SourceElement se = member.getSourceElement();
                    if (se != null) {
                        className = ((JavaMember)se).getOwningClass().getQualifiedName();
                    }
                }
            }
        } 
        // The target is the qualified class name alone, or name#member with a parameter list: a
        // reference to foo(int[], String) in com.acme.C yields "com.acme.C#foo(int, String)".
        if (className != null) {
            if (memberName == null) {
                return className;
            }
            Collection paramList = ref.getMethodParameterTypeNames();
            int size = paramList.size();
            if (size > 0) {
                int counter = 1; 
                StringBuffer buffer = new StringBuffer(50);
                buffer.append(OPEN_PAREN);
                Iterator params = paramList.iterator();
                while (params.hasNext()) {
                    String pname =(String)params.next();
                    // ARRAY.trim() is "[]", so "int[]" becomes "int"; only one suffix is removed,
                    // so "int[][]" becomes "int[]".
                    buffer.append(pname.endsWith(ARRAY.trim()) ? pname.substring(0, pname.length()-ARRAY.trim().length()) : pname);
                    if (counter++ < size)
                        buffer.append(COMMA).append(SPACE); 
                }
                buffer.append(CLOSE_PAREN);
                memberName = memberName + buffer.toString();
            } else {
                // if no parameters for the method, tack on the parens
                if (referenceTag.getDocText().indexOf('(') != -1)
                    memberName = memberName + PARENS;
            }
       
            return className+POUND+memberName;
        } 
        return null;
    }

    /**
     * Creates a link from the @see or @link tag. This will create a link
     * if the tag points to another link or the current SourceMember if
     * within the same class.
     * 
     * @param seeTag
     * @return
     */
    private String createSeeLink(SourceDocTag seeTag) {
        SourceDocReference ref  = seeTag.getReference();
        if (ref != null) {
            String target = determineLinkTarget(seeTag);
            if (target != null) {
                // No '#' means the target is a class, shown by its simple name. Member targets
                // prefer the tag's trimmed description, else the argument text with a leading '#'
                // dropped or each '#' shown as '.'.
                int pound = target.indexOf('#');
                // we have a classname
                if (pound == -1) {
                    String className = getShortName(target);
                    String link =  createJotLink(target, className);
                    return code(link);
                } else {
                    String description = "";
                    SourceDocDescription seeTagDescription = seeTag.getDescription();
                    if (seeTagDescription != null) {
                        description = seeTag.getDescription().getText().trim();
                    }
                    String display;
                    if (description.length() > 0) {
                        display = description;
                    } else {
                        String argText = seeTag.getArgumentText();
                        if (argText.startsWith("#")) { 
                            display = argText.substring(1);                 
                        }
                        else display = argText.replaceAll("#", ".");
                    }
                    String link = createJotLink(target,display);
                    return code(link);
                }
            } 
        }
        // An unresolved reference, or one with no target, falls back to its raw argument text in
        // code style and red.
        return error(code(seeTag.getArgumentText()));
    }      

    /**
     * Creates a click able link.
     * 
     * @param linkTarget  The qualified name of a java class & method  <b>may not be null</b>
     * @param displayText the link text  <b> may not be null</b>
     * @return 
     */
    private String createJotLink(String linkTarget, String displayText) {
        // Display text is trimmed so the padded strings from getTagDescriptionText leave no spaces
        // inside the link; the target is inserted as given.
        return START_HREF + JOT_HREF + linkTarget+ SPLIT_HREF+
        displayText.trim()+END_HREF;
    }

    /**
     * Groups the passed in tags into a hashmap based on their type name. 
     * 
     * @param allTags
     * @return
     */
    private HashMap groupTagsByType(Iterator allTags) {
        HashMap map = new HashMap();
        while (allTags.hasNext()) {
            SourceDocTag current = (SourceDocTag)allTags.next();
            // change any @exception tags into @throws tags
            String key =  "@exception".equals(current.getName()) ? "@throws" : current.getName();
            List tagList;
            if (map.containsKey(key)) {
                tagList = (List)map.get(key);            
            } else {
                tagList = new ArrayList();
                map.put(key, tagList);
            }
            tagList.add(current);
        }
        return map;
    }
    
    /**
     * Gets the javatype with generic information and creates a link.
     *   
     * @param javaType
     * @return
     */
    private String getTextForType(JavaType javaType) {
        // For arrays the component type decides: primitive arrays such as "int[]" stay plain text,
        // and other types link to the qualified name of their type erasure while showing the
        // type's own name.
        JavaType type = javaType.isArray() ? javaType.getComponentType() : javaType;
         if (type.isPrimitive())
            return javaType.getName();
        return createJotLink(type.getTypeErasure().getQualifiedName(), javaType.getName());
    }
  
    /**
     * Finds the owning class for this element.
     * 
     * @param member
     * @return
     */
    private SourceClass getOwningClass(SourceMember member) {
        // Climbs getParent from the member and returns the first ancestor that is a SourceClass.
        // If the argument is itself a SourceClass the loop does not run and null is returned; here
        // it is called only with methods and fields.
        SourceElement element =member;
        while(member !=null && !(member instanceof SourceClass)) {
            if (element instanceof SourceMember && element instanceof SourceClass)
                return (SourceClass)element;
            element = element.getParent();
        }
        return null;
    }
        
    /**
     * Creates html space characters for the column width.
     * 
     * @param columnStart
     * @return
     */
    private String filler(int columnStart) {
        StringBuffer fill = new StringBuffer(columnStart);
        for (int i = 0; i < columnStart; i++) {
            // One &nbsp; per column; a width of 15 yields fifteen entities. Ordinary spaces would
            // collapse in the rendered HTML.
            fill.append(NB_SPACE);
        }
        return fill.toString();
    }
        
    /**
     * Gets the programmatic name from the fully qualified name of the class.
     * Everything after the last '.', excluding the period, is returned.
     * 
     * @return 
     * @tag.name         name
     * @tag.documentation The last segment of a fully qualified classname.
     */
    private String getShortName(String name) {
        // "java.util.List" gives "List", and a name without a dot comes back unchanged.
        int idx = name.lastIndexOf('.');
        if (idx == -1) return name;
        idx++;
        return name.substring(idx);
    }

    /**
     * The definition-list helpers are used in start, add, end order: start opens the list and
     * writes the bold heading as a term, add writes a dd item, and end closes the list; dd items
     * are never closed.
     */
    private void startDefintionList(StringBuffer buff, String title){
        buff.append(dl());
        dt(buff, b(title));
    }    
    
        
    private void addToDefinitionList(StringBuffer buff, String item) {
            buff.append(dd());
            buff.append(item);
    }
        
    private void endDefinitionList(StringBuffer buff) {
         buff.append(dlClose());
     }

    /**
     * h3, p, pre and dt wrap the given text in the tag pair from the matching helpers below,
     * without escaping it.
     */
    private void h3(StringBuffer buffer, String heading) {
        buffer.append(h3());
        buffer.append(heading);
        buffer.append(h3Close());
    }
    
    private void p(StringBuffer buffer, String text) {
        buffer.append(p());
        buffer.append(text);
        buffer.append(pClose());
    }
    
    private void pre(StringBuffer buffer, String formattedText) {
        buffer.append(pre());
        buffer.append(formattedText);
        buffer.append(preClose());
    }

    private void dt(StringBuffer buffer, String text) {
        buffer.append(dt());
        buffer.append(text);
        buffer.append(dtClose());
    }

    private String br() {
        return "<br>";
    }
    
    private String code() {
        return "<code>";
    }
    
    private String codeClose() {
        return "</code>";
    }

    private String code(String codeText) {
        return code()+codeText+codeClose();
    }
    
    private String error() {
        return "<font color = \"red\">";
    }
    
    private String errorClose() {
        return "</font>";
    }

    /**
     * Wraps text in a red font element; used for references that cannot be turned into links.
     */
    private String error(String errorText) {
        return error()+errorText+errorClose();
    }
        
    private String b()      {
        return"<b>";
    }
    
    private String bClose() {
        return "</b>";
    }

    private String b(String boldText) {
        return b()+boldText+bClose();
    }
    
    private String pre()  {
        return "<pre>";
    }
    
    private String preClose() {
        return "</pre>";
    }

    private String p() {
        return "<p>";
    }
    
    private String pClose() {
        return "</p>";
    }

    private String h3() {
        return "<h3>";
    }
    
    private String h3Close() {
        return "</h3>";
    }

    private String dl() {
        return "<dl>";
    }
    
    private String dlClose()  {
        return "</dl>";
    }

    private String dd() {
        return "<dd>";
    }
    
    private String dt() {
        return "<dt>";
    }
    
    private String dtClose()  {
        return "</dt>";
    }
}
