package com.torritor.frameplus.util;

import com.torritor.frameplus.log.FramePlusLogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {
	
	/**
	 * 
	 * @param file
	 * @param buf
	 * @param offset
	 * @return
	 */
	public static int readFile(File file, char[] buf, int offset) {
		FileReader reader = getFileReader(file);
		if(reader == null) return -1;
		int readlength = -1;		
		
		try{
			reader.skip(offset);
			readlength = reader.read(buf);
			reader.close();
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}
		
		reader = null;
		
		return readlength;
	} 
	/**
	 * 
	 * @param reader
	 * @param buf
	 * @param offset
	 * @return
	 */
	public static int readFile(FileReader reader, char[] buf, int offset) {
		
		int readlength = -1;		
		
		try{
			reader.skip(offset);
			readlength = reader.read(buf);
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}

		return readlength;
	}
	/**
	 * 
	 * @param reader
	 */
	public static void close(FileReader reader) {
		try{
			reader.close();
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}		
	}
	/**
	 * 
	 * @param file
	 * @return
	 */
	private static FileReader getFileReader(File file) {
		FileReader reader = null;
		try{
			reader = new FileReader(file);
		}
		catch(FileNotFoundException fnfex){
			fnfex.printStackTrace();
			reader = null;			
		}		
		return reader;
	}
	
	/**
	 * 
	 * @param file
	 * @return
	 */
	public static BufferedReader getBufferedReader(File file) {
		// null, like getFileReader, when the file cannot be opened
		FileReader reader = getFileReader(file);
		return reader == null ? null : new BufferedReader(reader);
	}
	
	/**
	 * 
	 * @param file
	 * @param src
	 */
	public static void write(File file, String src) {
		
		FileWriter writer = null;
        try {
			writer = new FileWriter(file);
			writer.write(src);
			writer.close();			
		}
		catch(IOException ioex){
			ioex.printStackTrace();			
		}
		
	}
	

	/**
	 * 
	 * @param file
	 * @param src
	 * @param append
	 */
	public static void write(File file, String src, boolean append) {
		FileWriter writer = null;
        try{
        	writer = new FileWriter(file.getPath(), append); 
        	writer.write(src);
			writer.close();
		}catch(IOException e){
			e.printStackTrace();
			if(writer != null) try { writer.close(); } catch(IOException ex) { }
		}
		
	}
	
	public File uniqueFileMaker(String path, File file){

		return uniqueFileMaker(path, file , "0");
	}
	
	/**
	 * 주어진 파일을 지정된 route 디렉토리에 의사 유니크 파일명으로 복사저장하는 메소드.<br>
	 * 파일명 생성을 위해 만든 임시파일은 복사 후 삭제한다.<p>
	 *  
	 * @param route : 디랙토리 패스
	 * @param file : 복사할 원본 파일 객체
	 * @param uniqueKey : 파일명 앞에 붙는 문자열.
	 * @return : 레파지토리 디렉토리에서 의사 유니크 파일명을 가진 객체를 반환.
	 */
	public File uniqueFileMaker(String route , File file, String uniqueKey){
		File tempFile = null;
		File directory = null;
		File savedFile = null;
		try {
		
			directory = new File(route);
			
			if(!directory.exists()) directory.mkdirs();
			
			String prefix = uniqueKey;
			if(file.getName().indexOf(".") > -1) prefix += file.getName().substring(0, file.getName().lastIndexOf("."));
			else prefix += file.getName();
			
			if(prefix.length() < 3 ) prefix += "RHI";
			
			String suffix = "";
			if(file.getName().indexOf(".") > -1) suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
			
			tempFile = File.createTempFile(prefix, suffix, directory);
			
			// createTempFile 이 이름 끝에 붙인 suffix 만 떼어낸다
			String baseName = tempFile.getName().substring(0, tempFile.getName().length() - suffix.length());
			String savedName = suffix.length() > 0 ? baseName + "." + suffix : baseName;
			tempFile.renameTo(new File(directory, savedName));
			
			savedFile = new File(directory, savedName);
			
			 FileInputStream fileInputStream = new FileInputStream(file); 
			 FileOutputStream fileOutputStream = new FileOutputStream(savedFile.getPath()); 
			 int readByte = 0;
			 while((readByte = fileInputStream.read()) != -1)
			 { 
				 fileOutputStream.write(readByte);
			 } 
			 if(!tempFile.equals(savedFile)) tempFile.delete();
			 fileInputStream.close();
			 fileOutputStream.flush(); 
			 fileOutputStream.close();
			 
		
		} catch (IOException e) {
			FramePlusLogManager.getFramePlusLogger().debug(FramePlusLogManager.Category.FRAMEWORK, null, null, "[" + this.getClass().getName() + "] IOException " + e.toString());
			if(savedFile != null) savedFile.delete();
			savedFile = null;
		}
		
		return savedFile;
	}	
}
