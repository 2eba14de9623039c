/*
 * Runs the BuildDepend command line tool on compiled class files and checks what it prints: a
 * "class -> dependency" line for each class referenced, found by walking a directory tree, and an
 * error line for a file that cannot be read as a class. The run helper redirects either System.out
 * or System.err into a buffer for one main call, then splits what it caught into lines.
 */
package oracle.repos.tools.dependency;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildDependTest
{
    /**
     * Only the chosen stream is caught, and the other still goes to the console. The finally block
     * restores both, so a main that throws cannot leave later tests writing into the buffer.
     */
    private static String[] run(String aPath, boolean anErr) throws Exception
    {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so printed lines reach the buffer before it is read.
        PrintStream capture = new PrintStream(buffer, true);
        if (anErr) System.setErr(capture); else System.setOut(capture);
        try {
            BuildDepend.main(new String[] { aPath });
        }
        finally {
            System.setOut(out);
            System.setErr(err);
        }
        // \R matches any line break sequence, so the lines come out the same whatever separator
        // the platform uses.
        return buffer.toString().split("\\R");
    }

    @Test
    void listsTheClassesTheSampleTargetDependsOn() throws Exception
    {
        File target = new File(BuildDepend.class.getResource("BuildDependTarget.class").toURI());
        java.util.List<String> lines = java.util.Arrays.asList(run(target.getPath(), false));
        String self = "oracle.repos.tools.dependency.BuildDependTarget -> ";
        for (String dependency : new String[] { "java.lang.Object", "java.lang.Integer", "java.util.Vector",
                "java.util.Hashtable", "java.lang.String", "oracle.repos.tools.dependency.BuildDependInterface" })
            assertTrue(lines.contains(self + dependency), dependency + " in " + lines);
        // The list and the set are the same size only if no line appears twice.
        assertEquals(lines.size(), new java.util.HashSet<String>(lines).size(), "each dependency once");
        // A class's reference to itself is not reported.
        assertFalse(lines.contains(self + "oracle.repos.tools.dependency.BuildDependTarget"));
    }

    @Test
    void recursesIntoDirectoriesAndReportsAFileThatIsNotAClassFile(@TempDir Path aDir) throws Exception
    {
        Path sub = Files.createDirectories(aDir.resolve("sub"));
        Files.copy(BuildDepend.class.getResourceAsStream("BuildDependInterface.class"), sub.resolve("I.class"));
        // Plain text under a .class name reaches the error path without needing a malformed class.
        Files.writeString(aDir.resolve("X.class"), "not a class file");
        // Only standard output is caught in this run, so the error for X.class does not land in
        // the lines.
        assertTrue(run(aDir.toString(), false)[0].startsWith("oracle.repos.tools.dependency.BuildDependInterface -> "));
        // The error line names the method, the error class and the absolute path of the file.
        assertEquals("BuildDepend.loadFile() : ClassFormatError : " + aDir.resolve("X.class").toAbsolutePath(),
            run(aDir.resolve("X.class").toString(), true)[0]);
    }
}
