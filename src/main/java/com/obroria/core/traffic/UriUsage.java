/*
 * Database row of traffic totals for one URI on one date: bytes sent, received and total, plus
 * request count, each stored in a column of the same name.
 */
package com.obroria.core.traffic;

import com.obroria.core.db.Column;
import com.obroria.core.db.DbEntity;
import com.obroria.core.db.Table;
import com.obroria.core.util.DateUtil;

@Table(name = "UriUsage")
public class UriUsage extends DbEntity {
	@Column(name = "uri")
	public String uri;
	@Column(name = "date")
	public long date;
	@Column(name = "sendBytes")
	public long sendBytes;
	@Column(name = "receiveBytes")
	public long receiveBytes;
	@Column(name = "totalBytes")
	public long totalBytes;
	@Column(name = "requestCount")
	public int requestCount;
	
	@Override
	public String toString() {
		// The date prints as yyyy-MM-dd, dropping the time of day.
		return "uri: "+uri+", date: "+DateUtil.formatTime(date, "yyyy-MM-dd")+", sendBytes: "+sendBytes+", receiveBytes: "+receiveBytes+", totalBytes: "+totalBytes+", requestCount: "+requestCount;
	}
}
