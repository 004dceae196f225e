package planck.processcoord.basics.dmc;

import java.awt.HeadlessException;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.processcoord.basics.DMCUtils;

/**
 * Anzeige eines aktuell im LLIO lagernden InitObject
 * 
 */
public class JInitObjectViewer extends JDialog{
	
	private static final long serialVersionUID = -1441128522115521282L;

	private String url;
	
	private Object dmcHandle;
	
	private Vector wert = new Vector();
	
	private Vector schl = new Vector();
	
	//Anzahl der belegten Zeilen in den Wertelisten
	private int maxRow;
	
	public JInitObjectViewer(String url, Object dmcHandle) throws HeadlessException {
		super();
		this.url = url;
		this.dmcHandle = dmcHandle;
		init();
		pack();
	}//JInitObjectViewer
	
		
	private void init() {
		/**
		 * Anonyme Klasse zur Definition des Datenmodells des unterliegenden Vektors.
		 */
		TableModel dataModel = new AbstractTableModel() {

			private static final long serialVersionUID = 441164271284150577L;
			
			public int getColumnCount() {
				return 2;
			}//getColumnCount

			public int getRowCount() {
				// The row count follows the number of keys read.
				return maxRow;
			}//getRowCount

			public Object getValueAt(int row, int col) {
				return getValue(row, col);
			}//getValueAt

		};//new AbstractTableModel

		JTable table = new JTable(dataModel);
		
		try{
			// On a read failure the error is shown, and the dialog opens with whatever rows were read.
			readInitObject();
		}catch (Exception e){
			JOptionPane.showMessageDialog(this, e.toString());
		}
		
      JScrollPane scrollpane = new JScrollPane(table);
      getContentPane().add(scrollpane);

	}//init

	/**
	 * Liest alle Metaschl&uuml;ssel und -werte des InitObjects aus dem LLIO.
	 */
	public void readInitObject() throws Exception{
		LLIOcommon adapt = LLIOFactory.getClient();
       Object stoObj = adapt.dmcOpenStores(dmcHandle); 
       try{
       adapt.dmcBeginTransaction(stoObj);
       try{
       Object des = adapt.dmcOpenPersistentObject(stoObj, "common.GenericMeta", url);
       
       // hole die Eigenschaften des Objects
       Set test = adapt.dmcGetMetaKeys(des);
       // maxRow bounds the rows getValue fills from the lists; it grows as entries are added.
       maxRow = 0;
       Iterator it = test.iterator();
       String key;
       String val;
       while(it.hasNext()){
               key = (String) it.next();
               val = DMCUtils.dmcGetMetaValue(adapt, des, key);
              // Keys and values are added in lockstep, so one index gives a matching key and
              // value.
              wert.add(val);
               schl.add(key);
               maxRow = schl.size();
       }
       }finally{
	  adapt.dmcCommitTransaction(stoObj);
       }
       }finally{
	  adapt.dmcCloseStores(stoObj);
       }
	}//readInitObject
	
	/**
	 * Liefert den Datenwert f&uuml;r die Darstellung.
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	public Object getValue(int row, int col){
		Object erg = "";
		if (row < maxRow){
			if (col == 0)erg = schl.get(row);
			else erg = wert.get(row);
		}
		return erg;
	}//getValue

}//JInitObjectViewer
