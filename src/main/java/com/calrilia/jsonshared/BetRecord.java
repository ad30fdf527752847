/*
 * Appends text records to a CSV file in a given directory. The constructor builds the path,
 * creates the directory and writes the header line for a new file only. Each addRecord call then
 * opens the file in append mode, writes one line per "~"-separated part and closes it.
 */
package com.calrilia.jsonshared;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class BetRecord
 {
 private String directory;
 private String outFile;   
 private File theFile;
 private boolean isInitialized = false;

 private String[] tempString = null;
 private String printString; 
 private BufferedWriter writeTable;
 private String headerString = "";


public BetRecord(String fileStart,String dirString,String headerString)
  {
   // initialize later prefixes the directory: "bets" and "records" give records, the separator,
   // then bets.csv.
   this.outFile = fileStart+".csv";
   this.directory = dirString;
   this.headerString = headerString;
   initialize();
  }  

 
/**
 * Appends each "~" separated part of the message as a line to the .csv file
*/

 
  
 public synchronized void addRecord(String theMessage)
   {
  if (theMessage !=null && !theMessage.equals(""))
   {
   // "a,1~b,2" becomes the two lines a,1 and b,2.
   tempString = theMessage.split("~");
   if (tempString != null)
   {
    String errString = "";
    String successString = "Results Saved:\n\n";
	try 
    {
     theFile = new File(outFile);
     writeTable = new BufferedWriter(new FileWriter(theFile,true));

     for (int j=0;j<tempString.length;j++) 
     {
     writeTable.write(tempString[j]);
     writeTable.newLine();    
     }
     writeTable.close();
    } 
    catch (IOException e) 
    {
     System.err.println("Caught IOException: ");
     errString = "There was a problem saving your "+"Bet Results\n";
    }    
   }
   }
  }
  

private void initialize()
  {
    try 
    {
  	 File accDir = new File(directory);
	 // mkdir creates only the last directory level.
	 if (!accDir.isDirectory()) accDir.mkdir(); // create it if not present 
     outFile = directory+File.separator+outFile;
     // An existing file keeps its content and gets no second header.
     if (!new File(outFile).isFile())
	 {
	 theFile = new File(outFile);
	 if (!headerString.equals(""))
	  {   
      writeTable = new BufferedWriter(new FileWriter(theFile,true));
	  writeTable.write(headerString);
      writeTable.newLine();    
      writeTable.close();
	  }
	 }
     isInitialized = true;
    } 
    catch (Exception e) 
    {
     System.err.println("Caught IOException: ");
    }    
  }
  
  
}
