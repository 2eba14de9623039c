/*
 * Shows a Swing panel that lists either dependency types or global name domains from the
 * repository cache, filtered on SYSTEM_FLAG and sorted once when loaded. Add, Edit and Delete
 * buttons open the matching dialog or remove entries, and each added or edited entry is placed
 * back in order by display name and selected. Selection state drives which buttons are enabled.
 * initPanel must run before any invoke method, because it creates the list model and selection
 * model that they use. A bottom bar holds Close and Help, and Escape closes the parent dialog.
 */
package oracle.repos.tools.dependency.manager.framework;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.Sort;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.data.Operator;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.defs.Defs;
import oracle.repos.tools.cws.ui.CWButtonBar;
import oracle.repos.tools.cws.ui.CWDialog;
import oracle.repos.tools.cws.ui.CWPanel;
import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;
import oracle.repos.tools.dependency.manager.adapter.ListSelectionErrAdapter;

/**
 * The mode flag copied from DlgData at construction picks the element type, sort property, dialog
 * class, image and help topic for every later step.
 */
class ListPanel extends CWPanel implements Defs {

	private CWDialog m_parent;
	
	/** A list entry holding a DataElement (a dependency type or a global
	 * name domain) together with its display name.
	 */
	public static class CellElement { 
		public String cellName;
		public DataElement data;
		
		public CellElement(String nm) {
			cellName = nm;			
		}
		
		/**
		 * de must be non-null, because updateString reads its metadata element straight away.
		 */
		public CellElement(DataElement de) throws CWException {
				data = de;
				updateString();
		}
		
		/**
		 * Must run again whenever the element's properties change, since cellName is a cached
		 * copy. For example, TYPE "A" with SUBTYPE "B" gives "A.B", while a null or empty SUBTYPE
		 * gives just "A"; any element not of the dependency type metadata uses its descriptor.
		 */
		public void updateString() throws CWException {
			MetaDataElement dependencyTypeMDE = AppController.getTypeDescriber().getDependencyTypeMetaDataElement();	
			if(dependencyTypeMDE.equals(data.getMetaDataElement())) {
				// a type without subtype is named by its type alone
				String subtype = (String)data.getProperty("SUBTYPE");
				cellName = (String)data.getProperty("TYPE")+(subtype == null || subtype.length() == 0 ? "" : "."+subtype);
			}
			else  //this is a Global Name Domain therefore
					cellName = data.getDescriptor();
		}
		public String toString() {
			return cellName;
		}
	}

	private DlgData m_data=null;
	private DefaultListModel m_listModel;
	private ListSelectionModel m_listSelectionModel;
	private boolean m_isDependencyType= true;
	private RepositoryCacheUser m_cacheUser;

	/**
	 * Only stores the shared state here; the child components and models are built later in
	 * initPanel.
	 */
	ListPanel(DlgData data, String panelName, CWDialog parent) {
		super(panelName);
		m_data= data;
		m_parent = parent;
		m_cacheUser = data.m_repositoryCache;
		m_isDependencyType = data.m_isDependencyType;
		setLayout(new BorderLayout());

}

