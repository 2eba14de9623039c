package oracle.repos.tools.dependency.manager.dialog;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the progress bar of the Build Dependencies window as wide as its table.
 */
class AnalyzeDialogResizeListener extends ComponentAdapter {
    private final AnalyzeDialog owner;

    AnalyzeDialogResizeListener(AnalyzeDialog aOwner) {
        owner = aOwner;
    }

    public void componentResized(ComponentEvent anEvent) {
        // Only the width follows the table; the bar keeps its own preferred height, so a resize
        // never stretches it vertically.
        Dimension size = new Dimension(owner.m_spSubject.getWidth(), owner.m_pbAnalysis.getPreferredSize().height);
        owner.m_pbAnalysis.setPreferredSize(size);
        // The box is laid out again so the new preferred size takes effect.
        owner.m_prgBox.revalidate();
    }
}
