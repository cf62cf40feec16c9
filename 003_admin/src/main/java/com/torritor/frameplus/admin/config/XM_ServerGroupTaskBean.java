package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.admin.app.IXM_TaskDAO;
import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.BizBroker;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DataContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen handler that maps tasks and task groups to server groups. It lists the groups, computes
 * each row's check level, and saves check changes. The pseudo group "_common_sg_" is shown at the
 * top of the list and overrides the per-group results.
 */
public class XM_ServerGroupTaskBean extends GenericBean {

	/**
	 * Root task group name used to fetch the task group tree in getTaskInfoHierarchy.
	 */
	private String DEFAULT_TASK_GROUP_ROOT = "프레임플러스";

	/**
	 * Dispatches on the request op. _Q queries, _S saves and then re-queries, and _R delegates to
	 * the "XM_Task" handler, re-queries and returns that handler's message. Any other op returns
	 * an empty container that holds only the copied parameters.
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo,
			DataContainer currentDC, DataContainer originalDC)
			throws AppException {
		String op = authInfo.getRequestOp();

		DataContainer resultDC = null;
		resultDC = new DataContainer();

		if (op.equals("_Q")) {

			resultDC = getServerGroupTaskInfo(userInfo, authInfo, currentDC);

		} else if (op.equals("_S")) {

			this.updateServerGroupTaskInfo(userInfo, authInfo, currentDC);

			resultDC = getServerGroupTaskInfo(userInfo, authInfo, currentDC);

		} else if (op.equals("_R")) {

			DataContainer dc_transfer = this.callBizBroker("",
					"XM_Task", userInfo, authInfo, currentDC, originalDC);

			resultDC = getServerGroupTaskInfo(userInfo, authInfo, currentDC);

			resultDC.setMessage(dc_transfer.getMessage());

		}

		// 추가 입출력변수 보존
		DataContainerUtil.copyAllParameter(currentDC, resultDC);

		return resultDC;
	}

	/**
	 * 서버 그룹 정보 및 태스크 정보 조회
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private DataContainer getServerGroupTaskInfo(UserInfo userInfo,
			AuthInfo authInfo, DataContainer currentDC) throws AppException {

		PagingInfo pageInfo = currentDC.getPagingInfo();
		DataContainer resultDC = new DataContainer();

		IXM_ServerDAO serverDAO = getServerDAOImpl(userInfo, authInfo);

		int pageIndex = 1;
		int rowIdx = 1;

		String serverGrpId = null;
		
		//페이징 처리 
		if(pageInfo.getAction() != null 
				&& !( 
						pageInfo.getAction().equals("FP") 
						|| pageInfo.getAction().equals("PP")
						|| pageInfo.getAction().equals("NO")
						|| pageInfo.getAction().equals("RC") 
					) 
				){
			// Only a non-null action outside FP, PP, NO and RC is rejected. A null action passes
			// through.
			throw new AppException("유효하지 않은 페이징 조회 옵션입니다. (" + pageInfo.getAction() + ").");
		}
		
		// The client's page index applies only when paging targets dw_00. Otherwise the first page
		// of groups is fetched.
		if (pageInfo.getDWName().equals("dw_00")) {
			pageIndex = pageInfo.getPageIndex();
		}

		DataWindow serverGroup = serverDAO.getGroupList(userInfo.getId(),
				authInfo.getTaskId(), pageIndex);
		
		
		//서버그룹을 ""로 선택하면, 모든 선택된 태스크와 선택되지 않은 태스크의 표시하는데 어려움이 있다. 고육지책으로 공통 그룹을 만든다.
		String[] commonServerGroup = { TaskManager.COMMON_SERVER_GROUP_ID, "공통 서버 그룹" };
		
		// The common group is inserted at index 0, so every group from the DAO moves down one row.
		// Row indexes sent back by the client refer to this shifted list.
		serverGroup.addRow(0, commonServerGroup);

		pageInfo = currentDC.getPagingInfo();
		rowIdx = pageInfo.getRowIndex();

		// The client's own dw_00 takes precedence when it has rows. The freshly fetched list,
		// including the common row, is used only when the request has no dw_00 rows.
		if (currentDC.getDataWindow() != null
				&& currentDC.getDataWindow("dw_00").getRowCount() > 0) {
			serverGrpId = currentDC.getDataWindow("dw_00").get(rowIdx,
					"GROUP_ID");
			serverGroup.setRowIndex(rowIdx);
		} else {
			serverGrpId = serverGroup.get(rowIdx, "GROUP_ID");
			serverGroup.setRowIndex(rowIdx);
		}

		String taskGroupId = currentDC.getParameter("selctedTaskGroupId");

		DataWindow dw_tasks = null;

		dw_tasks = this.getTaskInfo(userInfo, authInfo, serverGrpId,
				taskGroupId);

		resultDC.setDataWindow("dw_00", serverGroup);
		resultDC.setDataWindow("dw_01", dw_tasks);

		return resultDC;
	}

	/**
	 * 서버그룹 태스크 정보 저장
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private DataContainer updateServerGroupTaskInfo(UserInfo userInfo,
			AuthInfo authInfo, DataContainer currentDC)
			throws AppException {

		PagingInfo pageInfo = currentDC.getPagingInfo();
		DataContainer resultDC = new DataContainer();

		IXM_ServerDAO serverDAO = getServerDAOImpl(userInfo, authInfo);

		int pageIndex = 1;
		int rowIdx = 1;

		String serverGrpId = null;

		if (pageInfo.getDWName().equals("dw_00")) {
			pageIndex = pageInfo.getPageIndex();
		}

		DataWindow serverGroup = serverDAO.getGroupList(userInfo.getId(),
				authInfo.getTaskId(), pageIndex);

		String[] commonServerGroup = { TaskManager.COMMON_SERVER_GROUP_ID, "공통 서버 그룹" };
		serverGroup.addRow(0, commonServerGroup);

		pageInfo = currentDC.getPagingInfo();
		rowIdx = pageInfo.getRowIndex();

		if (currentDC.getDataWindow() != null
				&& currentDC.getDataWindow("dw_00").getRowCount() > 0) {
			serverGrpId = currentDC.getDataWindow("dw_00").get(rowIdx,
					"GROUP_ID");
		} else {
			serverGrpId = serverGroup.get(rowIdx, "GROUP_ID");
		}

		//변경된 태스크/태스크 그룹의 선택 상태를 서버 그룹에 반영한다.
		this.updateTaskInfo(userInfo, authInfo, serverGrpId,
				currentDC.getDataWindow("dw_01"));

		return resultDC;
	}

	/**
	 * 서버 그룹에 대한 태스크 정보와 체크 레벨을 조회한다.
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param serverGrpId
	 * @param taskGroupId
	 * @return
	 * @throws AppException
	 */
	private DataWindow getTaskInfo(UserInfo userInfo, AuthInfo authInfo,
			String serverGrpId, String taskGroupId) throws AppException {

		DataWindow dw_tasksOfSvrGrp = null;
		DataWindow dw_taskGrpsOfSvrGrp = null;

		DataWindow dw_tasks = null;

		Map maptasksOfSvrGrp = new HashMap();
		Map mapGrpsOfSvrGrp = new HashMap();

		DataWindow dw_tasksOfCommonSvrGrp = null;
		DataWindow dw_taskGrpsOfCommonSvrGrp = null;
		
		DataWindow dw_taskGrpsForCL = null; //작업그룹 체크 레벨 산정용 목록
		
		Map mapTasksOfCommonSvrGrp = new HashMap();
		Map mapTaskGrpsOfCommonSvrGrp = new HashMap();
		
		Map mapTaskGrpsForCL = new HashMap();
		
		IXM_ServerGroupTaskDAO serverGroupTaskDAO = getServerGroupTaskDAOImpl(
				userInfo, authInfo);

		//작업그룹 및 작업의 계층구조를 고려한 정렬 리스트를 추출한다.
		dw_tasks = this.getTaskInfoHierarchy(userInfo, authInfo, taskGroupId);
		int rowCnt = dw_tasks.getRowCount();

		//현재 서버그룹에 등록된, 해당 태스크 그룹의 세부 작업을 조회한다.
		dw_tasksOfSvrGrp = serverGroupTaskDAO.getTasksOfServerGrpTaskGrp(
				userInfo.getId(), authInfo.getTaskId(), serverGrpId,
				taskGroupId);

		// Set of task ids registered to this server group under the selected task group. Only key
		// membership is used.
		int len = dw_tasksOfSvrGrp.getRowCount();
		for (int i = 0; i < len; i++) {
			maptasksOfSvrGrp.put(dw_tasksOfSvrGrp.get(i, 0), "1");
		}

		//현재 서버그룹에서 선택된 태스크그룹을 추출한다.
		dw_taskGrpsOfSvrGrp = serverGroupTaskDAO.getTaskGrpsOfServerGrp(
				userInfo.getId(), authInfo.getTaskId(), serverGrpId);

		len = dw_taskGrpsOfSvrGrp.getRowCount();

		for (int i = 0; i < len; i++) {
			// Column 1 holds the group's registration state. "0" yields check level 1, and any
			// other value yields 2.
			mapGrpsOfSvrGrp.put(dw_taskGrpsOfSvrGrp.get(i, 0), dw_taskGrpsOfSvrGrp.get(i, 1));
		}

		// Every row starts at level 0. Rows whose group flag is neither Y nor N keep it.
		String[] checkLevel = new String[rowCnt];

		for (int i = 0; i < rowCnt; i++) {
			checkLevel[i] = "0";

			// Column 3 is the "group" Y/N flag added by getTaskInfoHierarchy.
			if( dw_tasks.get(i, 3).equalsIgnoreCase("N"))
			{
				String tmpTask = dw_tasks.get(i,0);
				if(maptasksOfSvrGrp.containsKey(tmpTask)){
					checkLevel[i] = "1";
				} 

				// Level 3 is never assigned while the common group itself is selected.
				if(!serverGrpId.equals("_common_sg_")){
					
					// The common group's tasks are fetched once, on the first task row, and reused
					// for the remaining rows.
					if(dw_tasksOfCommonSvrGrp == null){
						dw_tasksOfCommonSvrGrp = serverGroupTaskDAO.getTasksOfServerGrpTaskGrp(userInfo.getId(),
								authInfo.getTaskId(), "_common_sg_", taskGroupId);
						
						int len2 = dw_tasksOfCommonSvrGrp.getRowCount();
						
						for(int j = 0 ; j < len2; j++){
							mapTasksOfCommonSvrGrp.put(dw_tasksOfCommonSvrGrp.getObject(j, 0), "1");
						}
					}
					
					// Registration in the common group overrides level 1, so a task in both groups
					// shows 3.
					if(mapTasksOfCommonSvrGrp.containsKey(tmpTask)){
						checkLevel[i] = "3";
					}					
				}
				
			} else if( dw_tasks.get(i, 3).equalsIgnoreCase("Y")){
				String tmpTaskGroup = dw_tasks.get(i,0);
				
				// Fetched once, on the first group row. The query covers both this server group
				// and the common group.
				if(dw_taskGrpsForCL == null){
					dw_taskGrpsForCL = serverGroupTaskDAO.getTaskGrpsForCL(userInfo.getId(),
							authInfo.getTaskId(), serverGrpId, "_common_sg_" );
					
					int len2 = dw_taskGrpsForCL.getRowCount();
					
					for(int j = 0; j < len2; j++){
						mapTaskGrpsForCL.put(dw_taskGrpsForCL.get(j, 0), dw_taskGrpsForCL.get(j, 1));
					}
				}
				
				// Assignments run in increasing priority. The combined CL list comes first, then
				// this group's own registration, then the common group's. The last match wins.
				if(mapTaskGrpsForCL.containsKey(tmpTaskGroup)){
					if(mapTaskGrpsForCL.get(tmpTaskGroup).equals("0")){
						checkLevel[i] = "1";
					} else {
						checkLevel[i] = "2";
					}       				
				}
				
				if(mapGrpsOfSvrGrp.containsKey(tmpTaskGroup)){
					if(mapGrpsOfSvrGrp.get(tmpTaskGroup).equals("0")){
						checkLevel[i] = "1";
					} else {
						checkLevel[i] = "2";
					}       				
				}
				
				if(!serverGrpId.equals("_common_sg_")){
					
					if(dw_taskGrpsOfCommonSvrGrp == null){
						dw_taskGrpsOfCommonSvrGrp = serverGroupTaskDAO.getTaskGrpsOfServerGrp(userInfo.getId(),
								authInfo.getTaskId(), "_common_sg_");
						
						int len2 = dw_taskGrpsOfCommonSvrGrp.getRowCount();
						
						for(int j = 0; j < len2; j++){
							mapTaskGrpsOfCommonSvrGrp.put(dw_taskGrpsOfCommonSvrGrp.get(j, 0), dw_taskGrpsOfCommonSvrGrp.get(j,1));
						}
					}
					
					// A full ("0") registration in the common group shows as 3. Any other state
					// shows as 2, even if this group had set 1.
					if(mapTaskGrpsOfCommonSvrGrp.containsKey(tmpTaskGroup)){
						if(mapTaskGrpsOfCommonSvrGrp.get(tmpTaskGroup).equals("0")){
							checkLevel[i] = "3";
						} else {
							checkLevel[i] = "2";
						}
						
					}
				}
			}
		}

		//체크 레벨 0 : 초기상태, 1: 직속 태스크 그룹 및 태스크에 의해서 활성화, 2: 해당 작업이 소속된 상위 작업그룹을 통해서 활성화, 3: 현재 서버에 대해서 활성화 되지않았지만, 공통 서버에 의해서 활성화 
		dw_tasks.addColumn(checkLevel);
		dw_tasks.addColumnName("checkLevel");

		return dw_tasks;
	}

