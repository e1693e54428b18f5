/*
 * Holds the database name and version, the two table names, and the CREATE and DROP statements
 * that DBHelper runs.
 */
package com.belvetia.registration.db;

public class DBInfo
{
    public static class DB
    {
        public static final String DB_NAME = "registration.db";
        /**
         * DBHelper compares this with the version stored on the device; raising it makes onUpgrade
         * drop and rebuild both tables.
         */
        public static final int DB_VERSION = 3;
    }
    
    /**
     * 表名
     */
    public static class Table
    {
        public static final String HOSPITAL_INFO_TB_NAME = "collect_hospital_table";
        public static final String HOSPITAL_SEARCH_INFO_TB_NAME ="hospital_search_info_table";

        /**
         * IF NOT EXISTS lets the statement run without error when the table already exists. _id
         * INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert that leaves it out gets a new
         * id. Every other column, ids included, is stored as text.
         */
        public static final String HOSPITAL_INFO_CREATE =  "CREATE TABLE IF NOT EXISTS "
                                                        + HOSPITAL_INFO_TB_NAME
                                                        + " ( _id INTEGER PRIMARY KEY,"
                                                        + "user_id text,"
                                                        + "hos_id text,"
                                                        + "hos_name text,"
                                                        + "level text,"
                                                        + "district_name text,"
                                                        + "district_id text"
                                                        +")";
        /**
         * DROP TABLE without IF EXISTS raises an SQL error when the table is absent, so onUpgrade
         * depends on both tables existing.
         */
        public static final String HOSPITAL_INFO_DROP =  "DROP TABLE " + HOSPITAL_INFO_TB_NAME;
        
        /**
         * Uses the same _id key as the hospital table, and every other column, is_outpatient
         * included, is text.
         */
        public static final String HOSPITAL_SEARCH_INFO_CREATE =  "CREATE TABLE IF NOT EXISTS "
        		                                                + HOSPITAL_SEARCH_INFO_TB_NAME
        	                                                    + " ( _id INTEGER PRIMARY KEY,"
        	                                                    + "content_parent text,"
        	                                                    + "parent_id text,"
        	                                                    + "content text,"
        	                                                    + "child_id text,"
        	                                                    + "is_outpatient text"
        	                                                    +")";
        
        public static final String HOSPITAL_SEARCH_INFO_DROP =  "DROP TABLE " + HOSPITAL_SEARCH_INFO_TB_NAME;
    }
}
