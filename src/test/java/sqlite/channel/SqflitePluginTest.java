/*
 * Sends sqflite method calls through DartSide as JSON and checks the single reply line each call
 * produces: "reply", the channel, the method, success or error, then the payload. Both tests open
 * a database first and use the id 1 it returns. BAD inserts into a table no test creates, so it
 * fails with sqlite_error.
 */
package sqlite.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqflitePluginTest {
    private static final String CHANNEL = "com.tekartik.sqflite";
    private static final String BAD = "{\"method\":\"insert\",\"sql\":\"INSERT INTO missing VALUES (?)\",\"arguments\":[1]}";
    private final List<String> lines = new ArrayList<>();
    /**
     * Every line DartSide emits is appended here; call clears the list first and expects exactly
     * one reply per call.
     */
    private final DartSide app = new DartSide(lines::add);

    private String call(String method, String json) throws Exception {
        lines.clear();
        app.call(CHANNEL, method, json);
        assertEquals(1, lines.size());
        return lines.get(0);
    }

    @Test
    public void batchAnswersAResultAndAnErrorEntryPerOperation() throws Exception {
        assertEquals("reply " + CHANNEL + " openDatabase success {\"id\":1}", call("openDatabase", "{\"path\":\"t.db\"}"));
        call("execute", "{\"id\":1,\"sql\":\"CREATE TABLE t (id INTEGER PRIMARY KEY, name TEXT)\"}");
        // continueOnError keeps the batch running past the failing third operation. The reply
        // therefore holds one entry per operation: the insert's row id 1, the query's columns and
        // rows, then an error object.
        String reply = call("batch", "{\"id\":1,\"continueOnError\":true,\"operations\":["
                + "{\"method\":\"insert\",\"sql\":\"INSERT INTO t (name) VALUES (?)\",\"arguments\":[\"a'b\"]},"
                + "{\"method\":\"query\",\"sql\":\"SELECT name FROM t WHERE id = ?\",\"arguments\":[1]}," + BAD + "]}");
        assertTrue(reply, reply.startsWith("reply " + CHANNEL + " batch success [{\"result\":1},"
                + "{\"result\":{\"columns\":[\"name\"],\"rows\":[[\"a'b\"]]}},{\"error\":{\"code\":\"sqlite_error\","));
        assertTrue(reply, reply.contains("no such table: missing"));
    }

    @Test
    public void aFailedOperationEndsTheBatchAndAnUnknownIdIsAnError() throws Exception {
        call("openDatabase", "{\"path\":\"u.db\"}");
        // Without continueOnError, the single failure turns the whole batch reply into an error.
        String reply = call("batch", "{\"id\":1,\"operations\":[" + BAD + "]}");
        assertTrue(reply, reply.startsWith("reply " + CHANNEL + " batch error sqlite_error no such table: missing"));
        // Id 7 was never opened, so the query is refused with database_closed followed by that id.
        assertEquals("reply " + CHANNEL + " query error sqlite_error database_closed 7",
                call("query", "{\"id\":7,\"sql\":\"SELECT 1\"}"));
    }
}
