package cn.galvalin.query

import javax.sql.DataSource

/**
 * What a query carries beside its structure: the DataSource it runs on.
 */
class QueryPayload(val dataSource: DataSource)
