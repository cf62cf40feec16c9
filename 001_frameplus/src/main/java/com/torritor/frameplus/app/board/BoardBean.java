package com.torritor.frameplus.app.board;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.DataContainerUtil;

import org.apache.commons.fileupload.FileItem;

/**
 * 
 * <p>Description: <br>
 * BoardList.jsp, BoardWrite.jsp, BoardRead.jsp 페이지 내의 모든 서비스를 처리하기 위해
 * 작성된 커스텀(비지니스 로직)  입니다.
 * </p>
 *
 */
public class BoardBean extends GenericBean
{    
    /**
     * <p>
     * 사용자와 화면(유저 인터페이스 정보)을 기초로, 하나의 단위 작업을 처리하여 DataContainer 객체를 반환한다.
     * </p>
     * <ol>
     * <li>어느 자바 서버 페이지에서 넘어온 요청인지, 그 안에서 요구된 단위 작업이 무엇인지
     * 에 따라 분기 처리.
     * </li>
     * </ol>
     * <p>
     * 
     * @param userInfo - 현재 로그인한 사용자 정보.
     * @param authInfo - 요청 정보. 사용자가 요청한 Task와 Operation 정보
     * @param currentDC - 사용자 요청 정보
     * @return resultDC - 요청한 작업 결과 정보
     * @exception AppException - 사용자가 요청한 작업을 처리하는 도중에 에러가 발생한 경우.
     */
    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, 
                                 DataContainer currentDC, DataContainer originalDC)
                                 throws AppException
    {   	
        DataContainer resultDC = new DataContainer();

        MessageManager msgMgr = MessageManager.getInstance();

        //jsp 페이지 정보
        String op  = "";
        String taskId = "";
        if (authInfo != null)
        {
            op = authInfo.getRequestOp();
            taskId = authInfo.getTaskId();
        }
        
        //board_id 받음
        String board_id = currentDC.getParameter("board_id");
        //board_id가 null, 혹은 "" 이면 바로 resultDC 객체 리턴
        if ((board_id==null) || board_id.equals("")) {
        	DataContainerUtil.copyAllParameter(currentDC, resultDC);
        	return resultDC;
        }
        //board_id 초기값 담아서 Dao 객체 설정
        BoardDAO dao = new BoardDAO(userInfo, authInfo, board_id);
        if (dao.isUseYN() == false) {
        	throw new AppException("사용할 수 없는 게시판입니다.");
        }
        String boardCSSaddr = dao.getStyleSheetAddr();
        
        //여러 JSP에서 Bean이 다 처리하므로 taskId로 먼저 분기한 후에 op로 세부 분기
        //그 안에서 Dao 객체를 이용하여 결과를 뽑아내고 resultDC 객체에 저장하여 리턴하는 구조.
        //jsp 페이지에서 저장할 Parameter, DataWindow 담아서 리턴.
        
        if (taskId.equals("XM_BoardList")){
        	if(op.equals("BQ"))
        		resultDC = getBoardList(currentDC, dao);
        	else if(op.equals("BS"))
        		resultDC = saveBoardDetail(currentDC, dao);
        	else if(op.equals("BD"))
        		resultDC = deleteBoardArticle(currentDC, dao, msgMgr);
        } else if (taskId.equals("XM_BoardWrite")){
        	if(op.equals("BI"))
        	{
        		DataWindow dw_00= dao.getBoardCategory();
        		resultDC.setDataWindow("dw_00", dw_00);
        	}
        	else if(op.equals("BU"))
        		resultDC = saveReady(currentDC, dao);
        } else if(taskId.equals("XM_BoardRead")){
        	if(op.equals("BDQ"))
        		resultDC = readBoardArticle(currentDC, dao);
        	else if(op.equals("BS"))
        		resultDC = insertRepl(currentDC, dao);
        	else if(op.equals("BRD"))
        		resultDC = deleteBoardRepl(currentDC, dao);
        } else if(taskId.equals("XM_BoardFileDown")){
        	
        }

        resultDC.setParameter("boardCSSaddr", boardCSSaddr);
        DataContainerUtil.copyAllParameter(currentDC, resultDC);
        return resultDC;
    }

    
    //0. BoardWrite 쪽
    //0.1 saveReady()
    private DataContainer saveReady(DataContainer currentDC, BoardDAO dao) throws AppException
    {
     	DataContainer resultDC = new DataContainer();
     	String board_num     = currentDC.getParameter("board_num");
     	DataWindow dw_00     = dao.getBoardCategory();
     	DataWindow dw_01     = dao.getBoardArticle(board_num);

     	resultDC.setDataWindow("dw_00", dw_00);
    	resultDC.setDataWindow("dw_01", dw_01);
    	resultDC.setParameter("board_num", dw_01.get(0, "NUM"));
    	resultDC.setParameter("file_save_type" , dao.getSaveType());
    	resultDC.setParameter("file_tabl_name" , dao.getFileTableName());
    	resultDC.setParameter("file_path" , dao.getFilePath());
    	
    	return resultDC;
    }
    
    
    //1. BoardList 쪽
    //1.1 getBoardList()
    private DataContainer getBoardList(DataContainer currentDC, BoardDAO dao) throws AppException {
    	DataContainer resultDC = new DataContainer();
    	String searchCate = currentDC.getParameter("searchCate");
    	String searchText = currentDC.getParameter("searchText");

    	PagingInfo paging = currentDC.getPagingInfo();
      //1. 페이징 사용시 필요한 부분 - 반드시가져와야함
    	int fCnt     = paging.getDWDsFetchCount("dw_00");
      //2. 페이지 번호 - 페이지 번호 얻어옴
    	int pagingNum = paging.getPageIndex(); 

    	DataWindow dw_00 = dao.getBoardList(searchCate, searchText, fCnt, pagingNum);

    	if(dw_00 != null)
    	{
    		dw_00.setName("dw_00");
    		resultDC.addDataWindow(dw_00);
    	}
    	return resultDC;
    }

    
    //2.리플달기
    //2.3 insertRepl()
    private DataContainer insertRepl(DataContainer currentDC, BoardDAO dao) throws AppException {
    	String newRepl = currentDC.getDataWindow("dw_00").get(0,"Board_Repl");
    	String board_num = currentDC.getParameter("board_num");
    	
    	if ((board_num!=null) && !(board_num.equals("")))
    		dao.insertBoardRepl(board_num, newRepl);
    	
    	return readBoardArticle(currentDC, dao);
    	
    }
    
    
    //3.리플삭제
    //3.4 deleteBoardRepl()
    private DataContainer deleteBoardRepl(DataContainer currentDC, BoardDAO dao) throws AppException {
    	String board_num = currentDC.getParameter("board_num");
    	String repl_num = currentDC.getParameter("repl_num");
    	
    	if ((board_num!=null) && !(board_num.equals("")))
	    	if (repl_num != null && !(repl_num.equals(""))) {
	    		dao.deleteBoardRepl(board_num, repl_num);
	    		return readBoardArticle(currentDC, dao);
	    	} else {
	    		return new DataContainer();
	    	}
    	else {
    		return new DataContainer();
    	}
    }
    
    
    //4.게시글삭제
    //4.5 deleteBoardArticle()
    private DataContainer deleteBoardArticle(DataContainer currentDC, BoardDAO dao, MessageManager msgMgr) throws AppException {
    	DataContainer resultDC = new DataContainer();
    	
    	String board_num = currentDC.getParameter("board_num");
		if ((board_num!=null) && !(board_num.equals("")))
        {
	    	int cnt = dao.deleteBoardArticle(board_num);
	    	//삭제 건수에 따른 메시지 객체 생성
	    	Message msg = null;
	    	if (cnt == 0) {
	    		msg = msgMgr.createMessage("XX00010", "XM_BoardBean", "XM_BoardBean");
	    	} else {
	    		msg = msgMgr.createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
	    	}
	    	resultDC.setMessage(msg);
	    	//isFL 모드값을 true로
	    	resultDC.setParameter("isFL", "true");
        }
		return resultDC;
    	
    }
    
    
    //5.게시판 글 읽기
    //5.1 readBoardArticle()
    private DataContainer readBoardArticle(DataContainer currentDC, BoardDAO dao) throws AppException {
    	DataContainer resultDC = new DataContainer();
    	//게시글 번호
    	String board_num = currentDC.getParameter("board_num");
    	if ((board_num!=null) && !(board_num.equals("")))
    	{
	    	//DAO로 게시글과 리플 조회
	    	DataWindow dw_00 = dao.getBoardArticle(board_num);
	    	DataWindow dw_01 = dao.getBoardRepl(board_num);
	    	resultDC.setParameter("file_save_type" , dao.getSaveType());
	    	resultDC.setParameter("file_tabl_name" , dao.getFileTableName());
	    	resultDC.setParameter("file_path" , dao.getFilePath());
	    	resultDC.setDataWindow("dw_00", dw_00);
	    	resultDC.setDataWindow("dw_01", dw_01);
	    	
	    	//update Article Read count
	    	dao.updateArticleReadCnt(board_num);
    	}
    	return resultDC;
    }
    
    
    //6.글쓰기, 글 수정 수행
    //6.6 saveBoardDetail()
    private DataContainer saveBoardDetail(DataContainer currentDC, BoardDAO dao) throws AppException {
        //save_type으로 insert 할 것인지, update할 것인지를 판단.
    	String saveType = currentDC.getParameter("save_type");
    	
    	if (saveType.equals("BI")) {
    		//글쓰기시
            DataWindow dw_ins                 = currentDC.getDataWindow("dw_00");
            int item_cnt                      = Integer.parseInt("".equals(currentDC.getParameter("item_cnt")) ? "0" : currentDC.getParameter("item_cnt"));
            FileItem[] itemArr                = new FileItem[item_cnt];

            if (item_cnt != 0)
            {
                for (int i=0; i<item_cnt; i++)
                {
                    itemArr[i] = (FileItem) currentDC.getObject("item"+i);
                }
            }
            dao.insertBoardArticle(dw_ins, itemArr);
    	} else if (saveType.equals("BU")) {
    		//글 수정시
    		String board_num 				  = currentDC.getParameter("board_num");
    		DataWindow dw_udt                 = currentDC.getDataWindow();
            String delFileList = currentDC.getParameter("delete_org_fname_list");
            int item_cnt                      = Integer.parseInt("".equals(currentDC.getParameter("item_cnt")) ? "0" : currentDC.getParameter("item_cnt"));
            FileItem[] itemArr                = new FileItem[item_cnt];

            if (item_cnt != 0)
            {
                for (int i=0; i<item_cnt; i++)
                {
                    itemArr[i] = (FileItem) currentDC.getObject("item"+i);
                }
            }
            dao.updateBoardArticle(board_num, dw_udt, delFileList, itemArr);
    	}
        DataContainer resultDC = new DataContainer();
        resultDC.setParameter("isFL", "true");
        return resultDC;
    }
    

    
}
