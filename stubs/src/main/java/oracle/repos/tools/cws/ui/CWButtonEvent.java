/*
 Stand-in for the CWS toolkit's CWButtonEvent: the press of a button of a CWS button bar.
*/
package oracle.repos.tools.cws.ui;

import java.util.EventObject;

public class CWButtonEvent extends EventObject
{
    public CWButtonEvent(Object aButton)
    {
        super(aButton);
    }
}
