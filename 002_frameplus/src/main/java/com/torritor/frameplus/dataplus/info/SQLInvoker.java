/*
 * Serves SQL text, SQL type, history sequence and parameter rows for a SQL id, reading them
 * through one AbsDataInfo that DataInfoMaker builds at construction. When dataplus.cache.mode is
 * true, the first lookup of an id calls getSqlDBData, which loads all five values into parallel
 * maps keyed by id; later lookups read those maps. Otherwise every lookup goes to dbInfo.
 * recentList and indexList keep load order, so the oldest id can be evicted once
 * dataplus.cache.size is exceeded. Every method that touches the maps is synchronized on the
 * single shared instance.
 */
package com.torritor.frameplus.dataplus.info;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.dataplus.exception.DataPlusException;
import com.torritor.frameplus.dataplus.log.DataFileLogger;
import com.torritor.frameplus.util.StringUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class SQLInvoker
{
	private static SQLInvoker sqlInvoker=null;
	private AbsDataInfo dbInfo=null;
	
	/**
	 * recentList holds cached ids from oldest to newest load. indexList maps each cached id to its
	 * position text at the time it was added and serves as a membership marker.
	 */
	private ArrayList recentList = new ArrayList();
	private HashMap sqlData = new HashMap();
	private HashMap indexList = new HashMap();
	private HashMap sqlParam = new HashMap();
	private HashMap histSeq = new HashMap();
	private HashMap sqlInfo = new HashMap();
	/**
	 * The five maps above share one key set: getSqlDBData fills them and deleteIndex clears them.
	 * sqlParamCnt holds the cnt column as text.
	 */
	private HashMap sqlParamCnt = new HashMap();

	private Logger logger=null;
	private FramePlusProperties prop = null;

    private SQLInvoker()
	{
		prop = FramePlusProperties.getInstance();
		init();
	}
	
	public static synchronized SQLInvoker getInstance()
	{
		if(sqlInvoker==null)
			sqlInvoker=new SQLInvoker();
		return sqlInvoker;
	}

	
	/**
	 *  시스템 로드시 DataPlus Info 객체를 하나만 생성하도록 한다.
	 */
	private void init()
	{
		DataFileLogger fileLogger = DataFileLogger.getInstance();
		logger = fileLogger.getLogger();
		DataInfoMaker infoMaker = DataInfoMaker.getInstance();
		
		// dbInfo is created once here, and every database lookup in this class goes through it.
		dbInfo = infoMaker.makeSqlDataInfo();
		if( dbInfo == null)
		{
			logger.fatal("DataPlus Info 객체 생성에 실패하였습니다.");
			return ;
		}
		
		if(getCacheMode() == true)
		{

		}
	}
	
	/**
	 *  외부 호출 인터페이스
	 */
	public synchronized String getSqlText(String id)
	{
		String sqlText = "";
		
		if(getCacheMode() == true)
		{
			// A missing or empty cached text triggers a full reload of the id, so an id whose text
			// is empty in the database is fetched again on every call.
			sqlText = (String)sqlData.get(id);
			if(sqlText == null || sqlText.equals(""))
			{
				getSqlDBData(id);
				sqlText =  (String)sqlData.get(id);
			}			
		}
		else
		{
			sqlText = getSqlTextFromDB(id);
		}

		return sqlText;
	}
	
	/**
	 *  외부 호출 인터페이스
	 */	
	public synchronized DataWindow getSqlParam(String id)
	{
		DataWindow param = new DataWindow();
		// Only getSqlDBData fills sqlParamCnt, so this shortcut to an empty table without a query
		// applies only to ids already loaded with a count of 0.
		if("0".equals((String)sqlParamCnt.get(id)))
		{
			return param;
		}		
		
		if(getCacheMode() == true)
		{
			param = (DataWindow)sqlParam.get(id);
			// Reload when nothing is cached or the cached table has no rows. The result can still
			// be null when dbInfo returned no parameter table.
			if(param == null || param.getRowCount() < 1)
			{
				getSqlDBData(id);
			}
			param = (DataWindow)sqlParam.get(id);
		}
		else
		{
			param = getSqlParamFromDB(id);
		}

		return param;
	}	
	
	/**
	 *  외부 호출 인터페이스
	 */	
	public synchronized String getSqlType(String id)
	{
		String sqlType = "";
		
		if(getCacheMode() == true)
		{
			sqlType = (String)sqlInfo.get(id);
			if(sqlType == null || sqlType.equals(""))
			{
				getSqlDBData(id);
				sqlType = (String)sqlInfo.get(id);
			}			
		}
		else
		{
			sqlType = getSqlTypeFromDB(id);
		}

		return sqlType;
	}	
	
	public synchronized String getHistSeq(String id)
	{
		String hist_seq = "";
		
		if(getCacheMode() == true)
		{
			hist_seq = (String)histSeq.get(id);
			if(hist_seq == null || hist_seq.equals(""))
			{
				getSqlDBData(id);
				hist_seq = (String)histSeq.get(id);
			}			
		}
		else
		{
			hist_seq = getHistSeqFromDB(id);
		}

		return hist_seq;
	}	
	
	
//	-----------------------------------------------------------------------
//	cache 사용시에 사용되는 메소드
//	-----------------------------------------------------------------------		
	private synchronized void getSqlDBData(String id)
	{
		// Values come from the first row of the data table. With no rows, all four stay empty
		// strings and are still cached.
		DataWindow dataDW = dbInfo.getSqlData(id);
		DataWindow sqlParamDW = dbInfo.getSqlParameter(id);
		String sqlText = "";
		String sqlType = "";
		String paramCnt = "";
		String hist_Seq = "";
		
		if(dataDW != null && dataDW.getRowCount() >0)
		{
			sqlText = dataDW.get(0, "sql_text");
			sqlType = dataDW.get(0, "sql_type");
			paramCnt = dataDW.get(0, "cnt");
			hist_Seq = dataDW.get(0, "hist_seq");
		}

		DataWindow paramDW = null;
		if(sqlParamDW != null)
		{
			paramDW = sqlParamDW;
		}
		
		if(getCacheMode() == true)
		{
			// changeRecentIndex runs before the size check, so the new id is already at the end of
			// recentList and counted in indexList.
			changeRecentIndex(id);
			sqlData.put(id,sqlText);
			sqlInfo.put(id,sqlType);		
			sqlParam.put(id, paramDW);
			sqlParamCnt.put(id, paramCnt);
			histSeq.put(id,hist_Seq);
			
			String removeId = "";
			// Eviction removes only the oldest loaded id, one per load. It is off when
			// dataplus.cache.size is 1 or less, including the default -1. Example: with size 3 and
			// A, B, C cached, loading D makes indexList size 4 > 3, so A is deleted. Cache hits
			// don't reorder recentList, so the order follows loads, not use.
			if(getCacheSize() > 1 &&  getCacheSize() < indexList.size())
			{
				removeId = (String)recentList.get(0);
				deleteIndex(removeId);
			}	
		}

	}	
	
	
	public synchronized void deleteIndex(String removeId[])
	{
		int size = removeId.length;
		
		for(int i=0; i<size; i++ )
		{
			deleteIndex(removeId[i]);
		}
	}
	
	
	/**
	 * Removes the id from all five maps and both order lists. An id that is not cached is ignored,
	 * and the next lookup reloads it.
	 */
	public synchronized void deleteIndex(String removeId)
	{
		sqlData.remove(removeId);
		sqlInfo.remove(removeId);
		sqlParam.remove(removeId);
		sqlParamCnt.remove(removeId);
		histSeq.remove(removeId);
		
		String oldIndex=(String)indexList.get(removeId);
		if(oldIndex == null || oldIndex.equals(""))
		{
			
		}
		else
		{
			recentList.remove(removeId);
		}
		
		indexList.remove(removeId);
	}	
	
	
	/**
	*  <pre>
	*  최대값 변경을 통한 OutOfMemory예방을 위해 ArrayList 및 HashMap의 인덱스 관리 기능을 제공
	*  </pre>
	*/
	private synchronized void changeRecentIndex(String id)
	{
		// Moves a reloaded id to the end of recentList. The stored position is not rewritten when
		// other ids are removed, so it only marks membership. Example: loading A, B, C gives A=0,
		// B=1, C=2; reloading A leaves B, C, A and sets A=2.
		String oldIndex=(String)indexList.get(id);
		if(oldIndex == null || oldIndex.equals(""))
		{
			
		}
		else
		{
			recentList.remove(id);
		}
		
		
		recentList.add(id);
		
		int recentListSize=recentList.size()-1;
	
		indexList.put(id,String.valueOf(recentListSize));
	}
	
	private String getSqlTextFromDB(String id)
	{
		String sqlText = "";
		DataWindow dataDW = dbInfo.getSqlData(id);

		if(dataDW != null && dataDW.getRowCount() >0)
		{
			sqlText = dataDW.get(0, "sql_text");
		}

		return sqlText;
	}
	
	/**
	 * Cache mode builds a one-row table with columns ID, HIST_SEQ, SQL_TYPE and SQL_TEXT from the
	 * maps. Non-cache mode returns dbInfo's table as it is. In either mode, an empty SQL text
	 * throws DataPlusException.
	 */
	public synchronized DataWindow getSqlData(String id)
	{
		DataWindow dataDW = null;
		
		if(getCacheMode() == true)
		{
			String sql_text = (String)sqlData.get(id);
			if(sql_text == null || sql_text.equals(""))
			{
				getSqlDBData(id);
				sql_text =  (String)sqlData.get(id);
			}		
			
			String hist_seq = (String)histSeq.get(id);	
			String sql_type = (String)sqlInfo.get(id);
			
			dataDW = new DataWindow();
			dataDW.setColumnName(new String[] {"ID", "HIST_SEQ", "SQL_TYPE", "SQL_TEXT"});
			dataDW.addRow(new String[] {id , hist_seq, sql_type, sql_text});

			String SQL_KEY_TEXT = dataDW.get(0, "SQL_TEXT");

			if(SQL_KEY_TEXT.length() < 1)
			{
				throw new DataPlusException("SQL ID의 정보가 없거나 등록되지 않았거나 SQL 쿼리가 한글자 이하입니다. ID : " + id);
			}	
			
		}
		else
		{
			dataDW = dbInfo.getSqlData(id);	
			
			// A null or empty DB result is treated as empty SQL text.
			String SQL_KEY_TEXT = (dataDW == null || dataDW.getRowCount() < 1) ? "" : dataDW.get(0, "SQL_TEXT");

			if(SQL_KEY_TEXT.length() < 1)
			{
				throw new DataPlusException("SQL ID의 정보가 없거나 등록되지 않았거나 SQL 쿼리가 한글자 이하입니다. ID : " + id);
			}		
			
		}
		
		return dataDW;
	}

	private DataWindow getSqlParamFromDB(String id)
	{
		DataWindow sqlParamDW = dbInfo.getSqlParameter(id);
		
		DataWindow paramDW = null;
		if(sqlParamDW != null)
		{
			paramDW = sqlParamDW;
		}

		return paramDW;
	}
	
	/**
	 * Falls back to 01 when no row is found, whereas the cache path stores an empty type for the
	 * same case.
	 */
	private String getSqlTypeFromDB(String id)
	{
		String sqlType = "01";

		DataWindow dataDW = dbInfo.getSqlData(id);

		if(dataDW != null && dataDW.getRowCount() >0)
		{
			sqlType = dataDW.get(0, "sql_type");
		}

		return sqlType;
	}	
	
	/**
	 * Falls back to 00001 when no row is found, whereas the cache path stores an empty sequence.
	 */
	private String getHistSeqFromDB(String id)
	{
		String hist_seq = "00001";

		DataWindow dataDW = dbInfo.getSqlData(id);

		if(dataDW != null && dataDW.getRowCount() >0)
		{
			hist_seq = dataDW.get(0, "hist_seq");
		}

		return hist_seq;
	}	
	
	/**
	*  <pre>
	*  SQL Cache 제한 사이즈를 가져온다.
	*  </pre>
	*/	
	public int getCacheSize()
	{
		// Read from properties on each call. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		String cacheSize = prop.getProperty("dataplus.cache.size", "-1");
		return Integer.parseInt(cacheSize);
	}

	/**
	*  <pre>
	*  SQL Cache 모드를 가져온다.
	*  </pre>
	*/	
	public boolean getCacheMode()
	{
		// Boolean treats only true, in any letter case, as true; any other value turns caching
		// off. The mode is read on every call.
		String cacheMode = prop.getProperty("dataplus.cache.mode", "true");
		return new Boolean(cacheMode).booleanValue();
	}
	
	/**
	*  <pre>
	*  SQL Cache 시의 sqlText 사이즈
	*  </pre>
	*/	
	public synchronized int getCachedSqlSize()
	{
		// Counts ids by sqlInfo keys, which include ids loaded with no database row.
		return sqlInfo.size() ;
	}
	
	/**
	*  <pre>
	*  SQL Cache 시의 sqlParam 사이즈
	*  </pre>
	*/	
	public synchronized int getCachedSqlParamSize()
	{
		return sqlParam.size();
	}
	
	/**
	*  <pre>
	*  id SQL Cache 시의 sqlParam Count
	*  </pre>
	*/	
	public synchronized int getCachedSqlParamSize(String id)
	{	
		// Gives 0 both for an uncached id and for one cached with a null parameter table.
		if(sqlParam.containsKey(id))
		{
			DataWindow paramDW = (DataWindow)sqlParam.get(id);
			return paramDW == null ? 0 : paramDW.getRowCount();
		}
		else
		{
			return 0;
		}
		
	}
	/**
	*  <pre>
	*  SQL Cache 되어 있는 키 배열
	*  </pre>
	* @return   문자열 배열
	*/	
	public synchronized String [] getCachedSqlID()
	{
	  // The keys are copied into a new array under the lock, so the caller gets a snapshot that
	  // later loads or evictions do not change.
	  Object key[] = sqlInfo.keySet().toArray();
	  String keyStr[] = new String[key.length];
	  
	  for(int i = 0 ; i < key.length ; i++ )
	  {
		keyStr[i] = (String)key[i];
	  }
	  
	  return keyStr;
	}
	
	/**
	*  <pre>
	*  SQL Cache 되어 있는 키 배열
	*  </pre>
	* @return   문자열 배열
	*/	
	public synchronized String [] getCachedSqlParam()
	{
	  // Same snapshot as getCachedSqlID, taken over sqlParam keys.
	  Object key[] = sqlParam.keySet().toArray();
	  String keyStr[] = new String[key.length];
	  
	  for(int i = 0 ; i < key.length ; i++ )
	  {
		keyStr[i] = (String)key[i];
	  }
	  
	  return keyStr;
	}	
	
	/**
	*  <pre>
	*  DB Session에 roadMap정보를 넣음
	*  </pre>
	* @param conn connection 객체, TASK_ID(NULL허용), SQL_ID
	*/	
	public void setConnSessionInfo(Connection conn, String task_id, String sql_id, String user_id)
	{
		// Each id passes through StringUtil.nvl with the text NULL as the fallback before dbInfo
		// records it on the connection.
		task_id = StringUtil.nvl(task_id, "NULL");
		sql_id = StringUtil.nvl(sql_id, "NULL");
		user_id = StringUtil.nvl(user_id, "NULL");
		
		dbInfo.setConnSessionInfo(conn, task_id, sql_id, user_id);
	}
	
	public void deleteConnSessionInfo(Connection conn)
	{
		dbInfo.deleteConnSessionInfo(conn);
	}
}
