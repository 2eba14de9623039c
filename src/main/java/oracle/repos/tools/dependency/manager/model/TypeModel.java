package oracle.repos.tools.dependency.manager.model;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.dialog.TypeCombo;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 *  TypeModel.java
 * 
 * The model for the combo box used to select either a type or the name
 * domain of a type.
 * 
 */
public class TypeModel extends DefaultComboBoxModel
{

    //repository cache user for metadata element caching
    private RepositoryCacheUser m_cacheUser;
    // flag whether the contents of the model have been loaded
    private boolean m_fullyLoaded = false;
    // the combo box to which this model belongs
    private TypeCombo m_combo;

  /**
   * Creates a type combo box model.
   */
    public TypeModel(RepositoryCacheUser aCacheUser,
                     TypeCombo       aCombo)
    {
        // Starts with only the "All Types" entry at index 0; the repository rows are added after
        // it when the list is first opened.
        m_combo     = aCombo;
        m_cacheUser = aCacheUser;

        // populate our initial model with that special All Types element
        populateStartUpModel();
    }

    /**
     * Load the contents of the model.  During start up loading the contents
     * is too expensive.  Only when the user exercises the combo box will we
     * go through the trouble of loading its contents.
     *
     */
    public void loadFullModel()
    {
        // The flag is set before loading because addElement fires change events that make the
        // combo call getSize again. That call would otherwise start a second load while the popup
        // is still visible. A failed load is therefore never retried.
        if (m_fullyLoaded == false)
        {
            // set this first so the model is loaded only once
            m_fullyLoaded = true; 
            
            // set the wait cursor 
            m_combo.waitCursor ();

            // build the full model as a vector
            Vector vecModel = new Vector ();

            // On failure, any rows fetched before the error are still in vecModel and are added
            // below.
            try
            {
                populateLogicalTypesAndGlobalNameDomains (vecModel);
            }

            catch (CWException e)
            {
                AppController.handleCWException(e);
            }

            // add the elements of the model
            for (int ix = 0; ix < vecModel.size(); ix ++)
            {
                addElement (vecModel.elementAt (ix));
            }

            // Index 0 holds "All Types", so n added rows occupy indices 1 through n. For example,
            // 5 rows give the interval 1..5.
            fireIntervalAdded (TypeModel.this, 1, vecModel.size());

            // reset to normal
            m_combo.normalCursor ();
        }
    }
 
    /**
     * Obtains the size of the model; forcing a load when the user clicks
     * on the dropdown.
     *
     * @return int the number of the elements in the drop down.
     */
    public int getSize()
    {
        // The load runs only once the user has opened the dropdown. updateUI and showPopup then
        // redraw the open popup at its new size.
        if (m_fullyLoaded == false && m_combo.isPopupVisible () == true)
        {
            loadFullModel();
            m_combo.updateUI();
            m_combo.showPopup ();
        }

        return super.getSize();
    }


    /**
     * Populate the start up model with the All Types element.
     *
     */
    protected synchronized void populateStartUpModel()
    {
        // add the root
        TypeModelElement element = new TypeModelElement();
        addElement (element);
    }

