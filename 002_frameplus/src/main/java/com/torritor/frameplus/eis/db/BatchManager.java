package com.torritor.frameplus.eis.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class BatchManager extends AbstractDBManager {
    
    /**
     * 각각의 파라미터 배열의 요소 별로 파라미터가 붙여지면서 DML이 수행된다.
     * Statement를 사용할 수 없다. 반드시 자리수만큼 파라미터가 주어져야 하며, 
     * 단순히 DML 실패에 대한 리턴값만을 리턴하므로 Heterogeneous DML일 때는 
     * 그것을 분석해내기가 매우 어렵다. 그러므로, 무조건 호모지니어스 DML에 대해
     * 서만 이 메소드는 적용된다.
     *
     * @param query ?를 이용한 DML
     * @return DML의 실행 건수 (성공)
     */
    public int executeBatch(String query) throws SQLException {
        
        PreparedStatement pstmt = null;
        int[] batchCounts = null;
        
        // With no parameters the query runs once through executeUpdate, and its update count is
        // returned unchanged.
        int size = param.size();
        
        try {
            pstmt = conn.prepareStatement(query);
            
            if (size > 0) {
                
                // setColParam 메소드로 파라메터를 저장하면 
                // param_setting_type이  2로 셋팅된다.
                // row setting(ROW_SETTING,1) 방식으로 변경한다.
                if (param_setting_type == COL_SETTING) {
                    // Column-mode input is transposed into rows first, so size becomes the row
                    // count rather than the column count.
                    param = convertParam();
                    size = param.size();
                }
                
                // java.sql.PreparedStatement 인터페이스에 대한 쿼리의 
                // Dynamic parameter 카운트
                int numQuestion = getDynamicParamCount(query);
                
                ArrayList row = null;
                
                for(int i=0;i<size;i++) {
                    row = (ArrayList)param.get(i);
                    // Every row is bound against the same placeholder count. A short row throws,
                    // and executeBatch is then never reached.
                    pstmt = setParameters(pstmt, numQuestion, row);
                    pstmt.addBatch();
                }
                
                batchCounts = pstmt.executeBatch();
                
            }else {
                batchCounts = new int[1];
                batchCounts[0] = pstmt.executeUpdate();
             }
            
        }catch(SQLException e2) {
            throw e2;
        } finally {
            if (pstmt != null) pstmt.close();
            // Parameters are cleared whether the batch succeeds or fails, so they must be set
            // again before the next call.
            param.clear();
        }
        
        if (pstmt != null) pstmt.close();
        param.clear();
        
        int successCnt = 0;
        
        if (size > 0) {
            for(int i=0;i<batchCounts.length;i++) {
                // SUCCESS_NO_INFO counts as success and EXECUTE_FAILED does not. For three rows,
                // counts {1, -2, 0} give 3, while {1, -3, 1} give 2 and throw.
                if (batchCounts[i] == Statement.SUCCESS_NO_INFO
                        || batchCounts[i] >= 0) {
                    successCnt++;
                }
            }
            if (successCnt != size) {
                throw new SQLException(
                    "Batch Job 실패 - 입력된 건들 중 일부가 실패했습니다.");
            }else {
                return successCnt;
            }
        }else {
            successCnt = batchCounts[0];
        }
        
        return successCnt;
    }
}
