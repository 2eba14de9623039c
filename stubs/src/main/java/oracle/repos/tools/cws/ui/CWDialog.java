/*
 Stand-in for the CWS toolkit's CWDialog: a modal dialog over a frame, disposed when it is
 closed.
*/
package oracle.repos.tools.cws.ui;

import java.awt.Frame;

import javax.swing.JDialog;

public class CWDialog extends JDialog
{
    public CWDialog(Frame aParent, String aTitle)
    {
        super(aParent, aTitle, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Closes the dialog */
    public void closeAction()
    {
        dispose();
    }
}
