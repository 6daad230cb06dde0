/*
 * Checks that Code.enCode, the encoding applied to outgoing request text, changes a JSON request
 * body and that the shared instance's cusDecode restores it exactly.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodeTest {

    @Test
    public void requestParamsReadBackAsTheServerReadsThem() {
        // The name holds a non-ASCII letter, so the round trip also covers characters beyond plain
        // ASCII.
        String json = "{\"user_id\":\"12\",\"pwd\":\"s3cret\",\"language\":\"en\",\"name\":\"Zoë\"}";
        Code.getInstance(); // as ParseHttpRetrunHandler does before it encodes
        String sent = Code.enCode(json);
        assertNotEquals(json, sent);
        assertEquals(json, Code.getInstance().cusDecode(sent));
    }
}
