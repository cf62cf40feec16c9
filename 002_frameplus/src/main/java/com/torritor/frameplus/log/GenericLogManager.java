package com.torritor.frameplus.log;

import java.io.File;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * GenericLogManager는 log4j의 설정 파일을 load 시키는 역할을 담당한다.
 */
public class GenericLogManager
	{
	protected String _fileName;
	
	/**
     * GenericLogManager의 기본 생성자.
     * (You may configure it thru setConfigFile())
     */
	public GenericLogManager()
		{
		}
	
	/**
     * GenericLogManager 생성자
     * GenericLogManager 생성자에서 인자로 들어오는 파일명은 log4j의 설정 파일 명이다.
     * 파일명이 ".xml"로 끝나면 xml 설정 파일로, 그렇지 않으면 property 설정 파일로 읽는다.
     * 
     * @param fileName java.lang.String
     */
	public GenericLogManager(String fileName)
		{
		_fileName = fileName;
		
		// This constructor configures immediately. The no-argument constructor leaves
		// configuration to reload(String), or to setConfigFile followed by reload().
		configure();
		}
	
	/**
    * 현재 설정 파일로 log4j를 configuration 한다.
    * 파일이 없거나, 디렉토리이거나, 읽을 수 없으면 오류를 출력하고 설정하지 않는다.
    */
	private void configure()
		{
		// print is used without a newline so " completed..." ends the same line. The error
		// messages start with \n to end it instead.
		System.out.print("[FRAMEPLUS-INIT  INFO] Loading log property file : " + _fileName + " now...");
		
		File tmpFile = new File(_fileName);
		
		// Each failed check only prints to stderr and returns, leaving the previous log4j
		// configuration in place.
		if( !tmpFile.exists() )
			{
			System.err.println("\n[FRAMEPLUS-INIT ERROR] " + _fileName + " isn't exist. Please check it.");
			return ;
			}
		else if( tmpFile.isDirectory() )
			{
			System.err.println("\n[FRAMEPLUS-INIT ERROR] " + _fileName + " is directory. Please check it.");
			return ;
			}
		else if( !tmpFile.canRead() )
			{
			System.err.println("\n[FRAMEPLUS-INIT ERROR] Can't read file : " + _fileName + ". Please check file permission.");
			return ;
			}
		
		// The suffix test is case-sensitive, so a name ending in ".XML" is read as a properties
		// file.
		if( _fileName.endsWith(".xml") )
			{
			DOMConfigurator config = new DOMConfigurator();
			config.doConfigure( _fileName, LogManager.getLoggerRepository() );
			}
		else
			{
			PropertyConfigurator.configure( _fileName );
			}
			
		System.out.println(" completed...");
		}
	
	/**
	 * log manager를 reloads한다. You can call whenever reload log configuration during you are running
	 */
	public void reload()
		{
		configure();
		}
		
	/**
	 * configuration file 명을 바꾼 다음 다시 reloads.
	 * @param fileName java.lang.String
	 */
	public void reload(String fileName)
		{
		_fileName = fileName;
		
		configure();
		}

	/** 
	 * Set / 현재 설정 파일 명을 변경한다. (Setting new configuration file name)
     * 만일 인자로 NULL이 들어오게되면 오작동이 발생할 수 있음.
     * If you happen to call configure() after this method with NULL parameter, it will work unexpectedly.
     * @param fileName java.lang.String
	 */	
	public void setConfigFile(String fileName)
		{
		// This only stores the name. Nothing is reconfigured until reload() is called.
		_fileName = fileName;
		}
	
	/** 
	 * Get / 현재 설정파일을 가져온다. (Returning current configuration file name)
	 * @return java.lang.String
	 */	
	public String getConfigFile()
		{
		return _fileName;
		}

	}
