/*
 * Checks that connecting the AppController to a repository with only the base fixture, under a
 * workarea name it does not hold, throws a CWException whose message names that workarea.
 */
package oracle.repos.tools.dependency.manager.framework;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.TestRepository;

class AppControllerTest
{
    @Test
    void anUnknownWorkareaIsRefusedAtStartup(@TempDir Path aDir) throws Exception
    {
        TestRepository repository = new TestRepository(aDir);
        CWException e = assertThrows(CWException.class,
            () -> AppController.instance().connect(repository.m_connect, "NOWHERE"));
        assertEquals("CDR-06008: Invalid workarea specified at startup: NOWHERE", e.getMessage());
    }
}
