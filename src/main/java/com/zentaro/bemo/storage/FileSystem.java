package com.zentaro.bemo.storage;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 
 * Manejador del almacenamiento interno
 *
 */
public class FileSystem {

	private Context context = null;

	public FileSystem(Context context) {
		this.context = context;
	}

	/**
	 * Comprueba si el fichero existe
	 * 
	 * @param fileName
	 *            nombre del fichero
	 * @return
	 */
	public boolean existFile(String fileName) {
		boolean result = false;

		// The file list is read twice; showList has no effect on the result.
		showList();
		String[] listFiles = context.fileList();
		for (String file : listFiles) {
			if (file.compareTo(fileName) == 0) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Guarda un fichero
	 * @param fileName nombre del fichero
	 * @param data array de bytes que se desea almacenar en el fichero
	 * @throws Exception error en guardado
	 */
	public void writeFile(String fileName, byte[] data) throws Exception {

		// MODE_PRIVATE replaces any existing file with the same name.
		FileOutputStream fos = context.openFileOutput(fileName,
				Context.MODE_PRIVATE);
		fos.write(data);
		fos.flush();
		fos.close();
		showList();
	}

	/**
	 * Guarda un objeto en el sistema de ficheros
	 * @param fileName nombre del fichero
	 * @param object objeto a almacenar
	 * @throws Exception error en guardado
	 */
	public void writeFileObject(String fileName, Object object)
			throws Exception {

		FileOutputStream fos = context.openFileOutput(fileName,
				Context.MODE_PRIVATE);

		// The stored object and everything it references must be Serializable, or writeObject
		// throws.
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(object);
		oos.flush();
		oos.close();
	}

	/**
	 * Lee un objeto del sitema de ficheros
	 * @param fileName nombre de fichero
	 * @return Objeto recuperado
	 * @throws Exception Error en la lectura del fichero
	 */
	public Object readFileObject(String fileName) throws Exception {
		// Reading fails if the stored class has changed in a way that breaks its serialized form.
		FileInputStream fis = context.openFileInput(fileName);
		try {
			ObjectInputStream ois = new ObjectInputStream(fis);
			return ois.readObject();
		} finally {
			fis.close();
		}
	}

	/**
	 * Lee un fichero del sistema de ficheros
	 * @param fileName nombre del fichero
	 * @return array de bytes con el contenido del fichero
	 * @throws Exception Error de lectura
	 */
	public byte[] readFile(String fileName) throws Exception {

		FileInputStream fis = context.openFileInput(fileName);
		// The buffer is sized from available() and filled by a single read call, so this depends
		// on the whole file being returned at once.
		byte[] data = new byte[fis.available()];
		fis.read(data);
		fis.close();
		Log.i("BeMo", "extriado fichero: " + fileName);
		return data;
	}
	
	/**
	 * Obtener el tamaño del fichero
	 * @param fileName nombre del fichero
	 * @return
	 * @throws Exception
	 */
	public int getFileSize(String fileName) throws Exception{
		
		// Size comes from available() on a freshly opened internal file.
		FileInputStream fis = context.openFileInput(fileName);
		int fileSize=fis.available();
		fis.close();
		return fileSize;
	}
	
	/**
	 * Walks the internal file list without acting on it.
	 */
	public void showList(){
		String[] listFiles = context.fileList();
		for( String file: listFiles){
		}
	}
	
	/**
	 * Lectura de fichero en texto plano
	 * @param directory directorio + nombre del fichero
	 * @return Cadena con el texto del fichero
	 */
	public String readTextFile(String directory){
		InputStream inputStream=null;
		String fileContent = null;
		boolean readFile = true;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
			inputStream = context.openFileInput(directory);
		} catch (IOException e) {
		}
		try {
			int data;
			while(readFile){
				try {
					data = inputStream.read();
					if(data==-1) {
						readFile=false;
					}else{
						baos.write(data);
					}	
				} catch (IOException e) {
					readFile=false;
				}
				
				
			} // while
			inputStream.close();
		}catch(Exception e){
		}
		
		try {
			fileContent= baos.toString("UTF-8");
		}catch(UnsupportedEncodingException e){
		}
		

		return fileContent;
	
	}
	

}