    /**
     * Populate the combo box model with data from the database.  We query
     * for logical view types and the global name domains in the
     * repository's NLS language.
     *
     * @param vecModel the vector to contain the model
     */
    protected void populateLogicalTypesAndGlobalNameDomains(Vector vecModel)
        throws CWException
    {

        RepositoryCursor cursor = null;

        try
        {
            // get a cursor
            cursor = new RepositoryCursor(m_cacheUser.getConnection());

            // construct the query
            String querySQL =
                  "select 'L', n.nls_name, n.for_type, t1.short_name, t1.product, to_number(null) \n"
                + "from rm_element_type_extensions n \n"
                + ",    rm_element_types t1 \n"
                + "where n.for_type = t1.id \n"
                + "and ( \n"
                + "     (t1.product = 'CK' and t1.short_name = 'APPLOG') \n"
                + "     or \n"
                + "     (t1.jr_type != 'SYSTEM' and t1.user_extension like '__Y') \n"
                + "    ) \n"
                + "and ( not exists \n"
                + "      ( select null \n"
                + "        from rm_element_types t2 \n"
                + "        where t2.supertypes = t1.id ) \n"
                + "      or t1.name = 'RELATION_DEFINITION') \n"
                + " union \n"
                + "select 'G', nls_name, to_number(null), to_char(null), to_char(null), gnd_irid \n"
                + "from sdd_nls_global_name_domains \n"
                + "where nls_lang = :nls_lang \n"
                + "order by 2";

            // The query returns rows tagged 'L' for logical types and 'G' for global name domains.
            // Unused columns are padded with typed nulls so the two halves of the union line up.
            // Results are ordered by display name, so both kinds sort together. Logical types are
            // CK APPLOG or non-system types whose user_extension has 'Y' as its third character.
            // They must also have no subtypes, except RELATION_DEFINITION.
            Hashtable binds = new Hashtable();
            // The key keeps the leading colon to match the placeholder in the SQL. getNLSLang may
            // itself run a query the first time.
            binds.put (":nls_lang", AppController.getTypeDescriber ().getNLSLang ());

            // do the query
            cursor.doQueryBindByName(querySQL, binds, true);

            TypeModelElement element = null;

            while (cursor.fetch() == true)
            {
                // 'L' means the row represents a logical view 
                // 'G' means means the row represents a global name domain 
                if (cursor.getQueryString (1).equals ("L"))
                {
                    String typeName      = cursor.getQueryString(2);
                    GID    typeID        = cursor.getQueryGID(3);
                    String typeShortName = cursor.getQueryString(4);

                    // Only columns 2 to 4 are read for logical rows; column 6 is null for them.
                    element = new TypeModelElement (typeName, typeID, typeShortName);
                }
                else
                {
                    String typeName      = cursor.getQueryString(2);
                    // Column 6 carries the domain's gnd_irid; columns 3 and 4 are null for these
                    // rows.
                    GID    domainID      = cursor.getQueryGID(6);

                    element = new TypeModelElement (typeName, domainID);
                }

                vecModel.addElement(element);
            }
        }

        finally
        {
            // close the cursor
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Returns a one-element array holding 'W' repeated to the longest name length in either table.
     * 'W' is a wide glyph, so the string approximates the widest entry. For example, maxima of 12
     * and 30 give 30 'W's. Any CWException leaves the single-blank default.
     */
    public Object[] getLargestDisplayString()
    {
        RepositoryCursor cur = null;
        String value = " ";

        try
        {
             cur = new RepositoryCursor (m_cacheUser.getConnection ());
             int n = 0;

             cur.doQuery ("SELECT max(length(NAME)) FROM SDD_GLOBAL_NAME_DOMAINS");

             if (cur.fetch ())
                n = cur.getQueryGID (1).intValue ();

             // The same cursor object is closed and reused for the second query.
             cur.close ();
             cur.doQuery ("SELECT max(length(NAME)) FROM RM_ELEMENT_TYPES");

             if (cur.fetch ())
             {
                 int m = cur.getQueryGID (1).intValue ();

                 // Keeps the larger of the two maxima.
                 if (m > n)
                    n = m;
             }

             cur.close ();

             // If neither query returned a row, n is 0 and the result is a zero-length string, not
             // the single blank.
             char [] v = new char [n];

             for (int ix=0; ix < v.length; ix++)
                  v [ix] = 'W';

            value = new String (v);
        }

        catch (CWException e)
        {
           // ignored; the default single blank is returned
        }

        finally
        {
            // close the cursor
            try
            {
                // Closes the cursor a second time after a normal run; failures here are swallowed.
                if (cur != null)
                {
                    cur.close ();
                }
            }

            catch (CWException e)
            {
               // ignored
            }
        }

        // Wrapped in an array of one element.
        Object [] r = { value };
        return r;
    }
}
