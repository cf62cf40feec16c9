package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 * 메시지 관련 DAO 객체 <br>
 */

public class XM_MessageDAO implements IXM_MessageDAO {

	/**
	 * The id and title arguments arrive already wrapped in % by the caller. Ordering by id keeps
	 * the page contents stable between requests.
	 */
	private final String SELECT_All_MESSAGE = "select id, title from X_MESSAGE where id like ? and title like ? order by id asc";
	private final String SELECT_DETAIL_MESSAGE= "select id, title, severity, dev_text, pdt_text, CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME from X_MESSAGE where id = ?";
	private final String INSERT_MESSAGE = "insert into X_MESSAGE (id, title, severity, dev_text, pdt_text, CREATE_USR, CREATE_DATETIME) values (?, ?, ?, ?, ?, ?, ?)";
	private final String DELETE_MESSAGE = "delete from X_MESSAGE where id = ?";
	/**
	 * The id column is also updated, so a message can be renamed. The WHERE clause matches the id
	 * the row had before editing.
	 */
	private final String UPDATE_MESSAGE = "update X_MESSAGE set  id = ?, title = ?, severity = ?, dev_text = ?, pdt_text = ?, UPD_USR = ?, UPD_DATETIME = ? where id = ?";

	/**
	 * 메시지 리스트 조회
	 * <p>
	 * 
	 * @param userId
	 *            사용자 id <br/>
	 * @param taskId
	 *            업무 task id 및 로깅 용도 <br/>
	 * @param messageId
	 *            메시지 id <br/>
	 * @param messageTitle
	 *            메시지 title <br/>
	 * @param pageIndex
	 *            조회할 page index <br/>
	 * @return DataWindow 리스트 데이타(메시지id, 메시지title) <br/>
	 */
	@Override
	public DataWindow getAllMessageInfo(String userId, String taskId, String messageId, String messageTitle, int pageIndex) throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlMgr.connect();
			
			// Parameter positions follow the order of the ? placeholders in the SQL.
			sqlMgr.setParam(0, messageId);
			sqlMgr.setParam(1, messageTitle);
			
