/*
 * Runs every statement of a SQL script on one connection, as split at semicolons by the SqlPro
 * splitter, and returns the rows of the last statement as a list of maps. When tags are enabled, a
 * "# TAG name" line inside a statement calls the callback before that statement runs, passing a
 * Helper bound to the same connection. A "# PRINT" line makes an earlier statement run as a query
 * and log its rows. Connections come from Spring's DataSourceUtils, and each row is mapped by
 * reflectively calling mapRow on the configured resolver.
 */
package cn.galvalin.query;

import cn.galvalin.query.config.QueryProConfig;
import cn.galvalin.query.resolver.QSR;
import cn.galvalin.query.util.DatePro;
import cn.galvalin.query.util.SqlLog;
import cn.galvalin.query.util.ext.EntityProxy;
import cn.galvalin.query.util.ext.SqlPro;
import cn.galvalin.query.util.log.Log;
import cn.galvalin.query.util.log.LogFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * sql 批量执行器，会执行sql中所有语句，并把最后一个的查询结果返回。这对于某一些有确定依赖项的复杂查询来说非常方便。
 */
public class BatchQuery {
    private static final Log log = LogFactory.getLog(BatchQuery.class);
    /**
     * Callback given the open connection. Its SQLException passes straight through withConnection
     * to the caller.
     */
    interface UseConnection<T> {
        T use(Connection connection) throws SQLException;
    }

    /**
     * Lets SQL lambdas throw SQLException, which withLog then rethrows wrapped in a
     * RuntimeException.
     */
    private interface RunSQL<T> {
        T run() throws SQLException;
    }

    /**
     * Operations handed to tag callbacks. The implementation built in query runs every call on the
     * script's own connection, so its changes share that connection's transaction state.
     */
    public interface Helper {
        List<Map<String, Object>> query(@Language("SQL") String sql);

        default void exec(@Language("SQL") String sql) {
            exec(sql, true);
        }

        void exec(@Language("SQL") String sql, boolean withLog);

        /**
         * Builds a single DELETE ... IN statement from the keys, each rendered by toSqlString, and
         * runs it unlogged. For example, keys 1 and "a" give "in (1, 'a')".
         */
        default void removeByPrimaryKey(String table, String keyColumn, Object... keys) {
            exec(
                    "DELETE FROM " + table + " WHERE " + keyColumn + " in (" + Arrays.stream(keys)
                            .map(BatchQuery::toSqlString)
                            .collect(Collectors.joining(", ")) + ")",
                    false
            );
        }

        /**
         * Groups rows that produce identical SET text, so each distinct change becomes one UPDATE
         * with all of its key values in a single IN list. Columns the table lacks are dropped from
         * the SET text.
         */
        default void update(
                String table,
                String keyColumn,
                Collection<? extends Map<String, ?>> rows
        ) {
            // Maps the SET clause text to the rendered key values of the rows that produce it.
            Map<String, List<String>> updateSetPartMapIds = new HashMap<>();
            // Reads the "Field" column of SHOW COLUMNS as the set of real column names.
            Set<String> columns = query("show columns from " + table).stream()
                    .map(row -> row.get("Field").toString())
                    .collect(Collectors.toSet());

            for (Map<String, ?> row : rows) {
                String primaryKeyValue = null;
                StringBuilder setSqlPart = new StringBuilder();

                boolean first = true;
                for (Map.Entry<String, ?> columnAndValue : row.entrySet()) {
                    String column = columnAndValue.getKey();
                    Object value = columnAndValue.getValue();

                    // The key value goes only into the WHERE list, never into SET.
                    if (keyColumn.equals(column)) {
                        primaryKeyValue = value == null ? null : toSqlString(value);
                        continue;
                    }

                    if (!columns.contains(column))
                        continue;

                    if (first) {
                        first = false;
                    } else {
                        setSqlPart.append(',');
                    }
                    // Example: row {id:5, name:"a", age:3} with key "id" gives
                    // "`name`='a',`age`=3", in the map's iteration order.
                    setSqlPart.append("`").append(column).append("`=").append(toSqlString(value));
                }

                // A row with no settable column is skipped entirely. A key value is required only
                // when there is something to set.
                if (!first) {
                    if (primaryKeyValue == null) {
                        log.info("{0}", row);
                        throw new RuntimeException("找不到主键，无法更新");
                    }
                    // Rows {id:1,age:3} and {id:2,age:3} both produce "`age`=3" and collect the
                    // ids ["1","2"].
                    updateSetPartMapIds.computeIfAbsent(setSqlPart.toString(), key -> new ArrayList<>()).add(primaryKeyValue);
                }
            }

            for (Map.Entry<String, List<String>> updateSetPartAndIds : updateSetPartMapIds.entrySet()) {
                String setPart = updateSetPartAndIds.getKey();
                String ids = String.join(",", updateSetPartAndIds.getValue());
                // For that group this runs "update t set `age`=3 where id in (1,2)".
                exec("update " + table + " set " + setPart + " where " + keyColumn + " in (" + ids + ")", false);
            }
        }

