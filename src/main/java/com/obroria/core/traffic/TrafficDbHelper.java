/*
 * Names the traffic database, sets schema version 1 and lists its two entity tables, per-URI usage
 * and global usage, for the DbHelper base class.
 */
package com.obroria.core.traffic;

import com.obroria.core.db.DbEntity;
import com.obroria.core.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class TrafficDbHelper extends DbHelper {

	@Override
	protected String getDBName() {
		return "TrafficStats.db";
	}

	@Override
	protected int getDBVersion() {
		return 1;
	}

	@Override
	protected List<Class<? extends DbEntity>> getDBTables() {
		List<Class<? extends DbEntity>> list = new ArrayList<Class<? extends DbEntity>>();
		list.add(UriUsage.class);
		list.add(GlobalUsage.class);
		return list;
	}

}
