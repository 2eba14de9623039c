/*
 * Modal dialog over the main frame that lists the entries of a list model and reports the user's
 * pick to registered ChooserListener objects. OK with an entry selected, or a double click, sends
 * choiceMade with that ChooserModelElement; Cancel, Escape or closing the window send
 * noChoiceMade. Every path hides the dialog instead of disposing it, so one instance can be shown
 * again and again. Listeners are called in the order they were added, before the dialog hides.
 */
package oracle.repos.tools.dependency.manager.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 *	Custom Chooser.
 */
class Chooser extends JDialog {
	/**
	 * Constructor - Sets a Chooser Model.
	 */
	Chooser(Component aParent, String aTitle, DefaultListModel aChooserModel) {
		// Being modal, setVisible(true) blocks the caller until one of the handlers below hides
		// the dialog.
		super(AppController.instance().getMainFrame(), aTitle, true);
		m_chooserModel = aChooserModel;
		create(aParent);
	}

	/**
	 *	Create the Dialog.
	 */
	void create(Component aParent) {
		getContentPane().setLayout( new BorderLayout() );

		Box btnBox = Box.createHorizontalBox();

		m_btnOK = new JButton(PurgeDialog.s_ButtonOK);
		m_btnOK.setDefaultCapable(true);
		// Makes Enter press OK anywhere in the dialog.
		getRootPane().setDefaultButton( m_btnOK );

		m_btnOK.addActionListener(
			new ActionErrAdapter() {
				@Override public void actionPerformedImpl(ActionEvent e) { onOKButtonPressed(); }
			}
		);

		m_btnCancel = new JButton(PurgeDialog.s_ButtonCancel);
		ActionListener cancelKeyAction = new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) { onCancelButtonPressed(); }
		};
		KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape pressed in any component of the dialog goes to the same cancel handler as the
		// button.
		getRootPane().registerKeyboardAction(cancelKeyAction, cancelKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		m_btnCancel.addActionListener(
			new ActionErrAdapter() {
				@Override public void actionPerformedImpl(ActionEvent e) { onCancelButtonPressed(); }
			}
		);

		JComponent[] buttons = { m_btnOK, m_btnCancel };
		UIUtil.makeSameSize(buttons, true, false, false, false);

		btnBox.add(Box.createGlue());
		btnBox.add(m_btnOK);
		btnBox.add(Box.createHorizontalStrut(5));
		btnBox.add(m_btnCancel);


		Component body = createBody();

		Box box = Box.createVerticalBox();
		box.add(Box.createGlue());
		box.add(body);
		box.add(btnBox);
		box.add(Box.createGlue());

		getContentPane().add(box, BorderLayout.CENTER);

		// pack lays out the list and buttons first, so the preferred size used next reflects their
		// real sizes.
		pack();
		setSize(getPreferredSize());
		setLocationRelativeTo(aParent);

		// The close box is routed through the cancel handler, so listeners still get noChoiceMade
		// rather than the window simply vanishing.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { onCancelButtonPressed(); }
		});
	}

	/**
	 *	OK Button pressed.
	 */
	void onOKButtonPressed() {
		int selectedIx = m_uiList.getSelectedIndex();

		// With nothing selected, OK hides the dialog without calling any listener.
		if (selectedIx != -1) {
			ChooserModelElement selection = 
				(ChooserModelElement)m_chooserModel.elementAt(selectedIx);
			fireChoiceMade(selection);
		}

		setVisible(false);
	}

	/**
	 *	Canceled Button pressed.
	 */
	void onCancelButtonPressed() {
		fireNoChoiceMade();
		setVisible(false);
		// Puts focus back on OK, so the next time the dialog is shown Enter works at once.
		m_btnOK.requestFocus();
	}

	/**
	 *	Create Main Body: the List inside a scroll pane.
	 */
	Component createBody() {
		m_uiList = new JList(m_chooserModel);

		MouseListener mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// Swing returns -1 here only when the list is empty; otherwise it gives the
					// nearest entry to the click.
					int index = m_uiList.locationToIndex(e.getPoint());
					if (index != -1) {
						ChooserModelElement selection = 
							(ChooserModelElement)m_chooserModel.elementAt(index);
						fireChoiceMade(selection);
					}
					setVisible(false);
				}
			}
		};

		m_uiList.addMouseListener(mouseListener);
		// Six visible rows, together with pack, fix the dialog's height; longer lists scroll.
		m_uiList.setVisibleRowCount(6);

		m_scrollpane = new JScrollPane(m_uiList);

		return m_scrollpane;
	}

	//--- Listener support.
	void addChooserListener(ChooserListener aListener) { m_listeners.addElement(aListener); }

	/**
	 * Walks the listener vector in place, so each listener is called in the order it was added.
	 */
	void fireChoiceMade(ChooserModelElement aChoice) {
		Enumeration listeners = m_listeners.elements();
		while (listeners.hasMoreElements()) {
			((ChooserListener)listeners.nextElement()).choiceMade(aChoice);
		}
	}

	void fireNoChoiceMade() {
		Enumeration listeners = m_listeners.elements();
		while (listeners.hasMoreElements()) {
			((ChooserListener)listeners.nextElement()).noChoiceMade();
		}
	}

	//--- Members.
	JList m_uiList;
	JScrollPane	m_scrollpane;
	Vector m_vecList;
	Vector m_listeners		= new Vector();

	DefaultListModel m_chooserModel;

	JButton m_btnOK;
	JButton m_btnCancel;
}
