package com.torritor.frameplus.core.task;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.factory.FramePlusDAOFactory;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Singleton cache of tasks keyed by task ID. Whether it is filled up front or per lookup depends
 * on Task.LoadOnDemand and Task.LoadByServerGroup.
 */
public class TaskManager {
	/**
	 * Built when the class loads. The constructor only logs a FramePlusException from init, so the
	 * instance always exists, possibly with an empty map and, if the factory failed, a null m_dao.
	 */
	private static TaskManager m_instance = new TaskManager();
	
	private ITaskDAO m_dao = null;
	/**
	 * Hashtable rejects null keys and values, so a task whose getID() is null makes put throw
	 * NullPointerException.
	 */
	private volatile Map m_map = new Hashtable();
	private String m_serverGrpId = null;
	
	private final String DEFAULT_FACTORY = "com.torritor.frameplus.core.factory.OracleDAOFactory";
	
	public static final String COMMON_SERVER_GROUP_ID = "_common_sg_";
	
	/**
	 * Constructor
	 */
	private TaskManager() {
		try {
			init();	
		}catch(FramePlusException fpEx) {
			FramePlusLogManager.getConfigurationLogger().error(fpEx.getMessage(),fpEx);
		}	
	}
	
	public static TaskManager getInstance() {
		return m_instance;
	}
	
	/**
	 * Initiating all of Tasks. 
	 */
	private void init() throws FramePlusException {
		// Build a new Hashtable of Task Objects that replaces the current one once loaded
		Map newMap = new Hashtable();
		m_dao = null;

	    FramePlusConfig config = FramePlusConfig.getInstance();
	    String daoFactory = config.getProperty("DAOFactory.FramePlus",DEFAULT_FACTORY);
	    FramePlusDAOFactory factory = FramePlusDAOFactory.getInstance(daoFactory);
	    m_dao = factory.getTaskDAO();
	       
	    // If TASK_LOAD_ON_DEMAND is set to "true" then do not load all of Tasks here.
	    FramePlusProperties property = FramePlusProperties.getInstance();
	    // Only the value "false" (any case) preloads everything here. Any other value, such as
	    // "no", means on-demand loading in getTask.
	    String isLoadOnDemand = property.getProperty("Task.LoadOnDemand", "false");
	    if(isLoadOnDemand.equalsIgnoreCase("false")) {
	    	
	    	String isloadByServerGroup = property.getProperty("Task.LoadByServerGroup","false");
	    	// Within preload, only "false" loads every task. Any other value loads just the tasks
	    	// of the configured server group.
	    	if(isloadByServerGroup.equalsIgnoreCase("false")) {
	    		FramePlusLogManager.getConfigurationLogger().info("[TaskManager] TASK_LOAD_ON_DEMAND option is \"false\". Loading all tasks...");
		    	Task[] tasks = m_dao.getTaskAll();
		    	for(int i=0; i<tasks.length; i++) {
		    	 Task task = tasks[i];
		    	 // A later task with the same ID replaces the earlier one.
		    	 newMap.put(task.getID(), task);
		    	}
		    	m_map = newMap;
		    	FramePlusLogManager.getConfigurationLogger().info("[TaskManager] The total of " + tasks.length + " tasks were loaded.");	    		
		    	
		    	return;
	    	}else {
	    		String serverGrpId = getServerGrpId();	
	    		FramePlusLogManager.getConfigurationLogger().info("[TaskManager] TASK_LOAD_ON_DEMAND option is \"false\". " +
	    				                                          "TASK_LOAD_ON_SERVER_GROUP option is \"true\". " + 
	    				                                          "Loading all tasks by ServerGroupID that is \"" + serverGrpId + "\"...");
	    		Task[] tasks = m_dao.getTaskAll(serverGrpId);
	    		
		    	for(int i=0; i<tasks.length; i++) {
		    	 Task task = tasks[i];
		    	 newMap.put(task.getID(), task);
		    	}
		    	m_map = newMap;
		    	FramePlusLogManager.getConfigurationLogger().info("[TaskManager] The total of " + tasks.length + " tasks were loaded.");
		    	return;
	    	}
	    	
	    }
	    m_map = newMap;
	    FramePlusLogManager.getConfigurationLogger().info("[TaskManager] TASK_LOAD_ON_DEMAND option is \"true\". Loading a task on demand later.");
	}
	
