/*
 Stand-in for the Bali EWT toolkit's WizardPage: a page of a wizard, a panel that shows
 its content under its label and, once shown, gives the keyboard focus to the component
 set as its initial focus.
*/
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class WizardPage extends JPanel
{
    private Component m_initialFocus;

    public WizardPage(Component aContent, String aLabel)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(aLabel));
        add(aContent, BorderLayout.CENTER);
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent anEvent)
            {
                if ((anEvent.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()
                    && m_initialFocus != null)
                    m_initialFocus.requestFocusInWindow();
            }
        });
    }

    public void setInitialFocus(Component aComponent)
    {
        m_initialFocus = aComponent;
    }
}
