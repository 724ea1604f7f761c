/*
 * Database entity mapped to the GlobalUsage table, with no columns of its own.
 */
package com.obroria.core.traffic;

import com.obroria.core.db.DbEntity;
import com.obroria.core.db.Table;

@Table(name = "GlobalUsage")
public class GlobalUsage extends DbEntity {
}
