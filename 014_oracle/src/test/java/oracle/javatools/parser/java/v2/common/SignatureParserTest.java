/*
 * Tests the type signature parser and the primitive types against a stub provider that makes a
 * class for any VM name, so type resolution needs no class path. The resolve helper parses one
 * type signature and returns its resolved type. The tests cover generic arguments, wildcards,
 * arrays and primitives, check the exception raised for malformed signatures, and check primitive
 * lookup and unboxing.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;

import static org.junit.Assert.*;

import org.junit.Test;

public class SignatureParserTest
{
  // classes known by VM name only
  private static final JavaProvider PROVIDER = new JavaProvider()
  {
    // Dotted names are turned into VM names, so "java.util.List" yields the same stub as
    // "java/util/List".
    public JavaClass getClass(String name)
    {
      return getClassByVMName(name.replace('.', '/'));
    }

    public SourceClass getSourceClass(String name)
    {
      return null;
    }

    public JavaPackage getPackage(String name)
    {
      return null;
    }

    public JavaType getArrayType(JavaType componentType, int dimensions)
    {
      return CommonUtilities.createArrayType(this, componentType, dimensions);
    }

    // Each call returns a new stub whose names are all derived from the VM name. For example,
    // "java/util/Map" gives the name Map, the qualified name java.util.Map and the descriptor
    // "Ljava/util/Map;". The stub has no type parameters, so its signatures equal its descriptor.
    public JavaClass getClassByVMName(final String vmName)
    {
      return new AbstractClass()
      {
        public String getName()
        {
          return vmName.substring(vmName.lastIndexOf('/') + 1);
        }

        public String getQualifiedName()
        {
          return vmName.replace('/', '.');
        }

        public String getVMName()
        {
          return vmName;
        }

        public String getDescriptor()
        {
          return "L" + vmName + ";";
        }

        public String getTypeSignature()
        {
          return getDescriptor();
        }

        public String getSignature()
        {
          return getDescriptor();
        }

        public int getModifiers()
        {
          return 1;
        }
      };
    }
  };

  private static JavaType resolve(String signature)
  {
    QuickSignatureParser parser = new QuickSignatureParser(signature, null, PROVIDER);
    return parser.parseTypeSignature0().getResolvedType();
  }

  @Test
  public void resolvesGenericSignatures()
  {
    // The parsed map type keeps its arguments: String, and int with two array dimensions.
    JavaType map = resolve("Ljava/util/Map<Ljava/lang/String;[[I>;");
    assertEquals("java.util.Map<java.lang.String, int[][]>",
                 CommonUtilities.getInstantiatedTypeToString(map));
    // The type signature keeps the arguments as written, while the descriptor on the next line
    // erases them.
    assertEquals("Ljava/util/Map<Ljava/lang/String;[[I>;", map.getTypeSignature());
    assertEquals("Ljava/util/Map;", map.getDescriptor());

    JavaType list = resolve("Ljava/util/List<+Ljava/lang/Number;>;");
    assertEquals("java.util.List<? extends java.lang.Number>", list.toString());

    // An unbounded wildcard argument has the signature "*".
    assertEquals("*", ((ParameterizedClass) resolve("Ljava/util/List<*>;"))
                         .getTypeArguments()[0].getTypeSignature());
    // The erasure of "? super Number" is Object, not Number.
    assertEquals("Ljava/lang/Object;", ((ParameterizedClass) resolve("Ljava/util/List<-Ljava/lang/Number;>;"))
                         .getTypeArguments()[0].getTypeErasure().getTypeSignature());
    // Primitive lookup returns one shared instance per primitive, so the parsed "J" is the same
    // object.
    assertSame(PrimitiveType.lookupPrimitive("long"), resolve("J"));
    assertEquals("boolean[]", resolve("[Z").getQualifiedName());
  }

  @Test
  public void rejectsMalformedSignatures()
  {
    // These are an unknown leading character, an argument list left without its closing ">;", and
    // an empty class name.
    String[] bad = { "Q", "Ljava/util/List<Ljava/lang/String;", "L;" };
    for (String signature : bad)
    {
      try
      {
        resolve(signature);
        fail(signature);
      }
      catch (IllegalStateException expected)
      {
        // Each failure must name the signature that failed in its message.
        assertTrue(expected.getMessage(), expected.getMessage().contains(signature));
      }
    }
  }

  @Test
  public void primitivesMapTokensAndUnboxing()
  {
    assertEquals("I", PrimitiveType.lookupPrimitive("int").getDescriptor());
    assertNull(PrimitiveType.lookupPrimitive("String"));
    // Character unboxes to char; String has no unboxing, so the result is null.
    assertSame(PrimitiveType.lookupPrimitive("char"),
               PrimitiveType.applyUnboxingConversion(PROVIDER.getClassByVMName("java/lang/Character")));
    assertNull(PrimitiveType.applyUnboxingConversion(PROVIDER.getClassByVMName("java/lang/String")));
    assertEquals("null", PrimitiveType.PRIMITIVE_objects[9].getName());
  }
}