        /**
         * Always throws, whatever the input.
         */
        default void insert(
                String table,
                Collection<? extends Map<String, ?>> rows
        ) {
            throw new RuntimeException("暂不支持");
        }
    }

    /**
     * Renders a value as a SQL literal. Null becomes null, numbers stay unquoted, and Date and
     * TemporalAccessor values become quoted yyyy-MM-dd strings, so only their date part is
     * written.
     */
    private static String toSqlString(Object object) {
        if (object == null) {
            return "null";
        } else if (object instanceof Number) {
            return object.toString();
        } else if (object instanceof Date) {
            return "'" + DatePro.format("yyyy-MM-dd", (Date) object) + "'";
        } else if (object instanceof TemporalAccessor) {
            return "'" + DatePro.format("yyyy-MM-dd", (TemporalAccessor) object) + "'";
        } else {
            // escape backslashes and quotes so the value stays inside the string literal
            return "'" + object.toString().replace("\\", "\\\\").replace("'", "''") + "'";
        }
    }

    /**
     * 执行sql，并且提供对#TAG的监听。
     * @param sqlScript sql内容
     * @param dataSource 数据源
     * @return sql查询结果
     * @throws SQLException
     */
    public static List<Map<String, Object>> query(
            @Language("SQL") String sqlScript,
            DataSource dataSource,
            @NotNull BiConsumer<String, Helper> onTag
    ) throws SQLException {
        // Enables tag scanning, so the callback is invoked for every TAG line.
        return query(sqlScript, dataSource, true, onTag);
    }

    public static List<Map<String, Object>> query(
            @Language("SQL") String sqlScript,
            DataSource dataSource
    ) throws SQLException {
        // Disables tag scanning, so TAG and PRINT lines have no effect and the null callback is
        // never reached.
        return query(sqlScript, dataSource, false, null);
    }

    /**
     * Because matches() needs the whole line to fit, "# TAG load users" yields "load users" while
     * a line with text before the '#' does not match.
     */
    private static final Pattern onTagPattern = Pattern.compile("#\\s*TAG\\s+(.+)");
    /**
     * Matches a line holding only the PRINT marker, with optional spaces after it.
     */
    private static final Pattern printPattern = Pattern.compile("#\\s*PRINT\\s*");

