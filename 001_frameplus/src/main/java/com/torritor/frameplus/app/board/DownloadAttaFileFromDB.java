/*
 * A servlet that streams a file stored as a BLOB to the browser as a download. A GET must come
 * from a logged-in user and carry a stored file name ("file") and a table name ("table"), and may
 * carry a display name ("file2"). The table name is substituted into a SELECT template and the
 * file name is bound as a parameter. When a row matches, download headers are set and the BLOB is
 * copied byte by byte to the response. Errors are printed and, if possible, answered with status
 * 500; the streams and the SQLManager are closed in finally.
 */
package com.torritor.frameplus.app.board;

import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadAttaFileFromDB extends HttpServlet 
{

    private static final long serialVersionUID = 8960520505557036812L;
    
    /**
     * Marker token in the SQL template that is replaced with the requested table name before the
     * statement is prepared.
     */
    private static final String REPLACED_STRING = "%ThisStringWillBeReplaced%";
    private static final String SELECT_ATTACH_FILE =  "select FILE_BLOB from "+REPLACED_STRING+" where FILE_NAME = ? ";
    
    
    public DownloadAttaFileFromDB() 
    {
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException
    {
        UserInfo userInfo = HttpRequestUtil.getUserInfo(request);
        // Without a logged-in user the method returns without writing anything, so the client gets
        // an empty response.
        if (userInfo == null) return;

        String uniFileName = request.getParameter("file");
        String realFileName = request.getParameter("file2");
        String tblName = request.getParameter("table");
        if (uniFileName == null) return;
        //테이블 이름은 SQL에 직접 들어가므로 식별자 형식만 허용
        if (tblName == null || !tblName.matches("[A-Za-z0-9_.]+")) return;

        response.setContentType("text/html;charset=euc-kr");
        response.setHeader("Content-Type", "application/octet-stream;");
        Locale local = new Locale("ko", "KR");
        response.setLocale(local);
        
        SQLManager sqlMgr = new SQLManager();
        
        InputStream is = null;
        OutputStream os = null;
        try 
        {
            sqlMgr.connect();
            Connection conn = sqlMgr.getConnection();         
            // replaceAll reads its arguments as a regex and a replacement; the marker holds no
            // regex metacharacters, and the checked table name cannot contain $ or \, so the
            // substitution is literal.
            String sql = SELECT_ATTACH_FILE.replaceAll(REPLACED_STRING, tblName);           
            PreparedStatement  pstmt = conn.prepareStatement(sql);           
            pstmt.setString(1, uniFileName);
            ResultSet rs = pstmt.executeQuery();
            // If no row matches, no body or disposition header is written.
            if (rs.next()) 
            {
                //원본파일의 이름으로 다운로드
                if (realFileName == null) realFileName = uniFileName;
                // The name's EUC-KR bytes are reinterpreted as ISO-8859-1, one char per byte, so
                // they pass through the header unchanged; a two-byte Korean character becomes two
                // Latin-1 chars.
                realFileName = new String(realFileName.getBytes("euc-kr"), "8859_1");
                response.setHeader("Content-Disposition", "attachment; filename=" + realFileName);
                response.setHeader("Content-Transfer-Encoding", "binary;");
                is = rs.getBinaryStream(1);
                os = response.getOutputStream();
                int b;
                while ((b = is.read()) != -1)
                {
                    os.write(b);
                }
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            // Once streaming has committed the response, its status can no longer change, so
            // sendError is skipped.
            if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        finally 
        {
            if (is != null) is.close();
            if (os != null) os.close();
            sqlMgr.close();
        }
    }
}
