/*
 * Reads and writes X_TASK rows as Task objects and resolves which tasks a server group may use
 * through X_SERVER_GROUP_TASK and X_SERVER. Every method follows one pattern: a fresh SQLManager
 * connects, zero-based parameters are bound in placeholder order, one statement runs, and the
 * connection is closed in finally, with SQLException rethrown as FramePlusException. Reads turn
 * result rows into Task objects by column name; writes bind the Task's getters back into columns
 * and commit only when exactly one row changed. getServerGroup yields the group id that the two
 * group-filtered lookups take.
 */
package com.torritor.frameplus.core.task;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.FramePlusException;

import java.sql.SQLException;

/**
 * <P>Description: TaskDAO
 */
public class TaskDAO implements ITaskDAO {
    private final String SELECT_ALL_QUERY = "SELECT * FROM X_TASK";
    private final String SELECT_ID_QUERY = "SELECT * FROM X_TASK WHERE ID = ?";
    private final String UPDATE_ID_QUERY = "UPDATE X_TASK SET NAME = ?, GROUP_ID = ?, RESPONSE_URI = ?, FAIL_URI = ?, INVOKER_TYPE = ?, CONTEXT_ID = ?, BIZ_LOGIC = ?, AUTH = ?, LOGIN = ?, LOG = ? WHERE ID = ?";
    /**
     * Lacks the GROUP_ID column, so an update through it leaves the stored group as it was, and it
     * needs ten bound values against eleven.
     */
    private final String UPDATE_ID_QUERY_GROUP_NULL = "UPDATE X_TASK SET NAME = ?, RESPONSE_URI = ?, FAIL_URI = ?, INVOKER_TYPE = ?, CONTEXT_ID = ?, BIZ_LOGIC = ?, AUTH = ?, LOGIN = ?, LOG = ? WHERE ID = ?";
    private final String DELETE_ID_QUERY = "DELETE X_TASK WHERE ID = ?";
    private final String INSERT_ID_QUERY = "INSERT INTO X_TASK (ID, NAME, GROUP_ID, RESPONSE_URI, FAIL_URI, INVOKER_TYPE, CONTEXT_ID, BIZ_LOGIC, AUTH, LOGIN, LOG)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * The GROUP_ID slot holds a literal null instead of a placeholder, so this statement needs ten
     * bound values against eleven for INSERT_ID_QUERY.
     */
    private final String INSERT_ID_QUERY_GROUP_NULL = "INSERT INTO X_TASK (ID, NAME, GROUP_ID, RESPONSE_URI, FAIL_URI, INVOKER_TYPE, CONTEXT_ID, BIZ_LOGIC, AUTH, LOGIN, LOG)  VALUES (?, ?, null, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Each placeholder pair takes the caller's group and the shared group bound by the methods
     * below; DISTINCT keeps a task listed once when it is mapped to both.
     */
    private final String SELECT_ALL_BY_SERVER_GROUP = " SELECT DISTINCT t.*  FROM X_SERVER_GROUP_TASK st, X_TASK t  WHERE  st.TASK_ID = t.ID    AND (st.SERVER_GROUP_ID = ? or st.SERVER_GROUP_ID = ?)";
    private final String SELECT_BY_SERVER_GROUP = " SELECT DISTINCT t.*  FROM X_SERVER_GROUP_TASK st, X_TASK t  WHERE st.TASK_ID = t.ID    AND (st.SERVER_GROUP_ID = ? or st.SERVER_GROUP_ID = ?)   AND t.ID = ? ";
    private final String SELECT_SERVER_GROUP = "SELECT GROUP_ID FROM X_SERVER WHERE SERVER_ID = ?";

    public Task getTask(String taskID) throws FramePlusException {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;

        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, taskID);
            dw = sqlMgr.query(SELECT_ID_QUERY);
        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        // No matching row returns null rather than throwing; otherwise only row 0 is used.
        if (dw.getRowCount() == 0) {
            return null;
        }

        // Columns are read by name in the constructor's argument order; the INVOKER_TYPE text is
        // converted to a code inside Task.
        Task task = new Task(dw.get(0, "ID"), dw.get(0, "GROUP_ID"),
                dw.get(0, "NAME"), dw.get(0, "RESPONSE_URI"), dw.get(0, "FAIL_URI"),
                dw.get(0, "INVOKER_TYPE"), dw.get(0, "CONTEXT_ID"),
                dw.get(0, "BIZ_LOGIC"), dw.get(0, "AUTH"), dw.get(0, "LOGIN"),
                dw.get(0, "LOG"));

