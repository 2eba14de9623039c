/*
 Stand-in for the CWS toolkit's CWButtonEventListener: told of the presses of CWS buttons.
*/
package oracle.repos.tools.cws.ui;

import java.util.EventListener;

public interface CWButtonEventListener extends EventListener
{
    void acceptButtonEvent(CWButtonEvent anEvent);
}
