/*
 * Serves random quiz questions from a SQLite file that is copied from the app's assets into the
 * databases folder the first time open finds it missing. Rows are split into seven access groups
 * by id % 7: groups 0 and 1 are always allowed, and each unlock flag equal to 1 adds more. open
 * must come before any query or close.
 */
package com.evmerel.pasopalabra;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

public class Basedatos extends SQLiteOpenHelper{
	public static final String KEY_ID = "id";
	
	/**
	 * Replaced in the constructor by the parent folder of getDatabasePath plus "/".
	 */
	private static String DB_PATH = Environment.getDataDirectory() + "/data/com.evmerel.pasopalabra/databases/";	
	private static String DB_NAME = "pasopalabra.sqlite";
	
	private SQLiteDatabase myDataBase; 

    private final Context myContext;
	
	  public Basedatos(Context context) {
	        // Version 1 with empty onCreate and onUpgrade, because the schema and rows come from
	        // the copied asset.
	        super(context, DB_NAME, null, 1);
	        this.myContext = context;
	        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	    }	

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	  
	    /**
	     * Checks only that the file exists, not its contents.
	     */
	    private boolean checkDataBase(){
	    	String myPath = DB_PATH + DB_NAME;
	    	File dbFile = new File(myPath);
	    	return dbFile.exists();
	    }
	    
	    private void copyDataBase() throws IOException{
	    	InputStream myInput = myContext.getAssets().open(DB_NAME);
	    	String outFileName = DB_PATH + DB_NAME;
	    	OutputStream myOutput = new FileOutputStream(outFileName);
	    	//transfer bytes from the inputfile to the outputfile
	    	byte[] buffer = new byte[1024];
	    	int length;
	    	// Copies in 1024-byte chunks until read stops returning data.
	    	while ((length = myInput.read(buffer))>0){
	    		myOutput.write(buffer, 0, length);
	    	}
	    	//Close the streams
	    	myOutput.flush();
	    	myOutput.close();
	    	myInput.close();
	    }
	    
	    
	
	public void createDataBase() throws IOException{
		boolean dbExist = checkDataBase();
		if (!dbExist){
			// getReadableDatabase makes the helper create the databases folder and an empty file;
			// it is closed so the asset can be copied over it.
			this.getReadableDatabase().close();
			try{
				copyDataBase();
			}catch (IOException e) {
				// Thrown as an Error, so the catch (SQLException) blocks in the adapters do not
				// catch it.
				throw new Error("Error copiando Base de Datos");
			}
		}
	}
	
	
	public void open() throws SQLException{
		// Repeated calls do nothing while the database is already open.
		if (myDataBase==null || !myDataBase.isOpen()){
			try {
				createDataBase();
			} catch (IOException e) {
				throw new Error("Ha sido imposible crear la Base de Datos");
			}
			String myPath = DB_PATH + DB_NAME;
			try{
				// Opens read-write without setting up localized collators; if this fails,
				// myDataBase keeps its old value and later queries throw.
				myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	 @Override
	 public void close() {
	        myDataBase.close();
	    }
	 
	 public Pregunta getPreguntaAleatoria(int nivelPago1,int nivelPago2, int nivelPagoTwitter){
		 // Example: nivelPago1 = 1 and the other flags 0 give "0,1,2,3", allowing rows with id % 7
		 // from 0 to 3.
		 String gruposConAcceso = "0,1";
		 if (nivelPago1 == 1){
			 gruposConAcceso = gruposConAcceso + ",2,3";
		 }
		 if (nivelPago2 == 1){
			 gruposConAcceso = gruposConAcceso + ",4,5";
		 }
		 if (nivelPagoTwitter == 1){
			 gruposConAcceso = gruposConAcceso + ",6";
		 }
		 String select = "SELECT pregunta, solucion "
					+" FROM `PasoPalabraPregs` WHERE id % 7 in ("+gruposConAcceso+")"
					+ " ORDER BY RANDOM() LIMIT 1";

		Cursor c = myDataBase.rawQuery(select, null);
		
		// If no row matches, moveToFirst returns false and getString throws. The third argument is
		// the first letter of the solution.
		c.moveToFirst();
		Pregunta pre = new Pregunta(c.getString(0),
				c.getString(1), c.getString(1).substring(0, 1));
		c.close();
		return pre;
	 }
	 
	 public ArrayList<Pregunta> getListaPreguntasPrimeraRondaAleatorias(int nivelPago1,int nivelPago2, int nivelPagoTwitter){
		 ArrayList<Pregunta> salida = new ArrayList<Pregunta>();

		 // Six independent random queries, so the list can hold duplicates.
		 salida.add(getPreguntaAleatoria(nivelPago1, nivelPago2, nivelPagoTwitter));
		 salida.add(getPreguntaAleatoria(nivelPago1, nivelPago2, nivelPagoTwitter));
		 salida.add(getPreguntaAleatoria(nivelPago1, nivelPago2, nivelPagoTwitter));
		 salida.add(getPreguntaAleatoria(nivelPago1, nivelPago2, nivelPagoTwitter));
		 salida.add(getPreguntaAleatoria(nivelPago1, nivelPago2, nivelPagoTwitter));
		 salida.add(getPreguntaAleatoria(nivelPago1, nivelPago2, nivelPagoTwitter));
		 
		 return salida;
	 }
	 
	 public Pregunta getPreguntaAleatoriaPorInicial(int nivelPago1,int nivelPago2, int nivelPagoTwitter,String inicial){
		 String gruposConAcceso = "0,1";
		 if (nivelPago1 == 1){
			 gruposConAcceso = gruposConAcceso + ",2,3";
		 }
		 if (nivelPago2 == 1){
			 gruposConAcceso = gruposConAcceso + ",4,5";
		 }
		 if (nivelPagoTwitter == 1){
			 gruposConAcceso = gruposConAcceso + ",6";
		 }
		 String select = "SELECT pregunta, solucion "
				+" FROM `PasoPalabraPregs` WHERE id % 7 in ("+gruposConAcceso+") AND solucion like ? ORDER BY RANDOM() LIMIT 1";
		 String patron = "";
				// For Ñ, Q, X and Y the letter may appear anywhere in the solution; otherwise the
				// solution must start with it, for example "B" becomes "b%".
				if (inicial.equalsIgnoreCase("Ñ") || inicial.equalsIgnoreCase("Q")||inicial.equalsIgnoreCase("X")||inicial.equalsIgnoreCase("Y")){
					 patron = "%"+inicial.toLowerCase()+"%";
				} else {
				 patron = inicial.toLowerCase()+"%";
				}
		Cursor c = myDataBase.rawQuery(select, new String[] { patron });
		
		c.moveToFirst();
		// The requested letter is stored rather than the solution's first letter, since the two
		// differ when the letter only appears inside the word.
		Pregunta pre = new Pregunta(c.getString(0),
				c.getString(1), inicial);
		c.close();
		return pre;
	 }

}