	/**
	 * 태스크, 태스크 그룹 업데이트
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param serverGrpId
	 * @param dw_01
	 * @return
	 * @throws AppException
	 */
	private int updateTaskInfo(UserInfo userInfo, AuthInfo authInfo,
			String serverGrpId, DataWindow dw_01) throws AppException {

		ArrayList removeGroups = new ArrayList();
		ArrayList insertGroups = new ArrayList();
		ArrayList insertGroupsPartly = new ArrayList();

		ArrayList removeTasks = new ArrayList();
		ArrayList insertTasks = new ArrayList();

		int len = dw_01.getRowCount();

		// Group rows: NEW_CL 0 removes the group only if OLD_CL was 1 or 2. NEW_CL 1 inserts the
		// whole group from OLD_CL 0, or the missing part from OLD_CL 2. OLD_CL 1 with NEW_CL 1
		// does nothing.
		for (int i = 0; i < len; i++) {

			if (dw_01.get(i, "GROUP").equalsIgnoreCase("Y")) {
				if (dw_01.get(i, "NEW_CL").equals("0")) { // 서버그룹에서 작업 그룹이
															// 삭제된 경우

					//삭제하는 경우는 작업 그룹내에 일부의 세부 작업이 등록되지 않았더라도 작업 그룹이 등록된 상태여서 작업그룹(old_cl:1 or 2)에 해당되면 작업 그룹을 삭제해야 한다.							
					if(dw_01.get(i, "OLD_CL").equals("1") || dw_01.get(i, "OLD_CL").equals("2")){
						removeGroups.add(dw_01.get(i, 0));
					}

				} else if (dw_01.get(i, "NEW_CL").equals("1")) { // 서버 그룹에서 작업 그룹이 등록된 경우 

					if(dw_01.get(i, "OLD_CL").equals("0") ){
						//최초 작업 그룹 생성인 경우,
						insertGroups.add(dw_01.get(i, 0));
					} else if(dw_01.get(i, "OLD_CL").equals("2")){
						//작업 그룹 중 일부만 등록되어 있던 경우,
						insertGroupsPartly.add(dw_01.get(i, 0));
					}
				}
			} else { 

				// 작업 데이터에 대한 처리는 작업 그룹 데이터에 대해서 all set이 되고 난 이후에 결정해야 한다.
				if (dw_01.get(i, "NEW_CL").equals("0") 
						&& (dw_01.get(i, "OLD_CL").equals("1") ) 
					){
					// Only a directly registered task (OLD_CL 1) is removed. Tasks shown through a
					// parent group or the common group are left alone here.
					removeTasks.add(dw_01.get(i,0));
				} else if (dw_01.get(i, "NEW_CL").equals("1") && dw_01.get(i, "OLD_CL").equals("0") ) { // 서버 그룹에 작업 등록
					insertTasks.add(dw_01.get(i,0));
				}
			}
		}

		// Group expansion runs after the row loop, so task lists are complete before any DAO
		// write. Each expansion skips ids already queued. With two overlapping groups, a shared
		// task is inserted once.
		int cnt = 0;
		String[] tmp = (String[]) null;
		IXM_ServerGroupTaskDAO serverGroupTaskDAO = getServerGroupTaskDAOImpl(
				userInfo, authInfo);	
		
		IXM_TaskDAO taskDAO = getDAOImpl(userInfo, authInfo);
		
		//일부만 등록되어 있던 작업 그룹은 현재 서버 그룹에 없는 작업들을 등록 대상에 추가한다.
		if (!insertGroupsPartly.isEmpty()) {
			// Adds only tasks of the group that this server group does not yet have.
			int len1 = insertGroupsPartly.size();
			
			for(int i = 0; i < len1; i++){
				DataWindow tasks = serverGroupTaskDAO.getTasksOfNotServerGrpTaskGrp(userInfo.getId(),
						authInfo.getTaskId(), serverGrpId, (String)insertGroupsPartly.get(i));
				
				int tasklen = tasks.getRowCount();
				for(int j = 0; j < tasklen; j++){
					//중복 없이 등록 대상에 추가한다.
					if(!insertTasks.contains(tasks.get(j, 0))){
						insertTasks.add(tasks.get(j, 0));
					}
				}
			}
		}
		
		//사용자가 선택하여 전체 등록을 한 작업 그룹 빠짐없이 등록되게 한다.
		if (!insertGroups.isEmpty()) {
			// Adds every task of the group, whatever this server group already holds.
			int len1 = insertGroups.size();
			
			for(int i = 0; i < len1; i++){
				DataWindow tasks = taskDAO.getTaskInfoByGroupID(userInfo.getId(),
						authInfo.getTaskId(), (String)insertGroups.get(i));
				
				int tasklen = tasks.getRowCount();
				for(int j = 0; j < tasklen; j++){
					//중복 없이 등록 대상에 추가한다.
					if(!insertTasks.contains(tasks.get(j, 0))){
						insertTasks.add(tasks.get(j, 0));
					}
				}
			}
		}
		
		//선택 해제된 작업 그룹에 속한, 현재 서버 그룹의 작업들을 제거 대상에 추가한다.
		if (!removeGroups.isEmpty()) {
			// Adds only tasks of the group that this server group currently has.
			int len1 = removeGroups.size();
			
			for(int i = 0; i < len1; i++){
				DataWindow tasks = serverGroupTaskDAO.getTasksOfServerGrpTaskGrp(userInfo.getId(),
						authInfo.getTaskId(), serverGrpId, (String)removeGroups.get(i));
				
				int tasklen = tasks.getRowCount();
				for(int j = 0; j < tasklen; j++){
					//중복 없이 제거 대상에 추가한다.
					if(!removeTasks.contains(tasks.get(j, 0))){
						removeTasks.add(tasks.get(j, 0));
					}
				}
			}
		}
		
		//등록 대상 작업들을 서버 그룹에 등록한다.
		if (!insertTasks.isEmpty()) {

			// Inserts run before removals. A task queued in both lists is therefore removed at the
			// end.
			tmp = new String[insertTasks.size()];
			cnt += serverGroupTaskDAO.insertTasksOfServerGrp(userInfo.getId(),
					authInfo.getTaskId(), serverGrpId,
					(String[]) insertTasks.toArray(tmp));
		}

		if (!removeTasks.isEmpty()) {

			tmp = new String[removeTasks.size()];
			//공통 서버 그룹인 경우 모든 서버 그룹에서 제거한다.
			if (serverGrpId.equals("_common_sg_")){
				// Removing from the common group deletes these tasks from every server group.
				cnt += serverGroupTaskDAO.removeTasksOfAllServerGrp(
						userInfo.getId(), authInfo.getTaskId(),
						(String[]) removeTasks.toArray(tmp));
			} else {
				cnt += serverGroupTaskDAO.removeTasksOfServerGrp(
						userInfo.getId(), authInfo.getTaskId(), serverGrpId,
						(String[]) removeTasks.toArray(tmp));
			}
		}
		
		return cnt;
	}

