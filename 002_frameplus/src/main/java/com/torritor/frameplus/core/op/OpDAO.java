package com.torritor.frameplus.core.op;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppEJBException;

import java.sql.SQLException;

/**
 * OpDAO class is able to manage the op code to the resources
 * in operation such as DB. This class is inherited interface IOpDAO.
 *
 */

public class OpDAO implements IOpDAO {


    /**
     * all Operation Code를 읽어와서 OpInfo 배열로 리턴한다.
     *
     * @return  OpInfo[]
     *          Operation Code 정보 배열
     * @exception   AppEJBException
     *          Operation Code 조회에 실패한 경우 예외발생
     */
    @Override
    public OpInfo[] getOps() {

        // SQL Manager
        SQLManager      sqlManager = new SQLManager();
        StringBuffer    query = new StringBuffer();
        DataWindow      opDW = null;
        // This stays null when the query yields no DataWindow. OpManager treats null as a load
        // failure.
        OpInfo[]        ops = (OpInfo[])null;


        // SQL 생성
        query.append("SELECT OP_CODE, NAME, BUTTON_HREF, BUTTON_TARGET, BUTTON_TEXT");
        query.append("  FROM X_OP");

        // close runs in finally, so the connection is released even when the query fails.
        // AppEJBException needs no throws clause here, so it must be unchecked.
        try {
            // 질의 실행
            sqlManager.connect();
            opDW = sqlManager.query(query.toString());
        }
        catch (SQLException sqle) {
            // Only the message text is carried over, appended straight after the prefix.
            throw new AppEJBException("OP 조회 실패" + sqle.getMessage());
        }
        finally {
            sqlManager.close();
        }


        // DataWindow를 통해 결과 처리
        if (opDW != null) {
            int count = opDW.getRowCount();

            ops = new OpInfo[count];
            for (int i = 0; i < count; i++) {
                // Columns are read by position 0..4 in SELECT order. Reordering the SELECT list
                // shifts values into the wrong fields.
                ops[i] = new OpInfo(opDW.get(i,0), opDW.get(i,1),
                                        opDW.get(i,2), opDW.get(i,3),
                                    opDW.get(i,4));
            }

            return ops;
        }


        return ops;
    }


    /*
     * Operation Code를 추가한다.
     *
     * @param opInfo
     *          OP Code 정보
     */
    @Override
    public void addOp(OpInfo opInfo) {

        // SQL Manager
        SQLManager      sqlManager = new SQLManager();
        StringBuffer    query = new StringBuffer();


        // SQL 생성
        query.append("INSERT");
        query.append("  INTO X_OP(OP_CODE, NAME, BUTTON_HREF, BUTTON_TARGET, BUTTON_TEXT)");
        query.append("  VALUES(?, ?, ?, ?, ?)");


        // 파라미터 첨가
        sqlManager.setParam(0, opInfo.getOpCode());
        sqlManager.setParam(1, opInfo.getName());
        sqlManager.setParam(2, opInfo.getButtonHref());
        sqlManager.setParam(3, opInfo.getButtonTarget());
        sqlManager.setParam(4, opInfo.getButtonText());


        try {
            // 질의 실행
            sqlManager.connect();
            sqlManager.update(query.toString());
        }
        catch (SQLException sqle) {
            throw new AppEJBException("OP 추가 실패" + sqle.getMessage());
        }
        finally {
            sqlManager.close();
        }
    }


    /**
     * 특정 Operation Code를 삭제한다.
     *
     * @param opCode
     *          삭제를 원하는 Operation Code
     * @exception   AppEJBException
     *          Operation Code 삭제에 실패한 경우 예외발생
     */
    @Override
    public void removeOp(String opCode) {

        // SQL Manager
        SQLManager      sqlManager = new SQLManager();
        StringBuffer    query = new StringBuffer();


        //SQl 생성
        query.append("DELETE");
        query.append("  FROM X_OP");
        query.append("  WHERE OP_CODE = ?");


        // 파라미터 첨가
        sqlManager.setParam(0, opCode);

        try {
            // 질의 실행
            sqlManager.connect();
            sqlManager.query(query.toString());
        }
        catch (SQLException sqle) {
            throw new AppEJBException("OP 삭제 실패" + sqle.getMessage());
        }
        finally {
            sqlManager.close();
        }
    }


    /**
     * 특정 Operation Code를 수정한다.
     *
     * @param opCode
     *          수정할 대상이 되는 Operation Code
     * @param opInfo
     *          changed Operation Code information
     * @exception   AppEJBException
     *          Operation Code 수정에 실패한 경우 예외발생
     */
    @Override
    public void setOp(String opCode, OpInfo opInfo) {

        // SQL Manager
        SQLManager      sqlManager = new SQLManager();
        StringBuffer    query = new StringBuffer();


        //SQl 생성
        query.append("UPDATE X_OP");
        // OP_CODE itself can change: the new code goes into SET and the old one into WHERE. For
        // example, renaming "A" to "B" binds param 0 = "B" and param 5 = "A".
        query.append("  SET OP_CODE = ?");
        query.append("    , NAME = ?");
        query.append("    , BUTTON_HREF = ?");
        query.append("    , BUTTON_TARGET = ?");
        query.append("    , BUTTON_TEXT = ?");
        query.append("  WHERE OP_CODE = ?");


        // 파라미터 첨가
        sqlManager.setParam(0, opInfo.getOpCode());
        sqlManager.setParam(1, opInfo.getName());
        sqlManager.setParam(2, opInfo.getButtonHref());
        sqlManager.setParam(3, opInfo.getButtonTarget());
        sqlManager.setParam(4, opInfo.getButtonText());
        sqlManager.setParam(5, opCode);

        try {
            // 질의 실행
            sqlManager.connect();
            sqlManager.query(query.toString());
        }
        catch (SQLException sqle) {
            throw new AppEJBException("OP 수정 실패" + sqle.getMessage());
        }
        finally {
            sqlManager.close();
        }
    }
}
