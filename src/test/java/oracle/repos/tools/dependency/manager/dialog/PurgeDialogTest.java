/*
 * Drives the purge dialog against a repository loaded with the manager and purging fixtures. A
 * policy names branches, each with a number of versions to keep, plus configurations, and purging
 * deletes the dependency rows the policy does not keep. The purge runs in the background, so
 * purge() polls until the Apply button is enabled and then reads the status label. Policies saved
 * with OK are read back by a new dialog.
 */
package oracle.repos.tools.dependency.manager.dialog;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.services.GID;
import oracle.repos.tools.dependency.DependencyException;
import oracle.repos.tools.dependency.TestRepository;
import oracle.repos.tools.dependency.manager.framework.AppController;

class PurgeDialogTest
{
    /**
     * TempDir gives each test its own folder and so a fresh database.
     */
    @TempDir Path m_dir;
    TestRepository m_repository;

    @BeforeEach
    void start() throws Exception
    {
        m_repository = new TestRepository(m_dir, "manager-fixture.sql", "purging-fixture.sql");
        // Each test connects the shared AppController to its own new repository, on workarea MAIN.
        AppController.instance().connect(m_repository.m_connect, "MAIN");
    }

    /** Adds a row to the policy table and chooses the entry of the name for it */
    static int choose(BaseTableModel aModel, String aName)
    {
        // Column 0 of the new row gets a chooser element built from the id the chooser model gives
        // for the name. The returned row index lets callers set other columns.
        int row = aModel.addNewElement();
        aModel.setValueAt(new ChooserModelElement(aModel.getChooserModel().getChooserIDForName(aName), aName), row, 0);
        return row;
    }

    /** Purges with the dialog's policy and waits for the status the purge ends with */
    static String purge(PurgeDialog aDialog, String aRollbackSegment) throws Exception
    {
        aDialog.purge(aDialog.getPolicy(), aRollbackSegment);
        // Waits at most 500 × 20 ms, about ten seconds. If Apply never comes back, the status is
        // read anyway and the assertion shows it.
        for (int nIdx = 0; nIdx < 500 && !aDialog.m_btnApply.isEnabled(); nIdx++)
            Thread.sleep(20);
        return aDialog.m_lblStatus.getText();
    }

    String dependencies() throws Exception
    {
        return m_repository.query("SELECT IRID FROM SDD_DEPENDENCIES ORDER BY IRID");
    }

    @Test
    void aPolicyKeepsTheLatestVersionsOnItsBranchesAndTheVersionsInItsConfigurations() throws Exception
    {
        PurgeDialog dialog = new PurgeDialog(null);
        dialog.addPolicy("Releases");
        // Column 1 of a branch row holds how many versions to keep, here GID(1).
        dialog.m_branchModel.setValueAt(new GID(1), choose(dialog.m_branchModel, "main"), 1);
        choose(dialog.m_configModel, "REL1 (1)");

        assertEquals("Purging complete.", purge(dialog, "SYSTEM"));
        // Of rows 70 to 74, only 71 and 73 are kept by one version on main plus configuration
        // REL1.
        assertEquals("71,73", dependencies());
    }

    @Test
    void theSummaryNamesTheBranchesWithTheirNumberOfVersionsAndTheConfigurations() throws Exception
    {
        PurgeDialog dialog = new PurgeDialog(null);
        dialog.addPolicy("Releases");
        // A table with no rows sums up as "None ".
        assertEquals("None ", dialog.m_branchModel.toString());
        assertEquals("None ", dialog.m_configModel.toString());

        dialog.m_branchModel.setValueAt(new GID(2), choose(dialog.m_branchModel, "main"), 1);
        dialog.m_branchModel.setValueAt(new GID(1), choose(dialog.m_branchModel, "patch"), 1);
        choose(dialog.m_configModel, "REL1 (1)");
        // Each row adds " name (number of versions:n).\n", in row order.
        assertEquals(" main (number of versions:2).\n patch (number of versions:1).\n", dialog.m_branchModel.toString());
        assertEquals(" REL1 (1).\n", dialog.m_configModel.toString());

        // a row added and not yet filled in
        dialog.m_branchModel.addNewElement();
        // A row not yet filled in prints null for both its name and its count.
        assertTrue(dialog.m_branchModel.toString().endsWith(" null (number of versions:null).\n"));
    }

    @Test
    void aPolicyWithNoRowsKeepsNothing() throws Exception
    {
        PurgeDialog dialog = new PurgeDialog(null);
        dialog.addPolicy("Nothing");

        assertEquals("Purging complete.", purge(dialog, null));
        // A policy with no branches and no configurations keeps no dependency row.
        assertEquals("", dependencies());
    }

    @Test
    void purgingWithNoPolicyIsRefused() throws Exception
    {
        PurgeDialog dialog = new PurgeDialog(null);

        // Apply with no policy throws before any purge, so all five rows remain.
        DependencyException e = assertThrows(DependencyException.class, dialog::onApply);
        assertTrue(e.getMessage().startsWith("CDR-06009"), e.getMessage());
        assertEquals("70,71,72,73,74", dependencies());
    }

    @Test
    void okSavesThePoliciesAndCancelDropsTheChanges() throws Exception
    {
        PurgeDialog dialog = new PurgeDialog(null);
        dialog.addPolicy("Kept");
        choose(dialog.m_branchModel, "main");
        // Closing with true saves the policies, as OK does.
        dialog.close(true);

        dialog = new PurgeDialog(null);
        // Removes the current policy. Closing with false below drops this change along with the
        // added "Dropped".
        dialog.onAction("RemovePolicy");
        dialog.addPolicy("Dropped");
        dialog.close(false);

        dialog = new PurgeDialog(null);
        // Only "Kept" survives, with its branch row, so the removal and the addition were both
        // discarded.
        assertEquals(1, dialog.m_policies.getSize());
        assertEquals("Kept", dialog.m_policies.getSelectedItem().toString());
        assertEquals("main", dialog.m_branchModel.getValueAt(0, 0));
    }
}
