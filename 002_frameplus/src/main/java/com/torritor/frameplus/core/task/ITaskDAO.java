package com.torritor.frameplus.core.task;

import com.torritor.frameplus.exception.FramePlusException;

/**
 * <P>Description: The interface of Task Data Access Object
 */
public interface ITaskDAO {
    /**
     * Looks up by task id alone, with no server-group filter.
     */
    public abstract Task getTask(String taskID) throws FramePlusException;

    public abstract Task[] getTaskAll() throws FramePlusException;

    /**
     * The int results are affected-row counts. TaskDAO commits only when exactly one row changes
     * and rolls back otherwise.
     */
    public abstract int setTask(String taskID, Task taskObj)
        throws FramePlusException;

    public abstract int removeTask(String taskID) throws FramePlusException;

    public abstract int addTask(Task taskObj) throws FramePlusException;

    /**
     * get task list by specific server group id
     * @param serverGrpId
     */
    public abstract Task[] getTaskAll(String serverGrpId)
        throws FramePlusException;

    /**
     * get task by server group
     * @param serverGrpId
     * @param taskId
     */
    public abstract Task getTask(String serverGrpId, String taskId)
        throws FramePlusException;

    /**
     * Get server group for specified server
     * @param serverId
     */
    public abstract String getServerGroup(String serverId)
        throws FramePlusException;
}
