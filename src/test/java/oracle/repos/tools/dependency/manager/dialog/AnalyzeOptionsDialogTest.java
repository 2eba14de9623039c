/*
 * Checks that the analyze options dialog shows the current options, copies edited fields into the
 * options object on OK, and leaves the object untouched on Cancel.
 */
package oracle.repos.tools.dependency.manager.dialog;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import oracle.repos.tools.dependency.manager.framework.DependencyAnalyzerOptions;

class AnalyzeOptionsDialogTest
{
    @Test
    void okKeepsTheChangesAndCancelDropsThem()
    {
        DependencyAnalyzerOptions options = new DependencyAnalyzerOptions();
        AnalyzeOptionsDialog dialog = new AnalyzeOptionsDialog(null, options);
        // A fresh options object supplies the default map file name shown here.
        assertEquals("iamap61.pmf", dialog.m_tfMapFile.getText());
        dialog.m_tfMapFile.setText("other.pmf");
        dialog.m_tfClasspath.setText("lib/a.jar");
        dialog.m_cbKeepXML.setSelected(true);
        dialog.onOK();
        assertEquals("other.pmf", options.getMapFileName());
        assertEquals("lib/a.jar", options.getJavaParserClasspath());
        assertTrue(options.getKeepXML());

        // A second dialog on the same object shows the values the first OK stored.
        dialog = new AnalyzeOptionsDialog(null, options);
        assertEquals("other.pmf", dialog.m_tfMapFile.getText());
        dialog.m_tfClasspath.setText("");
        dialog.m_cbKeepXML.setSelected(false);
        dialog.onCancel();
        assertEquals("lib/a.jar", options.getJavaParserClasspath());
        assertTrue(options.getKeepXML());
    }
}
