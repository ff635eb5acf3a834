package cc.talrilin.a.requestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** The screens map the HTTP code through getType and count on an unknown code landing in onError. */
public class ResponseCodeTest {

    @Test
    public void knownCodesMapAndAnUnknownCodeThrows() {
        assertEquals(ResponseCode.successful, ResponseCode.getType(200));
        assertEquals(ResponseCode.tokenInvalid, ResponseCode.getType(301));
        assertThrows(IllegalArgumentException.class, () -> ResponseCode.getType(203));
        assertThrows(IllegalArgumentException.class, () -> ResponseCode.getType(404));
    }
}
