/*
 * Presents a subcomponent's member name as a pseudo-property for component editing. One object
 * acts as property, property setting and property state, so getProperty and getPropertySetting
 * return itself. Values are read from the linked JbSubcomponent. Every value and attribute setter
 * ignores its argument, so the name cannot be changed through this object. editorAttached and
 * release manage the links to the editor and the subcomponent. After release, the getters that
 * check for null fall back to null, true or the empty string.
 */
package oracle.jdevimpl.cmtimpl;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdevimpl.propertyeditor.FieldNameEditor;

/**
 FieldNamePropertyState for subcomponent names (member name).
 */
final class FieldNamePropertyState  
   implements
      CmtPropertySetting, CmtProperty, CmtPropertyState
{
   
   public FieldNamePropertyState (JbSubcomponent subcomponent)
   {
      this.subcomponent = subcomponent;
   }
   /**
    * The component represented by this property state.
    * 
    * @return  the component, or null if not linked to an editor
    */
   public CmtComponent getComponent()
   {
      // Null once release has unlinked the subcomponent.
      return this.subcomponent != null ?
         this.subcomponent.getComponent() : null;
   }

   // => CmtProperty delegates

   /**
    * @return "<Aname>"
    */
   public String getName()
   {
      return MEMBER_NAME;
   }

   /**
    * No-op.
    */
   public void setName (String name)
   {
   // Ignore: property name is fixed
   }

   public String getDisplayName()
   {
      return Res.getString(1);
   }

   public String getShortDescription()
   {
      return Res.getString(2);
   }

   public boolean isExpert()
   {
      return false;
   }

   public boolean isHidden()
   {
      return false;
   }

   public PropertyDescriptor getDescriptor()
   {
      return null;
   }

   public Class getPropertyType()
   {
      return String.class;
   }

   /**
    * Propery type for the "subcomponent name" property: "String".
    * 
    * @return the java.lang.String class, as a JavaType.
    */
   public JavaType getType()
   {
      // Resolves String through the component's package model, not through reflection, matching
      // the JavaType return type.
      return (this.subcomponent != null ? this.subcomponent.getComponent()
         .getComponents().getPackages().getClass("java.lang.String")
         : null);
   }

   public boolean isReadable()
   {
      return true;
   }

   public void setReadable (boolean readable)
   {
   // Always readable
   }

   public JavaMethod getReadMethod()
   {
      return null;
   }

   public String getReadMethodName()
   {
      // A name only: getReadMethod and getWriteMethod return null.
      return "getName"; // NOTRANS
   }

   public boolean isWritable()
   {
      // The subcomponent named JbSubcomponent.THIS cannot be renamed, and an unlinked state
      // reports writable.
      return this.subcomponent != null ? !this.subcomponent.getName().equals(
            JbSubcomponent.THIS) : true;
   }

   public void setWritable(boolean writable)
   {
      // Ignore
   }

   public JavaMethod getWriteMethod()
   {
      return null;
   }

   public String getWriteMethodName()
   {
      return "setName"; // NOTRANS
   }

   public boolean isEventRegistration()
   {
      return false;
   }

   public boolean isBound()
   {
      return false;
   }

   public boolean isConstrained()
   {
      return false;
   }

   public PropertyEditor getEditor()
   {
      // A new editor instance on every call.
      return new FieldNameEditor();
   }

   public Object getObject()
   {
      // The owner of this property is the subcomponent itself.
      return getSubcomponent();
   }

   public CmtSubcomponent getSubcomponent()
   {
      return this.subcomponent;
   }

   public CmtProperty getProperty()
   {
      return this;
   }

   public boolean isEvent()
   {
      return false;
   }

   public boolean isEventSetting()
   {
      return false;
   }

   public CmtPropertySetting getPropertySetting()
   {
      return this;
   }

   // => CmtPropertySetting

   public void refresh(CmtPropertySetting setting)
   {
   // nothing
   }

   public CmtMethodCall getMethodCall()
   {
      return null;
   }

   public Object getLiveValue()
   {
      // Has no separate live value, so it is the same as getValue.
      return getValue();
   }

   public Object getValue()
   {
      // Unlike getValueText, this has no null check, so it needs a linked subcomponent.
      return this.subcomponent.getName();
   }

   /**
    * No-op.
    */
   public void setValue(Object value)
   {
   // Ignore
   }

   public void setDefaultValue(Object value)
   {
      // Ignore
   }

   /**
    * Gets the subcomponent's name.
    * 
    * @return The subcomponent's name, or the empty string if unlinked to an
    *         editor.
    */
   public String getValueText()
   {
      return this.subcomponent != null ? this.subcomponent.getName() : "";
   }

   /**
    * Passes the text to setValue, which ignores it.
    */
   public void setValueText(String text)
   {
      setValue(text);
   }

   public String getValueSource()
   {
      // The source text is the bare name, the same as getValueText.
      return this.subcomponent != null ? this.subcomponent.getName() : "";
   }

   public void setValueSource(String source)
   {
   // nothing
   }

   public boolean isDefault()
   {
      return false;
   }

   public void reset()
   {
   // nothing
   }

   // => CmtPropertyState

   public void release()
   {
      // Unlinks the subcomponent, then detaches any editor through editorAttached(null).
      this.subcomponent = null;
      editorAttached(null);
   }

   public void editorAttached(CmtPropertyEditor editor)
   {
      // A different editor that was attached before is told to drop this state, so the two do not
      // both point at it. Attaching the same editor again changes nothing.
      if ((this.editor != null) && (this.editor != editor))
         this.editor.setPropertyState(null);

      this.editor = editor;
   }

   /**
    * Read-only if the file of the outer component is read-only.
    */
   public boolean isReadOnly()
   {
      // Needs a linked subcomponent. An outer component without a file counts as writable.
      JavaFile file = this.subcomponent.getOuterComponent().getFile();
      if (file != null)
      {
         return URLFileSystem.isReadOnly(file.getURL());
      }
      return false;
   }

   public boolean isPseudoPropertyState()
   {
      // Matches getDescriptor returning null, since no bean descriptor backs this property.
      return true;
   }

   /**
    * The linked subcomponent; release sets it to null.
    */
   JbSubcomponent         subcomponent;
   /**
    * The editor currently attached to this state, or null.
    */
   CmtPropertyEditor      editor;

   private static final String MEMBER_NAME = "<Aname>"; // NOTRANS
}
