/*
 * Contract for writing a list of log data and returning an int result.
 */
package com.torritor.frameplus.dataplus.info;

import java.util.ArrayList;

public abstract class AbsLogInfo
{
    public abstract int createLogData(ArrayList logData);
}
