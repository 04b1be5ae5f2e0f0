/*
 * Keeps a list of page-visit records, each a page name and a time string, mirrored in the private
 * SharedPreferences file "historial" with the page name as key. The constructor reloads every
 * stored pair through addEntry, and saveHistorial writes the list back. getBinaryHistorial, or its
 * Base64 wrapper, packs the list into bytes and then empties the list, the stored preferences and
 * the log. Because the page name is the key, two records for the same page keep only the later
 * time once saved.
 */
package com.zentaro.historial;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.zentaro.bemo.gui.util.Base64;
import com.zentaro.bemo.utils.Functions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class Historial
{
				private Vector<Entry> entries;
				private Context context;
				/**
				 * Cap enforced in addEntry; records past the 128th are still logged but not kept.
				 */
				private final int MAX_ENTRIES=128;
				/**
				 * Running trace of every added record, reset to ">" after each export.
				 */
				private String log=">";
				private SharedPreferences sharedPreferences=null;
				private Editor editor=null;
				
				/**Lee el historial desde lo almacenado*/
				public Historial(Context context)
				{
								this.context=context;
								entries=new Vector<Entry>();
								sharedPreferences=context.getSharedPreferences("historial", Context.MODE_PRIVATE);
								editor=sharedPreferences.edit();
								Set<String> keys=sharedPreferences.getAll().keySet();
								Iterator<String> iterator=keys.iterator();
								while(iterator.hasNext())
								{
												try
												{
																String entryName=iterator.next();
																// A missing value reads as "0"; a value not stored
																// as a string makes getString throw, and that key is
																// logged and skipped.
																String time=sharedPreferences.getString(entryName, "0");
																addEntry(entryName, time);
												}
												catch(Exception e)
												{
																Log.i("BeMo", "Error al recuperar entrada de historial "+e);
												}
								}				
				}
				
				/**Devuelve un binario con todo el historial y lo borra*/
				public byte[] getBinaryHistorial()
				{
								ByteArrayOutputStream bos=new ByteArrayOutputStream();
								DataOutputStream dos=new DataOutputStream(bos);
								int currentPiece=0;
								Iterator<Entry> iterator=entries.iterator();
								while(iterator.hasNext())
								{
												try
												{
																Entry e=iterator.next();
																/**El formato es:
																 * 4 bytes (int) id de la pagina (sin .xml)
																 * 4 bytes (int) tiempo
																 * */
																String pageNumber=e.pageName.substring(0, e.pageName.length()-4);
																// The page id is the name minus its last four
																// characters, e.g. "12.xml" gives 12; a name that
																// does not parse throws, so that record is logged
																// and left out of the output.
																int p=Integer.parseInt(pageNumber);
																int t=Integer.parseInt(e.time);
																byte[] buffer=Functions.intToByteArray(t);
																Log.i("BeMo", "historial => [ "+p+" , "+t+" ]");
																dos.writeInt(p);
																// Each kept record adds the page id as a 4-byte
																// big-endian int, followed by the bytes
																// Functions.intToByteArray makes for the time.
																dos.write(buffer);
																currentPiece+=8;
												}
												catch(Exception exception)
												{
																Log.e("BeMo", "Error al crear binario "+exception);
												}
								}
								try
								{
												dos.flush();
												dos.close();
								}
								catch(Exception e)
								{
												Log.i("BeMo", "historial error:>"+log);
								}
								Log.i("BeMo", "send historial:>"+log+" ["+bos.toByteArray().length+"] ");
								// Clearing also drops records skipped above, so they are lost
								// rather than kept for a later export.
								entries.removeAllElements();
								editor.clear();
								editor.commit();
								log=">";
								return bos.toByteArray();
				}
					
				public String getBase64Historial()
				{
								return Base64.encode(getBinaryHistorial(),0);
				}
				
				public void addEntry(String pageName, String time)
				{
								log+="->"+pageName+":"+time;
								Log.i("BeMo", log);
								if(entries.size()<MAX_ENTRIES)
												entries.addElement(new Entry(pageName, time));
				}
				
				/**Guarda el historial*/
				public void saveHistorial()
				{
								Iterator<Entry> iterator=entries.iterator();
								while(iterator.hasNext())
								{
												Entry entry=iterator.next();
												editor.putString(entry.pageName, entry.time);
								}
								editor.commit();
				}
}