    /**
     * Runs the statement inside SqlLog.withQuery with no parameters, turning SQLException into
     * RuntimeException so it can cross the non-throwing lambda.
     */
    private static <T> T withLog(String sql, RunSQL<T> runSQL) {
        return SqlLog.withQuery(log, sql, new Object[0], () -> {
            try {
                return runSQL.run();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static List<Map<String, Object>> query (
            @Language("SQL") String sqlScript,
            DataSource dataSource,
            boolean withTags,
            BiConsumer<String, Helper> onTagCallback
    ) throws SQLException {
        List<String> sqlList = SqlPro.of(sqlScript).splitter().bySemicolon().split();

        // An empty script returns an empty list without opening a connection.
        if (sqlList.isEmpty()) {
            return new ArrayList<>();
        }

        return withConnection(dataSource, connection -> {
            Helper helper = new Helper() {
                @Override
                public List<Map<String, Object>> query(@Language("SQL") String sql) {
                    return withLog(sql, () -> {
                        try (Statement statement = connection.createStatement();
                             ResultSet resultSet = statement.executeQuery(sql)) {
                            return parseResultSet(resultSet);
                        }
                    });
                }

                @Override
                public void exec(@Language("SQL") String sql, boolean withLog) {
                    // Both branches rethrow failures as RuntimeException. Only the logged branch
                    // goes through SqlLog.
                    if (withLog) {
                        withLog(sql, () -> {
                            try (Statement statement = connection.createStatement()) {
                                return statement.execute(sql);
                            }
                        });
                    } else {
                        try (Statement statement = connection.createStatement()) {
                            statement.execute(sql);
                        } catch (SQLException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            };
            int lastIndex = sqlList.size() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                String sql = sqlList.get(i);
                boolean print = false;

                // Tag callbacks fire in line order before the statement itself runs, so any
                // changes they make are already in place when it executes.
                if (withTags) {
                    for (String line : sql.split("\n")) {
                        Matcher matcher = onTagPattern.matcher(line);
                        if (matcher.matches()) {
                            onTagCallback.accept(matcher.group(1), helper);
                        }
                        Matcher printMatcher = printPattern.matcher(line);
                        if (printMatcher.matches()) {
                            print = true;
                        }
                    }
                }

                // Intermediate statements without PRINT run through execute(), and their results
                // are discarded.
                if (i != lastIndex && !print) {
                    withLog(sql, () -> {
                        try (Statement statement = connection.createStatement()) {
                            statement.execute(sql);
                        }
                        return null;
                    });
                } else {
                    // The last statement and any printed statement must be queries, because
                    // executeQuery is used here.
                    List<Map<String, Object>> result = withLog(sql, () -> {
                        try (Statement statement = connection.createStatement();
                             ResultSet resultSet = statement.executeQuery(sql)) {
                            return parseResultSet(resultSet);
                        } catch (SQLException e) {
                            String message = e.getMessage();
                            // A driver message about data manipulation is rethrown as a clearer
                            // error. This also applies to a printed intermediate statement.
                            if (message != null && message.contains("Can not issue data manipulation statements with")) {
                                throw new RuntimeException("last sql of sql statements must be select only sql.", e);
                            } else {
                                // Other SQLExceptions leave here unchanged and are wrapped by
                                // withLog.
                                throw e;
                            }
                        }
                    });
                    if (print) {
                        log.info("batch query print: {0}", result);
                    }
                    // A printed intermediate statement only logs its rows, and the loop then moves
                    // on.
                    if (i == lastIndex) {
                        return result;
                    }
                }
            }
            // The loop returns at lastIndex because the last statement always takes the query
            // branch, so control never gets here.
            throw new RuntimeException("不可达代码");
        });
    }

    /**
     * Builds one map per row, reusing a single HashMap proxy across all rows. The first row that
     * fails to convert is logged and aborts the whole result.
     */
    private static List<Map<String, Object>> parseResultSet(
            ResultSet resultSet
    ) throws SQLException {
        List<Map<String, Object>> results = new ArrayList<>();

        EntityProxy<HashMap> proxy = EntityProxy.fromClass(HashMap.class);
        while (resultSet.next()) {
            try {
                results.add(getCurrentRowForResultSet(proxy, resultSet));
            } catch (Exception e) {
                log.warn("result set转换失败", e);
                throw new RuntimeException("result set转换失败: " + e.getMessage(), e);
            }
        }

        return results;
    }

    private static Map<String, Object> getCurrentRowForResultSet(EntityProxy<?> proxy, ResultSet resultSet) throws InvocationTargetException, IllegalAccessException {
        // The resolver and its mapRow method are looked up again for every row. Only methods
        // declared on the resolver's runtime class are searched, and the first one named mapRow is
        // used. That method must accept the proxy and the ResultSet, and setAccessible lets it be
        // non-public.
        QSR resolver = QueryProConfig.computed.queryStructureResolver();
        Method[] methods = resolver.getClass().getDeclaredMethods();
        Optional<Method> method = Arrays.stream(methods).filter(m -> "mapRow".equals(m.getName())).findFirst();
        if (!method.isPresent()) {
            throw new RuntimeException("找不到同名的方法mapRow");
        }
        Method mapRowMethod = method.get();
        mapRowMethod.setAccessible(true);
        Object result = mapRowMethod.invoke(resolver, proxy, resultSet);
        return (Map<String, Object>) result;
    }

    /**
     * Inside an active Spring transaction, the transaction-bound connection is used and left open
     * for the transaction to finish. Otherwise the connection is closed once the callback returns.
     */
    private static <T> T withConnection(DataSource dataSource, UseConnection<T> useConnection) throws SQLException {
        if (TransactionSynchronizationManager.isActualTransactionActive()) {
            return useConnection.use(DataSourceUtils.getConnection(dataSource));
        }
        try (Connection connection = DataSourceUtils.getConnection(dataSource)) {
            return useConnection.use(connection);
        }
    }
}
