/*
 * Sends a download in place of a normal page. skipBizPublish either streams a file from disk or
 * forwards to a target URI under attachment headers. publish hands a null or error result to
 * WebPublish, which forwards to the task's fail URI. Otherwise it clears paging on each data
 * window, stores the result on the request through DownloadUtil and forwards the same way. Both
 * paths build the attachment name from the request's file name and extension.
 */
package com.torritor.frameplus.core.publish;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.util.down.DownloadUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 다운로드 요청에 대한 화면 전환 처리 클래스
 * 
 */
public class DownloadPublish extends WebPublish {
	

	/**
	 * @see IPublish#skipBizPublish(UserInfo, Task, HttpServletRequest, HttpServletResponse)
	 */
	public void skipBizPublish(UserInfo logonUser, Task taskInfo, HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException {
	
		// When DownloadUtil reports a binary download, the bytes come straight from a file;
		// otherwise the forwarded target writes the body.
		if (DownloadUtil.isBinFileDown(request)) {
			downPhysicalFile(logonUser, taskInfo, request, response);
		} else {
			downLogicalFile(logonUser, taskInfo, request, response);
		}
		
	} 
	
	
	/**
	 * @see IPublish#publish(UserInfo, Task, DataContainer, DataContainer, HttpServletRequest, HttpServletResponse) 
	 */
	public void publish(UserInfo logonUser, Task taskInfo, DataContainer retDC, DataContainer requestDC, 
    		HttpServletRequest request, HttpServletResponse response) 
    			throws ServletException, IOException {
		
		// The parent sets an error message on requestDC and forwards it to the fail URI, so
		// requestDC must not be null here.
		if (retDC == null ) {
			
			super.publish(logonUser, taskInfo, retDC, requestDC, request, response);
			
			return;
			
		}
		
		// An error result also goes to the parent, which copies its message onto requestDC and
		// forwards to the fail URI.
		if (retDC.isErrorMessage()) {
		
			super.publish(logonUser, taskInfo, retDC, requestDC, request, response);
			
			return;
			
		} 
		
		// Paging flags are cleared before the result is stored, so the target reads it with paging
		// off.
		this.checkPagingFlag(retDC);
		
		DownloadUtil.setResultDC(request, retDC);
		
		downLogicalFile(logonUser, taskInfo, request, response);
		
	}
	
	
	/** 어플리케이션 종속 처리부에서 담을 Resource 를 직접 읽어서 제공
	 * @param logonUser
	 * @param taskInfo
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void downPhysicalFile(UserInfo logonUser, Task taskInfo, HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException {
		
		response.setContentType("text/html;charset=euc-kr");	
		// This header replaces the content type set just above, so the body goes out as
		// octet-stream.
		response.setHeader("Content-Type", "application/octet-stream;");
		
		Locale local = new Locale("ko", "KR");
		response.setLocale(local);
		
		String fileName = null;

		// An empty extension leaves the name as is; name "report" and extension "xls" give
		// "report.xls".
		if ("".equals(DownloadUtil.getExtention(request)))
		{
			fileName = DownloadUtil.getFileName(request);
		} else {
			fileName = DownloadUtil.getFileName(request) + "." + DownloadUtil.getExtention(request);
		}

		String resource = DownloadUtil.getResource(request);
		
		// With no name, the last path segment is used: "/data/files/a.txt" gives "a.txt", and a
		// resource without '/' is used whole.
		if (fileName == null || fileName.equals("")) {
			int idx = resource.lastIndexOf('/');
			
			if (idx == -1) {
				fileName = resource;
			} else {
				fileName = resource.substring(idx + 1);
			}
		}
		
		File file = new File(resource);
		
		// A missing file returns with headers set but no body and nothing logged.
		if (!file.exists()) {
			return;
		}
		
		// The EUC-KR bytes are re-read as ISO-8859-1, so each byte passes into the header
		// unchanged.
		fileName = new String(fileName.getBytes("euc-kr"), "8859_1");
		
		response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
		response.setHeader("Content-Transfer-Encoding", "binary;");
		
		byte[] buff = new byte[1024];
		int bytesRead = 0;

		FileInputStream fin 			= null;
		BufferedInputStream bis 		= null;
		ServletOutputStream fout 		= null;
		BufferedOutputStream bos 		= null;
		
		try {
			
			fin = new FileInputStream(file);
			bis = new BufferedInputStream(fin);
			fout = response.getOutputStream(); 
			bos = new BufferedOutputStream(fout);
			
			// Copies in 1024-byte chunks until read returns -1.
			while ((bytesRead = bis.read(buff)) != -1) {
				bos.write(buff, 0, bytesRead);
			}
			
		} catch (Exception nfe) {
			
			// Failures while streaming are only logged; whatever was already sent stays sent.
			FramePlusLogManager.getFramePlusLogger().error(
					FramePlusLogManager.Category.FRAMEWORK, 
					logonUser, null, nfe.getMessage(), nfe);
			
		} finally {
			// Closing the buffered wrappers flushes the last bytes and closes the streams beneath;
			// close errors are ignored.
			if (bos != null) {try{bos.close();}catch(IOException ioe){}}
			if (bis != null) {try{bis.close();}catch(IOException ioe){}}
		}	
	}
	
	
	/**
	 * response.setContentType
	 * response.setHeader
	 * response.setLocale
	 * 
	 * @param logonUser
	 * @param taskInfo
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void downLogicalFile(UserInfo logonUser, Task taskInfo, HttpServletRequest request, HttpServletResponse response) 
    	throws ServletException, IOException {
		
		String targetURI = DownloadUtil.getTarget(request);
				
		response.setContentType("text/html;charset=euc-kr");
		response.setHeader("Content-Type", "octet/stream");
		
		String fileName = null;
		
		if ("".equals(DownloadUtil.getExtention(request))) {
			fileName = DownloadUtil.getFileName(request);
		} else {
			fileName = DownloadUtil.getFileName(request) + "." + DownloadUtil.getExtention(request);
		}
		
		// Unlike the physical path, the name goes into the header without re-encoding.
		response.setHeader("Content-Disposition", "attachment; filename=".concat(fileName));
		Locale local = new Locale("ko", "KR");
		
		response.setLocale(local);
		// The forwarded target writes the body under the headers set here.
		request.getRequestDispatcher(targetURI).forward(request, response);
		
	}
	
	
	/* 가변 Paging 처리 로직
	 */
	private void checkPagingFlag(DataContainer dc) {
		
		String [] dwList = dc.getDataWindowNames();
		
		// A null name list or a missing window is skipped.
		if (dwList != null) {
			for (int i=0; i<dwList.length; i++ ) {
				DataWindow dw = dc.getDataWindow(dwList[i]);
				
				if (dw != null && dw.isPageProcess()) {
					dw.setPageProcess(false);
				}
			}
		}
		
	}
	
}
