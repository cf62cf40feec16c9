package com.torritor.frameplus.core;

/**
 * <pre>
 * The flag setter interface. if you want to use like leaving buffer row,  
 * you can use the setter interface.
 * 
 * 
 * </pre>
 * 
 */
public interface IFlagSet {
    /**
     * Calls this method, then setter object find next flag set row.
     * 
     * @return boolean
     */
    public abstract boolean next();

    /**
     * Get the column data.
     * 
     * @param colIdx int - column index
     * @return String
     */
    public abstract String get(int colIdx);

    /**
     * Get the column data.
     * 
     * @param colName String - column name
     * @return String
     */
    public abstract String get(String colName);

    /**
     * Get the column data as Object.
     * 
     * @param colIdx int - column index
     * @return Object
     */
    public abstract Object getObject(int colIdx);

    /**
     * Get the column data as Object.
     * 
     * @param colName String - column name
     * @return Object
     */
    public abstract Object getObject(String colName);
}