	/**
	 * Returns the field when set, otherwise reads ServerGroupID from FramePlusConfig on each call.
	 */
	private String getServerGrpId() throws FramePlusException{
		if(m_serverGrpId == null) {
			FramePlusConfig config = FramePlusConfig.getInstance();
			String grpId = config.getProperty("ServerGroupID");
			
			return grpId;
		}else{
			return m_serverGrpId;
		}
	}
	
	/**
	 * Getting a task object thru the task ID of the request.
	 * 
	 * @param request
	 * 
	 * @return Task
	 */
	public Task getTask(HttpServletRequest request) {
		if(request == null) return null;
		
		String taskID = HttpRequestUtil.getTaskID(request);
		
		return getTask(taskID);
	}
	
	/**
	 * Getting a task of given task id, loading it on demand if enabled.
	 * 
	 * @param taskID
	 * @return Task
	 */
	public Task getTask(String taskID) {
		if(taskID == null) {
			return null;
		}
		
	    // Cached tasks are returned whatever the current load mode is.
	    if(m_map.containsKey(taskID)) {
	    	return (Task)m_map.get(taskID);
	    }
	    
	    FramePlusProperties property = FramePlusProperties.getInstance();
	    // Properties are reread on every miss, so a changed mode applies to misses without a
	    // reload.
	    String isLoadOnDemand = property.getProperty("Task.LoadOnDemand", "false");
	    String isloadByServerGroup = property.getProperty("Task.LoadByServerGroup", "false");
	    
	    // When TASK_LOAD_ON_DEMAND is "false" then do not execute below codes
	    if(isLoadOnDemand.equalsIgnoreCase("false")) {
	    	return null;
	    }
	    Task task = null;
	    
	    try {
	    	// This tests for "true", while init tests for "false". A value that is neither takes
	    	// the group path in init but the plain lookup here.
	    	if(isloadByServerGroup.equalsIgnoreCase("true")) {
	    		task = m_dao.getTask(getServerGrpId(),taskID);
	    	}else {
	    		task = m_dao.getTask(taskID);	
	    	}
	    	
	    }catch(FramePlusException fpEx) {
	    	// A DAO failure looks the same as not found. Nothing is cached, so the next call
	    	// queries again.
	    	FramePlusLogManager.getConfigurationLogger().error(fpEx.getMessage(),fpEx);
	    	
	    	return null;
	    }
	    
	    if(task != null) {
	    	// Cached under task.getID(), not the requested taskID. If the two differ, lookups by
	    	// taskID keep missing.
	    	m_map.put(task.getID(), task);
	    }
	    
	    return task;
	}
	
	/**
	 * Reloading all objects to Map. 
	 */
	public void reLoadAll() {
		try {
		   FramePlusLogManager.getConfigurationLogger().info("[TaskManager] Reloading all tasks ...");
		   // init swaps in a new map only after loading. If loading throws, the previous tasks
		   // stay in place until the next successful reload.
		   init();
		   FramePlusLogManager.getConfigurationLogger().info("[TaskManager] Reloading all tasks is completed.");
		}catch(FramePlusException fpEx) {
			FramePlusLogManager.getConfigurationLogger().error(fpEx.getMessage(),fpEx);
		}
	}
	
	/**
	 * Reloading a task of given task id to Map.
	 * 
	 * @param taskID
	 * 
	 * @return Task
	 */
	public Task reLoad(String taskID) {
		if(taskID == null) return null;
		
		Task task = null;
		
		try {
			// Always the plain lookup, whatever Task.LoadByServerGroup says. A task missing from
			// the DB returns null but leaves any old map entry in place.
			task = m_dao.getTask(taskID);
		}catch(FramePlusException fpEx) {
			FramePlusLogManager.getConfigurationLogger().error(fpEx.getMessage(),fpEx);
			return null;
		}
		
		if(task != null) {
		   m_map.put(task.getID(),task);		   
		}
		
		return task;
	}
	