			// paging이 필요한 SQL이다. 
			dw = sqlMgr.query(SELECT_All_MESSAGE, pageIndex);
		}
		catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(userId, taskId, "메시지정보 조회 실패", e);
			// The SQLException is logged here. Only the message code and text reach the caller.
			throw new AppException("XX00006", "메시지정보", "메시지정보 조회 실패");
		}
		finally {
			// The connection is closed on success and on failure.
			sqlMgr.close();
		}
		return dw;
	}

	/**
	 * 메시지 상세 조회
	 * <p>
	 * 
	 * @param userId
	 *            사용자 id <br/>
	 * @param taskId
	 *            업무 task id 및 로깅 용도 <br/>
	 * @param messageId
	 *            메시지 id <br/>
	 * @return DataWindow 리스트 데이타(메시지ID, 메시지TITLE, 메시지severity, 개발용DEV텍스트,
	 *         운용용PDT텍스트, ...) <br/>
	 */
	@Override
	public DataWindow getDetailMessageInfo(String userId, String taskId, String messageId) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, messageId);

			dw = sqlMgr.query(SELECT_DETAIL_MESSAGE);
		}
		catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(userId, taskId, "메시지정보 상세조회 실패", e);
			throw new AppException("XX00006", "메시지 상세정보", "메시지정보 상세조회 실패");
		}
		finally {
			sqlMgr.close();
		}
		return dw;
	}

	/**
	 * 메시지 생성
	 * <p>
	 * 
	 * @param userId
	 *            사용자 id <br/>
	 * @param taskId
	 *            업무 task id 및 로깅 용도 <br/>
	 * @param messageId
	 *            메시지 ID <br/>
	 * @param messageTitle
	 *            메시지명 <br/>
	 * @param messageSeverity
	 *            메시지 severity <br/>
	 * @param devText
	 *            개발텍스트(local) <br/>
	 * @param pdtText
	 *            운용텍스트 <br/>
	 * @return insert 된 행 수 <br/>
	 */
	@Override
	public int createMessageInfo(String userId, String taskId, String[] messageId,
			String[] messageTitle, String[] messageSeverity, String[] devText, String[] pdtText)
			throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		
		try {
			sqlMgr.connect();
			
			int len = messageId.length;
			// These arrays are sized to messageId, and every column array must have that same
			// length.
			String[] userIds = new String[len];
			String[] dateTimes = new String[len];
			// One timestamp is taken for the whole batch, so every inserted row gets the same
			// creator and creation time.
			String dateTime = DateUtil.currentDate(0, 0);
			for (int i=0; i<len; i++) {
				userIds[i] = userId;
				dateTimes[i] = dateTime;
			}
			
			// Column indexes 0 to 6 must match the order of the placeholders in INSERT_MESSAGE.
			sqlMgr.setColParam(0, messageId);
			sqlMgr.setColParam(1, messageTitle);
			sqlMgr.setColParam(2, messageSeverity);
			sqlMgr.setColParam(3, devText);
			sqlMgr.setColParam(4, pdtText);
			
			sqlMgr.setColParam(5, userIds);
			sqlMgr.setColParam(6, dateTimes);

			cnt = sqlMgr.update(INSERT_MESSAGE);
		}
		catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(userId, taskId, "메시지정보 등록 실패", e);
			throw new AppException("XX00009", "메시지", "메시지 등록 실패");
		}
		finally {
			sqlMgr.close();
		}

		return cnt;
	}

	/**
	 * 메시지 수정
	 * <p>
	 * 
	 * @param userId
	 *            사용자 id <br/>
	 * @param taskId
	 *            업무 task id 및 로깅 용도 <br/>
	 * @param messageId
	 *            메시지 ID <br/>
	 * @param messageTitle
	 *            메시지명 <br/>
	 * @param messageSeverity
	 *            메시지 severity <br/>
	 * @param devText
	 *            개발텍스트(local) <br/>
	 * @param pdtText
	 *            운용텍스트 <br/>
	 * @param orgMessageId
	 *            기존의 message id <br/>
	 * @return update 된 행 수 <br/>
	 */
	@Override
	public int setMessageInfo(String userId, String taskId, String[] messageId,
			String[] messageTitle, String[] messageSeverity, String[] devText, String[] pdtText, String[] orgMessageId)
			throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		
		try {
			sqlMgr.connect();
			
			int len = messageId.length;
			String[] userIds = new String[len];
			String[] dateTimes = new String[len];
			// As with insert, every updated row gets the same updater and update time.
			String dateTime = DateUtil.currentDate(0, 0);
			for (int i=0; i<len; i++) {
				userIds[i] = userId;
				dateTimes[i] = dateTime;
			}

			sqlMgr.setColParam(0, messageId);
			sqlMgr.setColParam(1, messageTitle);
			sqlMgr.setColParam(2, messageSeverity);
			sqlMgr.setColParam(3, devText);
			sqlMgr.setColParam(4, pdtText);
			
			sqlMgr.setColParam(5, userIds);
			sqlMgr.setColParam(6, dateTimes);
			// Index 7 is the WHERE id, taken from the original rows rather than the edited ones.
			sqlMgr.setColParam(7, orgMessageId);
	
			cnt = sqlMgr.update(UPDATE_MESSAGE);
		}
		catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(userId, taskId, "메시지정보 수정 실패", e);
			throw new AppException("XX00008", "메시지정보", "메시지정보 수정 실패");
		}
		finally {
			sqlMgr.close();
		}
		
		return cnt;
	}

	/**
	 * 메시지 삭제
	 * <p>
	 * 
	 * @param userId
	 *            사용자 id <br/>
	 * @param taskId
	 *            업무 task id 및 로깅 용도 <br/>
	 * @param messageId
	 *            메시지 ID <br/>
	 * @return delete 된 행 수 <br/>
	 */
	@Override
	public int removeMessageInfo(String userId, String taskId, String[] messageId)
			throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		
		try {
			sqlMgr.connect();
			// Each element of messageId deletes the row with that exact id. The count is the
			// number of rows removed.
			sqlMgr.setColParam(0, messageId);
			cnt = sqlMgr.update(DELETE_MESSAGE);
		}
		catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(userId, taskId, "메시지정보 삭제 실패", e);
			throw new AppException("XX00010", "메시지정보", "메시지정보 삭제 실패");
		}
		finally {
			sqlMgr.close();
		}

		return cnt;
	}
}