        return task;
    }

    public Task[] getTaskAll() throws FramePlusException {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;

        try {
            sqlMgr.connect();
            dw = sqlMgr.query(SELECT_ALL_QUERY);
        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        // An empty table yields an empty array, not null.
        Task[] returnTaskArray = getTaskList(dw);

        return returnTaskArray;
    }

    /**
     * Rewrites the row whose ID is taskID with the fields of taskObj; taskObj's own id is not
     * bound, so the row keeps its key.
     */
    public int setTask(String taskID, Task taskObj) throws FramePlusException {
        int exeCount = 0;
        SQLManager sqlMgr = new SQLManager();

        try {
            sqlMgr.connect();

            int idx = 0;

            sqlMgr.setParam(idx++, taskObj.getName());

            // The group is bound only when non-empty, and idx advances only for bound values, so
            // later values stay aligned: with a group the id lands at index 10 of 11, without one
            // at index 9 of 10.
            if (!taskObj.getGroupID().equals("")) {
                sqlMgr.setParam(idx++, taskObj.getGroupID());
            }

            sqlMgr.setParam(idx++, taskObj.getResponseURI());
            // getFailURI substitutes the response URI, so a task with no fail URI stores its
            // response URI in FAIL_URI.
            sqlMgr.setParam(idx++, taskObj.getFailURI());
            // The int code is written back as its name; an unknown code stores "NOT_DEFINED",
            // which reads back as -1.
            sqlMgr.setParam(idx++,
                InvokerType.getInvokerTypeName(taskObj.getInvokerType()));

            // A context id of "LOCAL" is stored as an empty string rather than as the word itself.
            if (taskObj.getContextID().equals("LOCAL")) {
                sqlMgr.setParam(idx++, "");
            } else {
                sqlMgr.setParam(idx++, taskObj.getContextID());
            }

            sqlMgr.setParam(idx++, taskObj.getBizLogic());

            boolean b = taskObj.isAuth();

            // Flags are normalized to upper-case Y or N, so a stored "y" becomes "Y" and a null
            // becomes "N" on rewrite.
            if (b) {
                sqlMgr.setParam(idx++, "Y");
            } else {
                sqlMgr.setParam(idx++, "N");
            }

            boolean l = taskObj.isLogin();

            if (l) {
                sqlMgr.setParam(idx++, "Y");
            } else {
                sqlMgr.setParam(idx++, "N");
            }

            boolean log = taskObj.isLogging();

            if (log) {
                sqlMgr.setParam(idx++, "Y");
            } else {
                sqlMgr.setParam(idx++, "N");
            }

            sqlMgr.setParam(idx++, taskID);

            // The statement chosen must match the binding above, which tested the same condition.
            if (taskObj.getGroupID().equals("")) {
                exeCount = sqlMgr.update(UPDATE_ID_QUERY_GROUP_NULL);
            } else {
                exeCount = sqlMgr.update(UPDATE_ID_QUERY);
            }

            // Commits only when exactly one row changed; an unknown taskID changes 0 rows, is
            // rolled back and returns 0 without an exception.
            if (exeCount == 1) {
                sqlMgr.commit();
            } else {
                sqlMgr.rollback();
            }
        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        return exeCount;
    }

    public int removeTask(String taskID) throws FramePlusException {
        SQLManager sqlMgr = new SQLManager();
        int exeCount = 0;

        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, taskID);

            // Any count other than 1 is rolled back yet still returned, so callers see 0 for a
            // missing id.
            exeCount = sqlMgr.update(DELETE_ID_QUERY);

            if (exeCount == 1) {
                sqlMgr.commit();
            } else {
                sqlMgr.rollback();
            }
        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        return exeCount;
    }

    public int addTask(Task taskObj) throws FramePlusException {
        SQLManager sqlMgr = new SQLManager();
        int exeCount = 0;

        try {
            sqlMgr.connect();

            int idx = 0;

            // Here the Task's own id becomes the key, bound first to match the column list.
            sqlMgr.setParam(idx++, taskObj.getID());
            sqlMgr.setParam(idx++, taskObj.getName());

            if (!taskObj.getGroupID().equals("")) {
                sqlMgr.setParam(idx++, taskObj.getGroupID());
            }

            sqlMgr.setParam(idx++, taskObj.getResponseURI());
            sqlMgr.setParam(idx++, taskObj.getFailURI());
            sqlMgr.setParam(idx++,
                InvokerType.getInvokerTypeName(taskObj.getInvokerType()));

            String ctxId = taskObj.getContextID();

            if (ctxId.equals("LOCAL")) {
                sqlMgr.setParam(idx++, "");
            } else {
                sqlMgr.setParam(idx++, taskObj.getContextID());
            }

            sqlMgr.setParam(idx++, taskObj.getBizLogic());

            boolean b = taskObj.isAuth();

            if (b) {
                sqlMgr.setParam(idx++, "Y");
            } else {
                sqlMgr.setParam(idx++, "N");
            }

            boolean l = taskObj.isLogin();

            if (l) {
                sqlMgr.setParam(idx++, "Y");
            } else {
                sqlMgr.setParam(idx++, "N");
            }

            boolean log = taskObj.isLogging();

            if (log) {
                sqlMgr.setParam(idx++, "Y");
            } else {
                sqlMgr.setParam(idx++, "N");
            }

            if (taskObj.getGroupID().equals("")) {
                exeCount = sqlMgr.update(INSERT_ID_QUERY_GROUP_NULL);
            } else {
                exeCount = sqlMgr.update(INSERT_ID_QUERY);
            }

            if (exeCount == 1) {
                sqlMgr.commit();
            } else {
                sqlMgr.rollback();
            }
        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        return exeCount;
    }

    /**
     * Builds one Task per row in result order, reading the same columns by name as getTask; zero
     * rows give a zero-length array.
     */
    private Task[] getTaskList(DataWindow dw) {
        Task[] list = new Task[dw.getRowCount()];

        for (int i = 0; i < dw.getRowCount(); i++) {
            Task task = new Task(dw.get(i, "ID"), dw.get(i, "GROUP_ID"),
                    dw.get(i, "NAME"), dw.get(i, "RESPONSE_URI"),
                    dw.get(i, "FAIL_URI"), dw.get(i, "INVOKER_TYPE"),
                    dw.get(i, "CONTEXT_ID"), dw.get(i, "BIZ_LOGIC"),
                    dw.get(i, "AUTH"), dw.get(i, "LOGIN"), dw.get(i, "LOG"));
            list[i] = task;
        }

        return list;
    }

    /**
     * Return the task list which is allowed server belonged. 
     */
    public Task[] getTaskAll(String serverGrpId) throws FramePlusException {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;

        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, serverGrpId);
            // The second placeholder is fixed to _common_sg_, so tasks mapped to that group come
            // back for every server group id: with serverGrpId "sg1", tasks mapped to "sg1" plus
            // those mapped to _common_sg_.
            sqlMgr.setParam(1, "_common_sg_");

            dw = sqlMgr.query(SELECT_ALL_BY_SERVER_GROUP);
        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        Task[] returnTaskArray = getTaskList(dw);

        return returnTaskArray;
    }

    /**
     *  Return the task which is allowed server belonged. 
     */
    public Task getTask(String serverGrpId, String taskID)
        throws FramePlusException {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;

        try {
            sqlMgr.connect();
            // Same pairing as getTaskAll(String), with the task id as the third value; a task
            // outside both groups returns null even if it exists in X_TASK.
            sqlMgr.setParam(0, serverGrpId);
            sqlMgr.setParam(1, "_common_sg_");
            sqlMgr.setParam(2, taskID);

            dw = sqlMgr.query(SELECT_BY_SERVER_GROUP);
        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        // Only the first row is read. DISTINCT already merges the duplicate row from a task mapped
        // to both groups. No match returns null.
        if (dw.getRowCount() == 0) {
            return null;
        }

        Task task = new Task(dw.get(0, "ID"), dw.get(0, "GROUP_ID"),
                dw.get(0, "NAME"), dw.get(0, "RESPONSE_URI"), dw.get(0, "FAIL_URI"),
                dw.get(0, "INVOKER_TYPE"), dw.get(0, "CONTEXT_ID"),
                dw.get(0, "BIZ_LOGIC"), dw.get(0, "AUTH"), dw.get(0, "LOGIN"),
                dw.get(0, "LOG"));

        return task;
    }

    /**
     * Get server group id of the specified server
     */
    public String getServerGroup(String serverId) throws FramePlusException {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;

        try {
            sqlMgr.connect();

            sqlMgr.setParam(0, serverId);
            dw = sqlMgr.query(SELECT_SERVER_GROUP);
        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        // The first cell of the first row is the server's GROUP_ID. No match returns null.
        if (dw.getRowCount() == 0) {
            return null;
        }

        return dw.get(0, 0);
    }
}