	/**
	 * Removing a task of given ID. If there is no task of given ID, return 0;
	 * 
	 * @param taskID
	 * @return int (1:Success, 0:Fail)
	 * @throws FramePlusException
	 */
	public int removeTask(String taskID) throws FramePlusException {
		int retValue = 0;
		
		if(taskID == null) return retValue;
		
		// Removing a task from Map first
		m_map.remove(taskID);
		// Removing a task from DB
		retValue = m_dao.removeTask(taskID);
		
		return retValue;
	}
	
	/**
	 * Modifying a task to Map.  
	 * 
	 * @param taskID
	 * @param taskObj
	 * 
	 * @return int (1:Success, 0:Fail)
	 * @throws FramePlusException
	 */
	public int setTask(String taskID, Task taskObj) throws FramePlusException {
		if(taskID == null || taskObj == null) return 0;
		
		int exeCount = 0;
		// Modifying a task on DB first
		exeCount = m_dao.setTask(taskID, taskObj);
		
		if(exeCount == 1) { // overwrite only when success
			// Cached under the taskID argument, not taskObj.getID().
			m_map.put(taskID, taskObj);
		}
		
		return exeCount;
	}
	
	/**
	 * Adding a task.
	 * 
	 * @param taskObj
	 * 
	 * @return int (1:Success, 0:Fail)
	 * @throws FramePlusException
	 */
	public int addTask(Task taskObj) throws FramePlusException {
		if(taskObj == null) return 0;
		
		int exeCount = 0;
		
		// Adding a task to DB first
		exeCount = m_dao.addTask(taskObj);
		
		if(exeCount == 1) { // add only when success
		   m_map.put(taskObj.getID(),taskObj);          		
		}
		
		return exeCount;
	}
	
	/**
	 * Returning the total number of tasks. 
	 */
	public int size() {
		if(m_map == null) return 0;
		
		return m_map.size();
	}
	
	/**
	 * Returning a dataWindow of all of Tasks
	 */
	public DataWindow getDataWindow() {
		DataWindow dw = new DataWindow();
		dw.setName("dw_00");
		
		// Set a column name
		String[] columnName = {"ID","NAME","GROUP_ID","RESPONSE_URI",
				               "FAIL_URI","INVOKER_TYPE","CONTEXT_ID","BIZ_LOGIC","AUTH"};
		dw.setColumnName(columnName);
		
		if(size() == 0) {
			// Nothing to do
		}else {
			// Put all keys of taskID in the arrary
			String[] keys = (String[])m_map.keySet().toArray(new String[0]);
			// Sorting among taskID
			Arrays.sort(keys);
			for(int i=0; i<keys.length; i++) {
				Task task = getTask(keys[i]);
				if(task == null) continue;
				// Nine values, in the same order as columnName.
				String[] tmp = new String[9];
				tmp[0] = task.getID();
				tmp[1] = task.getName();
				tmp[2] = task.getGroupID();
				tmp[3] = task.getResponseURI();
				tmp[4] = task.getFailURI();
				tmp[5] = InvokerType.getInvokerTypeName(task.getInvokerType());
				tmp[6] = task.getContextID();	
				tmp[7] = task.getBizLogic();
				boolean b = task.isAuth();
				if(b) tmp[8] = "Y";
				else  tmp[8] = "N";
				
				dw.addRow(tmp);
			}
		}
		
		// Return dataWindow of all tasks
		return dw;
	}
	
	/**
	 * Returning all of tasks as a string format
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		
		Iterator iterator = m_map.keySet().iterator();
		// Unordered. Each task's text is wrapped in newlines.
		while(iterator.hasNext()) {
			String id = (String)iterator.next();
			sbuf.append("\n" + ((Task)m_map.get(id)).toString() + "\n");
		}
		
		return sbuf.toString();
	}
}
