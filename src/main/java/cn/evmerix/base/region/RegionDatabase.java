/*
 * Reads the region hierarchy from a SQLite file whose path RegionDatabaseLoader.init sets, so init
 * must have run before an instance is built. The constructor opens the connection at once, and it
 * stays open until close(); open() can be called again to reopen it. Each query selects id,
 * parentid and name, copies the cursor rows into Region objects, and closes the cursor before
 * returning. Province, city and area levels are linked only by parentid, so callers step down one
 * level at a time with queryByParentId.
 */
package cn.evmerix.base.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市操作数据库类
 */

public class RegionDatabase {
    public static final String TABLE_NAME = "fg_area";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PARENT_ID = "parentid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LIST_ORDER = "listorder";

    /**
     * Shared connection used by every query; open() replaces it and close() releases it.
     */
    private SQLiteDatabase database;
    private Context context;

    public RegionDatabase(Context context) {
        this.context = context;
        open();
    }

    /**
     * 打开数据库
     */
    public void open() {
        this.database = openDatabase(RegionDatabaseLoader.dbPath);
    }

    /**
     * 打开数据库
     */
    private SQLiteDatabase openDatabase(String dbFile) {
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    /**
     * 关闭数据库
     */
    public void close() {
        this.database.close();
    }

    /**
     * 根据parentId查询旗下城市列表
     */
    public List<Region> queryByParentId(int parentId) {
        List<Region> regionList = new ArrayList<Region>();
        Region region;
        String tableName = TABLE_NAME;
        String[] columns = {COLUMN_ID, COLUMN_PARENT_ID, COLUMN_NAME};
        // parentId is written straight into the SQL text, so whereArgs stays null; orderBy is
        // null, so no row order is requested.
        String whereClause = COLUMN_PARENT_ID + "=" + parentId;
        String[] whereArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = this.database.query(tableName, columns, whereClause,
                whereArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            region = new Region();
            // Indexes 0, 1 and 2 follow the order of the columns array above, so the two must
            // change together.
            int regionId = cursor.getInt(0);
            int regionParentId = cursor.getInt(1);
            String regionName = cursor.getString(2);
            region.setId(regionId);
            region.setParentId(regionParentId);
            region.setName(regionName);
            regionList.add(region);
        }
        cursor.close();
        return regionList;
    }

    /**
     * Runs the same query as queryByParentId, then prepends a synthetic "all" entry whose ids
     * chain the levels: type 1 gives id -10 with parent 0, type 2 gives id -20 with parent -10,
     * and type 3 gives id -30 with parent -20. Any other type yields an entry with id 0, parent 0
     * and an empty name.
     */
    public List<Region> queryWithAllOption(int parentId, int type) {
        List<Region> regionList = new ArrayList<Region>();
        Region region;
        String tableName = TABLE_NAME;
        String[] columns = {COLUMN_ID, COLUMN_PARENT_ID, COLUMN_NAME};
        String whereClause = COLUMN_PARENT_ID + "=" + parentId;
        String[] whereArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = database.query(tableName, columns, whereClause,
                whereArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            region = new Region();
            int regionId = cursor.getInt(0);
            int regionParentId = cursor.getInt(1);
            String regionName = cursor.getString(2);
            region.setId(regionId);
            region.setParentId(regionParentId);
            region.setName(regionName);
            regionList.add(region);
        }
        cursor.close();

        //在列表首位新增一个全部选项
        region = new Region();

        String name = "";
        int id = 0,parentid=0;
        switch (type){
            case 1:
                name = "全部省份";
                parentid=0;
                id = -10;
                break;
            case 2:
                name = "全部市级";
                parentid=-10;
                id = -20;
                break;
            case 3:
                name = "全部县区";
                parentid=-20;
                id = -30;
                break;
        }

        region.setId(id);
        region.setParentId(parentid);
        region.setName(name);
        // Inserting at index 0 puts the entry ahead of the real rows and shifts each of them down
        // by one.
        regionList.add(0,region);
        return regionList;
    }

    /**
     * 根据城市的名字查询
     */
    public Region queryByName(String name) {
        Region region;
        String tableName = TABLE_NAME;
        String[] columns = {COLUMN_ID, COLUMN_PARENT_ID, COLUMN_NAME};
        String whereClause = COLUMN_NAME + "=?";
        // The name is bound through whereArgs, so quotes inside it need no escaping.
        String[] whereArgs = {String.valueOf(name)};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = database.query(tableName, columns, whereClause,
                whereArgs, groupBy, having, orderBy);
        // The Region is created before the loop, so with no match the caller gets id 0, parentId 0
        // and a null name, and with several matches the fields of the last row are kept.
        region = new Region();
        while (cursor.moveToNext()) {
            int regionId = cursor.getInt(0);
            int regionParentId = cursor.getInt(1);
            String regionName = cursor.getString(2);
            region.setId(regionId);
            region.setParentId(regionParentId);
            region.setName(regionName);
        }
        cursor.close();
        return region;

    }

    /**
     * 根据Id查询
     */
    public Region queryById(int id) {
        Region region;
        String tableName = TABLE_NAME;
        String[] columns = {COLUMN_ID, COLUMN_PARENT_ID, COLUMN_NAME};
        String whereClause = COLUMN_ID + "='" + id + "'";
        String[] whereArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = database.query(tableName, columns, whereClause,
                whereArgs, groupBy, having, orderBy);
        // As in queryByName, an unknown id returns an empty Region with id 0 rather than null.
        region = new Region();
        while (cursor.moveToNext()) {
            int regionId = cursor.getInt(0);
            int regionParentId = cursor.getInt(1);
            String regionName = cursor.getString(2);
            region.setId(regionId);
            region.setParentId(regionParentId);
            region.setName(regionName);
        }
        cursor.close();
        return region;
    }

    /**
     * 查询所有的省份
     */
    public List<Region> queryProvinces() {
        // Provinces are the top-level rows, stored with parentid 0.
        return queryByParentId(0);
    }
}
