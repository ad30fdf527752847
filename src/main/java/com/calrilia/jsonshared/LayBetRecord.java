/*
 * Appends lay bet records to a CSV file named "lays" plus the given name, inside the given
 * directory. The constructor stores the path in static fields, and initialize creates the
 * directory and writes the header line when the file is new. The static addRecord then appends to
 * that file. An instance must therefore be constructed first, and the most recent construction
 * decides where every later record goes.
 */
package com.calrilia.jsonshared;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LayBetRecord {

	private static boolean 			isInitialized 			= false;
	private static String				outFile;
	private static String 				directory;
	private static File					theFile;
	private static String[]				tempString				= null;
	private static String				printString;
	private static BufferedWriter		writeTable;
	private	String	headerString = "";

	public LayBetRecord(String p_outfile, String p_directory, String p_headerString) {
			
		outFile 		= "lays" + p_outfile + ".csv";
		directory 		= p_directory;
		headerString	= p_headerString;
		initialize();
	}

	
	public synchronized static void addRecord(String p_rawBets) {
		
		String	resultMessage = "";
		
		//skip if there's nothing to save
		if	(p_rawBets != null && !p_rawBets.equals("")) {

			//split out the records	
			tempString = p_rawBets.split("~");
		
			//if there are any records, make them into a table
			if (tempString != null) {	
				try {
					theFile = new File(outFile);
					// The file is opened in append mode and closed on each call, so earlier
					// records are kept.
					writeTable = new BufferedWriter(new FileWriter(theFile,true));
					for (int count = 0; count < tempString.length; count++) {
						writeTable.write(tempString[count]);
						writeTable.newLine();
					}
					writeTable.close();
				}
				catch (IOException e) {
					System.err.println("Caught IOException: ");
					resultMessage = "There was a problem saving your " +
							"Bet Results\n";
				}
				resultMessage = "Results Saved:\n\n";
			}
		}
				
	}	

	private void initialize() {
		
		try {
			File dirFile = new File(directory); 
			if (!dirFile.isDirectory()) {
				dirFile.mkdir();
			}		

			outFile = directory + File.separator + outFile;

			if (!(new File(outFile).isFile())) {
				theFile = new File(outFile);
				// With an empty header, a new file is not created here but on the first addRecord.
				if	(!headerString.equals("")) {
					writeTable = new BufferedWriter(new FileWriter(theFile,true));
					writeTable.write(headerString); 
					writeTable.newLine();
					writeTable.close();
				
				}
			}	
		isInitialized = true;
		}
		catch (Exception e) {
			System.err.println("Caught IOException: ");
		}
	}		
	
	
}
