/*
 Stand-in for the repository services' ByteCodeAnalyzer (oracle.repos.services.util).
 Reads a class file with ASM and keeps, for the last class analysed, its own name and
 every other class the class file names: the class entries of its constant pool and
 the classes in its field and method descriptors, each once, in Java's dotted form.
*/
package oracle.repos.services.util;

import java.util.LinkedHashSet;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class ByteCodeAnalyzer
{
    private String                  m_className;
    private LinkedHashSet<String>   m_dependencies;

    public void analyzeByteCode(byte[] aByteCode)
    {
        ClassReader reader;
        try {
            reader = new ClassReader(aByteCode);
        }
        catch (RuntimeException e) {
            throw new ClassFormatError(e.toString());
        }
        if (aByteCode.length < 4 || reader.readInt(0) != 0xCAFEBABE)
            throw new ClassFormatError("not a class file");

        m_className    = reader.getClassName().replace('/', '.');
        m_dependencies = new LinkedHashSet<String>();
        char[] buffer  = new char[reader.getMaxStringLength()];
        try {
            for (int nIdx = 1; nIdx < reader.getItemCount(); nIdx++) {
                int offset = reader.getItem(nIdx);
                if (offset == 0)
                    continue;
                int tag = aByteCode[offset - 1];
                if (tag == 7)                               // CONSTANT_Class
                    addInternalName(reader.readUTF8(offset, buffer));
                else if (tag == 12)                         // CONSTANT_NameAndType
                    addDescriptor(reader.readUTF8(offset + 2, buffer));
            }
            reader.accept(new org.objectweb.asm.ClassVisitor(Opcodes.ASM9) {
                public org.objectweb.asm.FieldVisitor visitField(int anAccess, String aName,
                    String aDescriptor, String aSignature, Object aValue)
                {
                    addDescriptor(aDescriptor);
                    return null;
                }
                public org.objectweb.asm.MethodVisitor visitMethod(int anAccess, String aName,
                    String aDescriptor, String aSignature, String[] anExceptions)
                {
                    addDescriptor(aDescriptor);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        catch (RuntimeException e) {
            throw new ClassFormatError(e.toString());
        }
        m_dependencies.remove(m_className);
    }

    public String getClassName()
    {
        return m_className;
    }

    public String[] getClassDependencies()
    {
        return m_dependencies.toArray(new String[0]);
    }

    private void addInternalName(String anInternalName)
    {
        if (anInternalName.startsWith("["))
            addType(Type.getType(anInternalName));
        else
            m_dependencies.add(anInternalName.replace('/', '.'));
    }

    private void addDescriptor(String aDescriptor)
    {
        if (aDescriptor.startsWith("(")) {
            for (Type argument : Type.getArgumentTypes(aDescriptor))
                addType(argument);
            addType(Type.getReturnType(aDescriptor));
        }
        else
            addType(Type.getType(aDescriptor));
    }

    private void addType(Type aType)
    {
        while (aType.getSort() == Type.ARRAY)
            aType = aType.getElementType();
        if (aType.getSort() == Type.OBJECT)
            m_dependencies.add(aType.getClassName());
    }
}
