/*
 * Checks that CommandLineParser splits a user/password@location string and joins the words after a
 * /W: switch into one workarea name. It also checks that /R sets read-only, that a connect string
 * without '/' gives a usage message, and that /H: heap sizes take a k or m suffix in either case.
 */
package oracle.repos.tools.dependency.manager.framework;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CommandLineParserTest
{
    @Test
    void parsesConnectStringWorkareaAndAValueWithSpaces() throws Exception
    {
        CommandLineParser parser = new CommandLineParser("Test",
            new String[] { "scott/tiger@repos/demo", "/W:MAIN", "WA", "/R" });
        assertEquals("scott/tiger@repos/demo", parser.getConnectString());
        assertEquals("scott", parser.getUser());
        assertEquals("tiger", parser.getPass());
        assertEquals("repos/demo", parser.getNet8());
        // "WA" has no switch of its own, so it joins the workarea after a space.
        assertEquals("MAIN WA", parser.getWorkArea());
        assertTrue(parser.getReadOnly());
    }

    @Test
    void aConnectStringWithoutSlashRaisesTheUsage()
    {
        Exception e = assertThrows(Exception.class, () -> new CommandLineParser("Test", new String[] { "scott", "/W:MAIN" }));
        assertTrue(e.getMessage().startsWith("Usage: \nTest <username/password>"), e.getMessage());
    }

    @Test
    void heapSizeTakesKiloAndMegaSuffixes() throws Exception
    {
        assertEquals(8 * 1024, new CommandLineParser("Test", new String[] { "a/b", "/H:8k" }).getMaxHeapSize());
        assertEquals(64 * 1048576, new CommandLineParser("Test", new String[] { "a/b", "/h:64M" }).getMaxHeapSize());
        // 2048 MB is 2147483648 bytes, one past the int maximum, so the expected value is computed
        // as a long.
        assertEquals(2048L * 1048576, new CommandLineParser("Test", new String[] { "a/b", "/H:2048m" }).getMaxHeapSize());
    }
}
