/*
 * Walks the single file or directory named on the command line, recursing through subdirectories,
 * and for each file whose name ends in .class reads its bytes into memory, hands them to one
 * shared ByteCodeAnalyzer, and prints a line of the form "ClassName -> dependency" for every
 * dependency it reports. loadPath chooses between loadDirectory and loadFile. A problem with one
 * directory or file is printed to standard error and the walk carries on.
 */
package oracle.repos.tools.dependency;

import java.io.File;
import java.io.FileInputStream;

import oracle.repos.services.util.ByteCodeAnalyzer;

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------

public class BuildDepend
{
    /**
     * One analyzer is reused for every file, and files are handled one at a time; loadFile calls
     * analyzeByteCode before it reads the results.
     */
    static    ByteCodeAnalyzer        m_analyzer    = new ByteCodeAnalyzer();

    public static void main(String[] args)
    {
        // Zero arguments, or more than one, print the usage line and exit with status 1.
        if (args.length != 1) {
            System.out.println("Usage: BuildDepend < file or directory>");
            System.exit(1);
        }
        loadPath(args[0]);
    }
    
    //--------------------------------------------------------------------------------
    
    private static void loadPath(String strPath)
    {
        File    filePath = new File(strPath);
        if (filePath.isDirectory())
            loadDirectory(filePath);
        else
            loadFile(filePath);
    }
    
    //--------------------------------------------------------------------------------

    private static void loadDirectory(File fileDirectory)
    {
        String[]        arrContents = fileDirectory.list();
        // File.list returns null when the path cannot be read as a directory, so the subtree is
        // reported and skipped.
        if (arrContents == null) {
            System.err.println("BuildDepend.loadDirectory() : cannot read " + fileDirectory.getAbsolutePath());
            return;
        }
        for (int nIdx = 0; nIdx < arrContents.length; nIdx++) {
            loadPath(fileDirectory.getAbsolutePath()
                + System.getProperty("file.separator") 
                + arrContents[nIdx]);
        }
    }
    
    //--------------------------------------------------------------------------------

    private static void loadFile(File fileClass)
    {
        // The suffix check is case-sensitive: Foo.class is analyzed, while Foo.CLASS or Foo.java
        // is silently skipped.
        if (!fileClass.getName().endsWith(".class")) 
            return;

        String  strPath = fileClass.getAbsolutePath();
        try    {
            byte[]          arrBytes    = new byte[(int) fileClass.length()];
            FileInputStream is          = 
                new FileInputStream(fileClass);
            is.read(arrBytes);
            is.close();
            
            m_analyzer.analyzeByteCode(arrBytes);
            String[]        arrDependencies = 
                m_analyzer.getClassDependencies();
            String          strClassName    = 
                m_analyzer.getClassName();
            for (int nIdx = 0; nIdx < arrDependencies.length; nIdx++)
                System.out.println(strClassName + " -> " 
                    + arrDependencies[nIdx]);
        }

        catch (ClassFormatError exClass)    {
            // ClassFormatError is an Error, not an Exception, so the catch below would not see it;
            // without this catch it would end the whole walk.
            System.err.println("BuildDepend.loadFile() : ClassFormatError : "
                + strPath);
        }

        catch (Exception ex)    {
            System.err.println("BuildDepend.loadFile() : " + ex);
        }
    }
    
    //--------------------------------------------------------------------------------

    private static void TRACE(String strMessage)
    {
        System.out.println("BuildDepend." + strMessage);
    }
}

//--------------------------------------------------------------------------------
