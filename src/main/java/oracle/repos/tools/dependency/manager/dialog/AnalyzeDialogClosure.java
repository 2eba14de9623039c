package oracle.repos.tools.dependency.manager.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the Build Dependencies window acts as its Close button, which is disabled
 * while an analysis runs.
 */
class AnalyzeDialogClosure extends WindowAdapter {
    private final AnalyzeDialog owner;

    AnalyzeDialogClosure(AnalyzeDialog aOwner) {
        owner = aOwner;
    }

    public void windowClosing(WindowEvent anEvent) {
        if (owner.m_btnClose.isEnabled()) {
            owner.onClose();
        }
    }
}