	/**
	 * 
	 * 핸들러의 프로세스를 호출하는 메소드.
	 * 
	 * @param requestURI
	 *            핸들러 URI
	 * @param requestTask
	 *            핸들러 ID
	 * @param userInfo
	 *            사용자 정보
	 * @param authInfo
	 *            권한 정보
	 * @param currentDC
	 *            요청 데이터 컨테이너
	 * @param originalDC
	 *            원본 데이터 컨테이너
	 * @return 핸들러 결과 데이터 컨테이너
	 * @throws AppException
	 *             프로세스 실행 중 예외 발생시.
	 */
	public DataContainer callBizBroker(String requestURI,
			String requestTask, UserInfo userInfo, AuthInfo authInfo,
			DataContainer currentDC, DataContainer originalDC)
			throws AppException {

		// Resolves the handler by task id and runs it through BizBroker with the same request
		// containers.
		TaskManager tm = TaskManager.getInstance();
		Task task = tm.getTask(requestTask);

		BizBroker delegator = new BizBroker();
		return delegator.delegate(requestURI, task, userInfo, authInfo,
				currentDC, originalDC);
	}
	
	/**
	 * 작업그룹 및 작업의 계층구조를 고려한 정렬 리스트 추출
	 * @param userInfo
	 * @param authInfo
	 * @param taskGroupId
	 * @return
	 * @throws AppException
	 */
	private DataWindow getTaskInfoHierarchy(UserInfo userInfo, AuthInfo authInfo, String taskGroupId) throws AppException {

		DataWindow taskG = null;
		DataWindow task = null;
		IXM_TaskDAO dao = null;

		String cond_taskGroupName = "";

		dao = this.getDAOImpl(userInfo, authInfo);
		
		// cond_taskGroupName starts empty, so the lookup always uses DEFAULT_TASK_GROUP_ROOT.
		if (cond_taskGroupName == null || "".equals(cond_taskGroupName))
			cond_taskGroupName = this.DEFAULT_TASK_GROUP_ROOT;

		taskG = dao.getTaskGroupInfo(userInfo.getId(), authInfo.getTaskId(),
				cond_taskGroupName);
		boolean flag = false;
		// flag is set when any group already has an empty parent (column 2), meaning a root
		// exists.
		for(int i = 0 ; i < taskG.getRowCount(); i++) {
			if("".equals(taskG.get(i, 2))) {
				flag = true;
			}
		}
		
		//최상위 그룹이 없으면, 목록에 부모가 없는 루트 이름의 그룹을 최상위로 만든다.
		boolean rFlag = false;
		if(flag == false) {
			for(int i = 0; i < taskG.getRowCount(); i++) {
				// With no root, groups whose name contains the root name and whose parent is not
				// in the list become roots.
				if(taskG.get(i, 1).indexOf(cond_taskGroupName) > -1){
					rFlag = false;
					for(int j = 0; j < taskG.getRowCount(); j++) {
						if(taskG.get(i, 2).equals(taskG.getObject(j, 0))) rFlag = true;
					}
					if(!rFlag) taskG.set(i, 2, "");
				}
			}
		}

		int taskGrpRowCnt = taskG.getRowCount();
		
		// Without a selected task group, only groups are listed and no task rows are added.
		if( taskGroupId != null && !"".equals(taskGroupId)) {
			task = dao.getTaskInfoByGroupID(userInfo.getId(),
					authInfo.getTaskId(), taskGroupId);
		} else {
			taskGroupId = "";
			task = new DataWindow();
		}

		DataWindow dw_00 = null;
		
		dw_00 = (DataWindow) taskG.clone();

		String[] tmp0 = new String[3];
		int len = task.getRowCount();
		for (int i = 0; i < len; i++) {
			tmp0[0] = task.get(i,"id");
			tmp0[1] = task.get(i,"name").replaceAll("'", "\\'");
			tmp0[2] = task.get(i,"group_id");

			// Task rows are appended after all group rows, so group rows always occupy indexes 0
			// to taskGrpRowCnt-1.
			dw_00.addRow(i+taskGrpRowCnt, tmp0);
		}

		int rowCnt = dw_00.getRowCount();

		String[] tmp1 = new String[rowCnt];
		String[] tmp2 = new String[rowCnt];

		int next_col_idx = dw_00.getColumnCount();

		// seq is the row index, and "group" is Y for group rows and N for task rows. With 3 groups
		// and 2 tasks, seq is 0 to 4, and group is Y,Y,Y,N,N.
		for (int i = 0; i < taskGrpRowCnt; i++) {
			tmp1[i] = String.valueOf(i);
			tmp2[i] = "Y";
		}
		for (int i = taskGrpRowCnt; i < rowCnt; i++) {
			tmp1[i] = String.valueOf(i);
			tmp2[i] = "N";
		}
		
		

		dw_00.addColumn(next_col_idx, tmp1);
		dw_00.addColumnName(next_col_idx++, "seq");
		dw_00.addColumn(next_col_idx, tmp2);
		dw_00.addColumnName(next_col_idx++, "group");

		// PID
		for (int i = 0; i < rowCnt; i++) {
			// pid is the seq of the row whose id equals this row's parent_id, or -1 for a root or
			// when no parent row matches.
			String gid = dw_00.get(i, "parent_id");
			if (!"".equals(gid)) {
				tmp1[i] = "-1";
				for (int j = 0; j < rowCnt; j++) {
					String pid = dw_00.get(j, "id");
					if (gid.equals(pid)) {
						tmp1[i] = dw_00.get(j, "seq");
						break;
					}
				}
			} else {
				tmp1[i] = "-1";
			}
		}
		dw_00.addColumn(next_col_idx, tmp1);
		dw_00.addColumnName(next_col_idx, "pid");

		// parent_id is dropped after pid is built. The later column positions shift left by one,
		// which is why getTaskInfo reads the group flag from column 3.
		dw_00.removeColumn("parent_id");
		return dw_00;
	}