	protected void initPanel() {
		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		main.setName("Something");
		main.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(""),
				BorderFactory.createEmptyBorder(5, 5, 0, 5)));

		// The list is created first, because createSubButtonPanel attaches its selection listener
		// to this same list.
		JList list = createList();

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setName("Something");
		centerPanel.add("Center", new JScrollPane(list));
		centerPanel.add("South", createSubButtonPanel(list));
		main.add("Center", centerPanel);
		// The 300-pixel struts keep the bordered area at least that wide and tall even when the
		// list is short.
		main.add("North", Box.createHorizontalStrut(300));
		main.add("East", Box.createVerticalStrut(300));
		main.add("West", createImagePanel());
		add("Center", main);
		createMainButtonBar();
	}
	
	private JList createList() {
		JList list = new JList();
		/* create the listModel and fill it with actual data */
		m_listModel = new DefaultListModel();
		list.setModel(m_listModel);
		
		try {
			String type;
			String sortProperty;
			if(m_isDependencyType) {
				type = "DEPENDENCY_TYPE";
				sortProperty = "TYPE";
			}
			else { 
				type = "GLOBAL_NAME_DOMAIN";
				sortProperty="NAME";
			}
			MetaDataElement mde =  m_cacheUser.getMetaDataElement(type);
			// Only instances whose SYSTEM_FLAG matches "N" under the given operator are fetched.
			DataElementList del = m_cacheUser.getInstances(mde, 
					new String[] {"SYSTEM_FLAG"}, 
					new Operator[]{new Operator(0)},
					new Object[]{"N"});
			
			// sorted once here, later insertions keep the order
			Sort.sortList(del, mde.getPropertyDefinition(sortProperty), true, mde);
		    for (int counter = 0; counter < del.size(); counter++) {
				m_listModel.addElement(new CellElement(del.elementAt(counter)));
				
			}
		}
		catch(Exception ex) {
			AppController.handleException(ex);
		}
	
		// Kept so that getMeSelection and addCellElementAtSortedPlace can read and set the
		// selection without holding the JList.
		m_listSelectionModel = list.getSelectionModel();
		return list;
	}

	private JComponent createSubButtonPanel(JList list) {
		JComponent buttons = new JPanel();
		buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttons.setName("ButtonBar");
		JButton bAdd = new JButton();
		bAdd.setName("Add");
		bAdd.setEnabled(true);
			bAdd.addActionListener(new ActionErrAdapter() {
			public void actionPerformedImpl(ActionEvent ae) throws Exception {
				invokeAdd();
			}
		});

		buttons.add(bAdd);
		final JButton bEdit = new JButton();
		bEdit.setName("Edit");
		bEdit.setEnabled(false);
		bEdit.addActionListener(new ActionErrAdapter() {
			public void actionPerformedImpl(ActionEvent ae) throws Exception {
				invokeEdit();
			}
		});

		buttons.add(bEdit);

		final JButton bDelete = new JButton();
		bDelete.setName("Delete");
		bDelete.setEnabled(false);
		bDelete.addActionListener(new ActionErrAdapter() {
			public void actionPerformedImpl(ActionEvent ae) throws Exception {
				invokeDelete();
			}
		});

		buttons.add(bDelete);

		// Edit needs exactly one selected row, which is when min equals max; Delete needs any
		// selection. For example, selecting rows 2 and 5 gives min 2 and max 5, so Edit turns off
		// and Delete stays on.
		list.addListSelectionListener(new ListSelectionErrAdapter() {
			public void valueChangedImpl(ListSelectionEvent e) {
				ListSelectionModel lsm = ((JList) e.getSource())
						.getSelectionModel();
				boolean same = lsm.getMinSelectionIndex() == lsm
						.getMaxSelectionIndex();
				boolean selection = !lsm.isSelectionEmpty();
				bEdit.setEnabled(selection && same);
				bDelete.setEnabled(selection);
			}
		});
		return buttons;
	}

	private void createMainButtonBar() {
		CWButtonBar bb = new CWButtonBar("ButtonBar");
		bb.setLayout(new FlowLayout(FlowLayout.RIGHT));

		JButton bClose = new JButton();
		bClose.setName("Close");
		// Makes Enter trigger Close while the root pane has focus.
		getRootPane().setDefaultButton(bClose);
		bb.addStandardWidget(bClose, 16);
		bClose.setDefaultCapable(true);

        // Escape closes the parent dialog
        ActionListener cancelKeyAction = new java.awt.event.ActionListener() { 
            public void actionPerformed( java.awt.event.ActionEvent e ) { 
                m_parent.closeAction(); 
            } 
         }; 
        KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(
                             java.awt.event.KeyEvent.VK_ESCAPE, 
                             0 ); 
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape act whenever focus is anywhere inside
        // this panel.
        registerKeyboardAction(cancelKeyAction, cancelKeyStroke, 
                      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		JButton bHelp = new JButton();
		bHelp.setName("Help");
		
		bb.addStandardWidget(bHelp, 1024);

		// help handling
		ActionListener helpAl = new ActionListener() {
			public void actionPerformed(ActionEvent anEvent) {
				if(m_data.m_isDependencyType) 
					AppController.onComponentHelpButtonPressed("oracle.repos.tools.dependency.manager.viewer.ManagerDialog.DTManager");
				else 
					AppController.onComponentHelpButtonPressed("oracle.repos.tools.dependency.manager.viewer.ManagerDialog.GNManager");
						
			}
		};
		bHelp.addActionListener(helpAl);
		// Help stays disabled unless AppController reports help support, so the listener only runs
		// when help can be shown.
		bHelp.setEnabled(AppController.isHelpSupported());
		
		// end of help handling
		
		add("South", bb);
	}

	private Component createImagePanel() {
		
		String image;
		
		if(m_isDependencyType) 
			image = "images/wizard_dependency_type.gif";
		else 
			image = "images/wizard_global_name_domain.gif";
		
		
		// The relative path is resolved against this class's package on the classpath.
		URL url = getClass().getResource(image);
		JLabel imageLabel = new JLabel(new ImageIcon(url), JLabel.LEFT);
		imageLabel.setBorder(new EmptyBorder(0, 0, 10, 10));
		JPanel imagePanel = new JPanel(new BorderLayout());
		imagePanel.add("North", imageLabel);
		return imagePanel;
	}

	/**
	 * Scans every index in ascending order and returns the selected entries in list order. It
	 * returns null rather than an empty array when nothing is selected, and callers test for that.
	 */
	private CellElement[] getMeSelection() {
		int size= m_listModel.getSize();
		Vector list = new Vector();
		for (int counter=0; counter < size; counter++) {
			if (m_listSelectionModel.isSelectedIndex(counter)) {
				list.addElement(m_listModel.getElementAt(counter));
			}
      }
	  if (list.size() == 0) {
		return null;
	  }
	  CellElement[] arr= new CellElement[list.size()];
	  list.copyInto(arr);
	  return arr;
	}
		
	/** Adds the CellElement at the position as in the
	 * model with respect to the already present element
	 */
	private void addCellElementAtSortedPlace(CellElement newEle) {
		// Walks the list linearly and inserts before the first entry whose name is greater by
		// String.compareTo, which is case-sensitive. An equal name goes after the existing
		// entries. For example, with "A" and "C", the new "B" compares greater than "A" and less
		// than "C", so it goes in at index 1. The earlier selection is cleared, so only the new
		// entry ends up selected, and the listener then enables Edit and Delete.
		int size = m_listModel.size();
		String newName = newEle.toString();
		m_listSelectionModel.clearSelection();
		for (int counter=0; counter < size; counter++) {
			CellElement candidate = (CellElement)m_listModel.elementAt(counter);
			String canName		  = candidate.toString();
			int compResult = newName.compareTo(canName);
			if(compResult < 0) {
				m_listModel.insertElementAt(newEle, counter);
				m_listSelectionModel.addSelectionInterval(counter, counter);
				return;
			}
		}
		
		//no bigger one in the list yet therefore at the end of the list
		m_listModel.addElement(newEle); //insert at the last place
		// Reached when no larger name exists, including on an empty list, where the new entry
		// becomes index 0.
		m_listSelectionModel.addSelectionInterval(m_listModel.getSize()-1, m_listModel.getSize()-1);
		
	}
	
	
	public void invokeAdd() throws Exception {
		if(m_isDependencyType) {
			DependencyTypeDialog dtd = new DependencyTypeDialog(m_cacheUser, m_data.m_frame, true);			
			DataElement context = dtd.showDialog(null);
			// A null result from the dialog leaves the list unchanged.
			if(context != null) {
				addCellElementAtSortedPlace(new CellElement(context));
			}
		}
		else {
			GlobalNameDomainDialog dtd = new GlobalNameDomainDialog(m_cacheUser, m_data.m_frame, true);
			DataElement context = dtd.showDialog(null);
			if(context != null) {
				addCellElementAtSortedPlace(new CellElement(context));
				
			}
		}
	}

	public void invokeEdit() throws Exception {
		// Only the first selected entry is edited, which matches the single-selection rule that
		// enables Edit.
		CellElement[] sel = getMeSelection();
		if (sel != null) {
			if(m_isDependencyType) {
				DependencyTypeDialog dtd = new DependencyTypeDialog(m_cacheUser, m_data.m_frame, false);
				dtd.showDialog(sel[0].data);
								
			} //end if
			else {
				GlobalNameDomainDialog dtd = new GlobalNameDomainDialog(m_cacheUser, m_data.m_frame, false);
				dtd.showDialog(sel[0].data);
						
			} //end else
			
			//the dialog works on the same element, only the name needs refreshing
			sel[0].updateString();
			// The entry is taken out and reinserted because its new name may belong at a different
			// sorted position; removal finds this same object.
			m_listModel.removeElement(sel[0]);
			addCellElementAtSortedPlace(sel[0]);
		}
	}

	public void invokeDelete() throws Exception {
		CellElement[] sel = getMeSelection();
		if (sel != null) { 
			try {
				// All deletions are grouped in one activity. Rows leave the model only after
				// closeActivity succeeds, so if a CWException occurs, the activity is aborted, the
				// list keeps every entry, and the error is rethrown to the button's
				// ActionErrAdapter.
				m_cacheUser.openActivity();
				for (int counter = 0; counter < sel.length; counter++)
					m_cacheUser.deleteElement(sel[counter].data);
								
				m_cacheUser.closeActivity();
				for (int counter = 0; counter < sel.length; counter++)
				   m_listModel.removeElement(sel[counter]);
				
			} //end try
			catch(CWException cwe) {
				m_cacheUser.abortActivity();
				throw cwe;
			}
				
			
		}
	}
}
