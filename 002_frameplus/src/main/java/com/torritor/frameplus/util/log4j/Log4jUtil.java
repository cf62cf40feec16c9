package com.torritor.frameplus.util.log4j;

import java.io.File;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * log4j 설정 파일(XML, Properties)의 경로에 대한 유, 무효성 검사와 설정관련 메소드를
 * 제공한다.
 *
 */
public class Log4jUtil {
	/**
	 * log4j 환경 설정(XML, Properties) 파일의 유, 무효성 검사와 환경설정 파일과
	 * 프로퍼티들을 설정한다.
	 * 
	 * @param String
	 *            fileName(configuration file name)
	 */
	public static void loadConfigFile(String fileName) {
		// The progress line is printed without a newline so " completed..." can finish it; each
		// error message starts with "\n" to end that line first.
		System.out.print("[FRAMEPLUS-INIT  INFO] Loading log property file : " + fileName + " now...");
		File tmpFile = new File(fileName);
		// Checks run in this order so each problem gets its own message; on any failure the method
		// only prints and returns, so the caller cannot tell that log4j was left unconfigured.
		if (!tmpFile.exists()) {
			System.err.println("\n[FRAMEPLUS-INIT ERROR] " + fileName + " isn't exist. Please check it.");
			return;
		}
		if (tmpFile.isDirectory()) {
			System.err.println("\n[FRAMEPLUS-INIT ERROR] " + fileName + " is directory. Please check it.");
			return;
		}
		if (!tmpFile.canRead()) {
			System.err.println("\n[FRAMEPLUS-INIT ERROR] Can't read file : " + fileName
					+ ". Please check file permission.");
			return;
		}
		// The match is case-sensitive: "log4j.XML" or any other name is read as a properties file.
		if (fileName.endsWith(".xml")) {
			DOMConfigurator config = new DOMConfigurator();
			config.doConfigure(fileName, LogManager.getLoggerRepository());
		} else {
			PropertyConfigurator.configure(fileName);
		}
		System.out.println(" completed...");
	}
}
