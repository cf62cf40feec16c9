package com.torritor.frameplus.eis.db;

import com.torritor.frameplus.core.jndi.ServiceLocator;
import com.torritor.frameplus.core.jndi.ServiceLocatorManager;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DBConnection {

    
    // Connection 클래스(Jdbc API)
    private Connection conn = null;
    
    //DataBaseManager를 사용하는 TXAction 실행 시 ServiceLocator의 각기 다른 ID를 찾기 위한 Context ID 값을 DBConnection에게 전달
    private String contextID = null;
    
    // 기본 Context ID
    private final String DEFAULT_CONTEXT_ID = "";
    
    /**
     * Holds an exception created at connect time. Its stack trace records where the connection was
     * obtained, for the leak log in finalize.
     */
    private Exception errMsg = null;
    
    public DBConnection() {
        // Until setContextID is called, the service locator is looked up with DEFAULT_CONTEXT_ID.
        setContextID(DEFAULT_CONTEXT_ID);
    }
    
    /**
     * DataBaseManager를 사용하는 TXAction 실행 시 ServiceLocator의 각기 다른 
     * ID를 찾기 위한 Context ID 값을 반환함
     */
    public String getContextID(){
        return contextID;
    }
    
    /**
     * DataBaseManager를 사용하는 TXAction 실행 시 ServiceLocator의 각기 다른 
     * ID를 찾기 위한 Context ID 값을 설정한다.
     */
    public void setContextID(String contextID){
        this.contextID = contextID;
    }
    
    /**
     * DataSource로 부터 Connection을 얻는다.
     * 연결 시점의 예외를 errMsg에 보관해 두었다가 finalize()에서 Connection leak 로그에 사용한다.
     */
    public void connect() throws SQLException {
        // Any connection already held is closed first, so reconnecting does not leave the previous
        // one open.
        this.close();
        
        try {
            // The exception is thrown and caught at once only to capture the caller's stack trace.
            // The catch block does the actual connecting.
            throw new SQLException("Connection leak..");
        }catch(SQLException e) {
            
            errMsg = e;
            FramePlusConfig property = FramePlusConfig.getInstance();
            
            String connectType = property.getProperty("Database.ConnectionType");
            // Only "Pool" or "Direct" is accepted, in any letter case. Any other value throws.
            if (connectType.equalsIgnoreCase("Pool")) {
                connectPool();
            }else if(connectType.equalsIgnoreCase("Direct")) {
                connectDirect();
            }else {
                throw new SQLException("Property Name(Database.ConnectionType) is not Found");
            }
        }
    }
    
    public void connect(String dataSource) throws SQLException {
        this.close();
        
        try {
            throw new SQLException("Connection leak..");
        }catch(SQLException e) {
            errMsg = e;
            connectPool(dataSource);
        }
    }
    
    /**
     * 해당 DataSource로 부터 Connection을 얻는다.
     */
    private void connectPool(String dbDataSourceName) throws SQLException {
        DataSource ds = null;
        
        try {
            //getServiceLocator시 현재 기동중인 TXAction의 ContextID 사용
            ServiceLocatorManager factory = ServiceLocatorManager.getInstance();
            // The locator is chosen by the current contextID, so that must be set before connect.
            ServiceLocator serviceLocator = factory.getServiceLocator(contextID);
            
            ds = (DataSource) serviceLocator.getObject(dbDataSourceName);
            
            conn = ds.getConnection();
        
        }catch(FramePlusException e) {
            FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.APPLICATION,
                                                 null,
                                                 null,
                                                 " Context ID : " + contextID + " Data Source JNDI Name : " + dbDataSourceName + " [ DataSource Create FAIL ] ", 
                                                 e); 
                                                
            // Only the message is carried into the new exception. The original exception is in the
            // log above.
            throw new SQLException(e.getMessage());
            
        } catch(SQLException e) {
            throw e;
        }
    }
    
    /**
     * 환경설정값을 읽어 Connection Pool을 얻는다.
     */
    private void connectPool() throws SQLException {
        
        FramePlusConfig property = FramePlusConfig.getInstance();
        String dbDataSourceName = property.getProperty("Database.DataSource");
    
        connectPool(dbDataSourceName);
    }
    
    /**
     * Connection을 직접 생성한다.
     * 환경설정파일 Database.DirectConnection.* 속성 값이 설정되어 있어야 한다.
     */
    private void connectDirect() throws SQLException {
        String driver = "";
        String url = "";
        String user = "";
        String passwd = "";
        FramePlusConfig property = FramePlusConfig.getInstance();
        
        driver = property.getProperty("Database.DirectConnection.Driver");
        url = property.getProperty("Database.DirectConnection.URL");
        user =property.getProperty("Database.DirectConnection.User");
        passwd = property.getProperty("Database.DirectConnection.Passwd");
        
        // All four properties must be non-empty, or no connection is attempted.
        if (driver.equals("") || url.equals("") || user.equals("") || passwd.equals("")) {
            throw new SQLException("Information is not enough.");
        }
    
        try {
            // Loads the driver class so that DriverManager can find it.
            Class.forName(driver);
            
            conn= DriverManager.getConnection(url,user,passwd);

            //Application Transaction에 의한 Commit/Rollback 실행을 위해 auto commit을 false로 설정.
            conn.setAutoCommit(false);

        }catch(ClassNotFoundException e) {
            throw new SQLException("Connection 획득 실패" + e.getMessage());
        } catch(SQLException e) {
            throw e;
        }
    }
    
    /**
     * Connection을 반환한다.
     */
    public Connection getConnection() {
        return conn;
    }
    
    /**
     * Connection을 종료한다.
     */
    public void close() throws SQLException {
        if (conn != null && !conn.isClosed()) {
            conn.close();
        }
        
        // conn is cleared even when it was already closed, so getConnection returns null
        // afterwards.
        conn = null;
    }
    
    /**
     * 커밋을 실행한다.
     */
    public void commit() throws SQLException {
        
        // Without a connection, commit and rollback do nothing instead of failing.
        if (conn == null) return;
        
        conn.commit();
    }
    
    /**
     * 롤백을 실행한다.
     */
    public void rollback() throws SQLException {
        if (conn == null) return;
        
        conn.rollback();
    }
    
     
    /**
     * Connection을 종료하지 않고, finalize()가 불린 경우를 체크하기 위해 사용한다. 
     */
    protected void finalize() throws Throwable {
        // Connection Leak 체크: 열린 Connection이 가비지 컬렉션에 의해 반환되는 경우
        // close() 메소드를 호출하고 오류 로그를 남긴다.
        if (conn != null && !conn.isClosed()) {
            
            // A connection still open when this object is collected is closed here. It is logged
            // with errMsg's stack trace, which points at the connect call that opened it.
            close();
            
            FramePlusLogManager.getFramePlusLogger().error(
                    FramePlusLogManager.Category.FRAMEWORK,
                    null,
                    null,
                    "Connection의 반환이 정상적이지 않습니다.",
                    errMsg);
        }

    }
}