	/**
	 * 
	 * 서버그룹 태스크 DAO 객체 생성.
	 * 
	 * @param uInfo
	 *            사용자 정보
	 * @param aInfo
	 *            권한 정보
	 * @return 준비된 DAO 객체
	 * @throws AppException
	 *             DAO 팩토리 생성 실패 시
	 */
	private IXM_ServerGroupTaskDAO getServerGroupTaskDAOImpl(
			UserInfo uInfo, AuthInfo aInfo) throws AppException {

		DefaultAdminDAOFactory factory = null;
		IXM_ServerGroupTaskDAO dao = null;

		try {

			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.Admin",
					"com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");

			// The configured factory class must be DefaultAdminDAOFactory or a subclass. Otherwise
			// the cast throws ClassCastException, which this catch does not handle.
			factory = (DefaultAdminDAOFactory) AdminDAOFactory
					.getInstance(factoryName);
			dao = factory.getServerGroupTaskDAO();

			return dao;

		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(uInfo.getId(), aInfo.getTaskId(), "admin factory 생성 실패", e);
			// The factory failure is logged with the user and task ids. Only its message is
			// carried into the AppException.
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
	}
	
	
	/**
	 * 
	 * 서버 DAO 객체 생성.
	 * 
	 * @param uInfo
	 *            사용자 정보
	 * @param aInfo
	 *            권한 정보
	 * @return 준비된 DAO 객체
	 * @throws AppException
	 *             DAO 팩토리 생성 실패 시
	 */
	private IXM_ServerDAO getServerDAOImpl(UserInfo uInfo,
			AuthInfo aInfo) throws AppException {
		
		DefaultAdminDAOFactory factory = null;
		IXM_ServerDAO dao = null;
		
		try {
		    
			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.Admin",
			"com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			
			factory = (DefaultAdminDAOFactory) AdminDAOFactory
			.getInstance(factoryName);
			dao = factory.getServerDAO();
			
			return dao;
			
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(uInfo.getId(), aInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
	}
	
	/**
	 * 
	 * 작업 관리 DAO 객체 생성.
	 * 
	 * @param uInfo
	 *            사용자 정보
	 * @param aInfo
	 *            권한 정보
	 * @return 준비된 DAO 객체
	 * @throws AppException
	 *             DAO 팩토리 생성 실패 시
	 */
	private IXM_TaskDAO getDAOImpl(UserInfo uInfo,
			AuthInfo aInfo) throws AppException {
		
		DefaultAdminDAOFactory factory = null;
		IXM_TaskDAO dao = null;
		
		try {
		    
			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.Admin",
			"com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			
			factory = (DefaultAdminDAOFactory) AdminDAOFactory
			.getInstance(factoryName);
			dao = factory.getTaskDAO();
			
			return dao;
			
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(uInfo.getId(), aInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
	}	

}
