/*
 Stand-in for the CWS toolkit's CWButtonBar: a named bar of buttons. A standard widget is
 a button of a kind the bar knows; the Close widget (16) closes the CWDialog the bar is in.
*/
package oracle.repos.tools.cws.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CWButtonBar extends JPanel
{
    private static final int CLOSE = 16;

    public CWButtonBar(String aName)
    {
        setName(aName);
    }

    public void addStandardWidget(JButton aButton, int aKind)
    {
        add(aButton);
        if (aKind == CLOSE)
            aButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent anEvent)
                {
                    Window window = SwingUtilities.getWindowAncestor(CWButtonBar.this);
                    if (window instanceof CWDialog)
                        ((CWDialog) window).closeAction();
                }
            });
    }
}
