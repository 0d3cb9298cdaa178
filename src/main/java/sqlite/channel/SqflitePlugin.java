/*
 * Serves the sqflite method channel. openDatabase opens or creates a database file and answers
 * with a numeric id, which every later call names. The other supported methods run against the
 * database for that id, and batch runs a list of operation maps in order through the same run
 * method. run binds the arguments, executes the statement kind that the operation names and
 * reports either success or the SQL error. Detaching closes every open database.
 */
package sqlite.channel;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.unionpay.utils.b_2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sqflite channel: opens databases by path and runs the SQL operations that Dart sends on the
 * platform SQLite, one call at a time (MethodCallRequest) or as a batch (one MapMethodCall each).
 */
public final class SqflitePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.tekartik.sqflite";
    /**
     * Holds the open databases by id. Ids come from lastId, which counts up from 1 and never
     * reuses a value, so a closed id stays unknown.
     */
    private final Map<Integer, SQLiteDatabase> databases = new HashMap<>();
    private int lastId;
    private Context context;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Removes the handler before closing, so no new call reaches a database that is being
        // closed.
        channel.setMethodCallHandler(null);
        for (SQLiteDatabase db : databases.values()) {
            db.close();
        }
        databases.clear();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MethodCallRequest request = new MethodCallRequest(call, result);
        switch (call.method) {
            case "openDatabase": {
                String path = call.argument("path");
                // An absolute path is used as given; any other path resolves under the app's
                // database directory, and its parent folders are created first. Opening the same
                // path twice gives two ids.
                File file = path.startsWith("/") ? new File(path) : context.getDatabasePath(path);
                file.getParentFile().mkdirs();
                databases.put(++lastId, SQLiteDatabase.openOrCreateDatabase(file, null));
                Map<String, Object> opened = new HashMap<>();
                opened.put("id", lastId);
                result.success(opened);
                return;
            }
            case "closeDatabase":
            case "execute":
            case "query":
            case "insert":
            case "update":
            case "batch":
                break;
            // Any other method name is answered as not implemented and touches no database.
            default:
                result.notImplemented();
                return;
        }
        // An id with no open database, including one already closed, is answered with a
        // database_closed error naming that id.
        SQLiteDatabase db = databases.get((Integer) request.c("id"));
        if (db == null) {
            request.f().error("database_closed " + request.c("id"), null);
        } else if ("closeDatabase".equals(call.method)) {
            databases.remove((Integer) request.c("id")).close();
            result.success(null);
        } else if ("batch".equals(call.method)) {
            batch(db, request);
        } else {
            run(db, request);
        }
    }

    /** Runs each operation of the batch; a failed one ends the batch unless continueOnError. */
    private static void batch(SQLiteDatabase db, MethodCallRequest request) {
        boolean noResult = request.e();
        boolean continueOnError = Boolean.TRUE.equals(request.c("continueOnError"));
        ArrayList<Object> results = new ArrayList<>();
        // Each operation map shares the batch's noResult setting. When an operation fails without
        // continueOnError, its error becomes the batch's error and later operations do not run.
        // This method opens no transaction, so changes made by earlier operations are not undone
        // here.
        for (Object map : (List<?>) request.c("operations")) {
            MapMethodCall operation = new MapMethodCall((Map) map, noResult);
            if (run(db, operation)) {
                operation.addResultTo(results);
            } else if (continueOnError) {
                operation.addErrorTo(results);
            } else {
                request.f().error((String) operation.resultHolder.errorMessage, operation.resultHolder.errorData);
                return;
            }
        }
        // With noResult, the batch answers null instead of the collected list.
        request.f().success(noResult ? null : results);
    }

    /** Runs one operation and reports its outcome to it; false when SQLite refused it. */
    static boolean run(SQLiteDatabase db, b_2 operation) {
        String sql = (String) operation.c("sql");
        List<?> arguments = (List<?>) operation.c("arguments");
        Object[] values = arguments == null ? new Object[0] : arguments.toArray();
        Object value = null;
        try {
            if ("query".equals(operation.d())) {
                value = query(db, sql, values);
            } else {
                SQLiteStatement statement = db.compileStatement(sql);
                try {
                    bind(statement, values);
                    if ("insert".equals(operation.d())) {
                        // executeInsert gives the new row's id and executeUpdateDelete the count
                        // of changed rows. Any other method, such as execute, runs the statement
                        // and reports null.
                        value = statement.executeInsert();
                    } else if ("update".equals(operation.d())) {
                        value = statement.executeUpdateDelete();
                    } else {
                        statement.execute();
                    }
                } finally {
                    statement.close();
                }
            }
        } catch (SQLException e) {
            Map<String, Object> details = new HashMap<>();
            details.put("sql", sql);
            details.put("arguments", arguments);
            operation.f().error(e.getMessage(), details);
            return false;
        }
        operation.f().success(operation.e() ? null : value);
        return true;
    }

    private static Map<String, Object> query(SQLiteDatabase db, String sql, Object[] values) {
        // The cursor factory binds the values to the compiled query before the cursor is built, so
        // numbers and blobs keep their types instead of being bound as strings.
        Cursor cursor = db.rawQueryWithFactory((database, driver, table, query) -> {
            bind(query, values);
            return new SQLiteCursor(driver, table, query);
        }, sql, null, null);
        try {
            List<List<Object>> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                List<Object> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each cell keeps its SQLite type: integers become Long, reals Double, text
                    // String, blobs byte arrays, and NULL null.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row.add(cursor.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: row.add(cursor.getDouble(i)); break;
                        case Cursor.FIELD_TYPE_STRING: row.add(cursor.getString(i)); break;
                        case Cursor.FIELD_TYPE_BLOB: row.add(cursor.getBlob(i)); break;
                        default: row.add(null);
                    }
                }
                rows.add(row);
            }
            Map<String, Object> result = new HashMap<>();
            // Column names are returned even when no row matched; rows is then empty.
            result.put("columns", Arrays.asList(cursor.getColumnNames()));
            result.put("rows", rows);
            return result;
        } finally {
            cursor.close();
        }
    }

    private static void bind(SQLiteProgram program, Object[] values) {
        // Placeholders are 1-based, and the type checks run in order. For [null, 3, 2.5, true,
        // "a"] the binds are null at 1, long 3 at 2, double 2.5 at 3, long 1 at 4 and the string
        // "a" at 5. Any other type binds its toString.
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v == null) program.bindNull(i + 1);
            else if (v instanceof byte[]) program.bindBlob(i + 1, (byte[]) v);
            else if (v instanceof Double || v instanceof Float) program.bindDouble(i + 1, ((Number) v).doubleValue());
            else if (v instanceof Number) program.bindLong(i + 1, ((Number) v).longValue());
            else if (v instanceof Boolean) program.bindLong(i + 1, (Boolean) v ? 1 : 0);
            else program.bindString(i + 1, v.toString());
        }
    }
}
