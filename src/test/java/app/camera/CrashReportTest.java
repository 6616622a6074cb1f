package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hiddify.hiddify.Host;
import io.sentry.ITransaction;
import io.sentry.JsonObjectDeserializer;
import io.sentry.JsonObjectReader;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.SentryOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;

import java.io.StringReader;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    static final SentryOptions OPTIONS = new SentryOptions("https://pub@errors.invalid/1", "1.0", "prod");

    @Test
    public void scopeCallbacksCopyBindOrHandOn() throws Exception {
        Scope scope = new Scope();
        scope.user = new User("vip");
        scope.replayId = new SentryId(UUID.randomUUID());
        AtomicReference<Object> user = new AtomicReference<>();
        AtomicReference<Object> replay = new AtomicReference<>();
        new MultiCallback(user, 8, replay).run(scope);
        assertSame(scope.user, user.get());
        assertSame(scope.replayId, replay.get());

        ITransaction checkout = new ITransaction("checkout");
        new MultiCallback(new SentryGestureListener(OPTIONS), 11, checkout).run(scope);
        new MultiCallback(new SentryGestureListener(OPTIONS), 11, new ITransaction("other")).run(scope);
        assertSame(checkout, scope.transaction);
        assertEquals("Transaction 'other' won't be bound to the Scope since there's one already in there.", ShadowLog.getLogsForTag("Sentry").get(0).msg);

        scope.tags.put("k", "v");
        Host.Reply reply = new Host.Reply();
        new MultiCallback("k", 3, reply).run(scope);
        assertEquals("success null", reply.await(0));
        assertTrue(scope.tags.isEmpty());
    }

    /** A reader placed inside an array, where a value is read. */
    static JsonObjectReader inArray(String json) throws Exception {
        JsonObjectReader reader = new JsonObjectReader(new StringReader(json));
        reader.jsonReader.reader.beginArray();
        return reader;
    }

    @Test
    public void valueReaderTakesStringsAndPassesOtherErrorsOn() throws Exception {
        assertEquals("text", new MultiCallback(new JsonObjectDeserializer(), 9, inArray("[\"text\"]")).nextValue());
        MultiCallback array = new MultiCallback(new JsonObjectDeserializer(), 9, inArray("[[1]]"));
        assertThrows(IllegalStateException.class, array::nextValue);
    }

    @Test
    public void baggageIsFilledOnceAndLeavesAnEmptyReplayIdOut() {
        Scope scope = new Scope();
        scope.user = new User("vip");
        scope.replayId = new SentryId(new UUID(1, 2));
        PropagationContext target = new PropagationContext();
        new MultiCallback(OPTIONS, 9, scope).accept(target);
        HeaderBuilder baggage = (HeaderBuilder) target.baggage;
        String filled = "{sentry-trace_id=" + scope.propagationContext.traceId + ", sentry-public_key=pub, sentry-release=1.0, sentry-environment=prod, "
                + "sentry-replay_id=00000000000000010000000000000002, sentry-user_segment=vip, sentry-transaction=null, sentry-sample_rate=null, sentry-sampled=null}";
        assertEquals(filled, baggage.values.toString());
        scope.user = null;
        new MultiCallback(OPTIONS, 9, scope).accept(target);
        assertSame(baggage, target.baggage);
        assertEquals(filled, baggage.values.toString());

        PropagationContext empty = new PropagationContext();
        scope.replayId = SentryId.EMPTY_ID;
        new MultiCallback(OPTIONS, 9, scope).accept(empty);
        assertEquals("{sentry-trace_id=" + scope.propagationContext.traceId + ", sentry-public_key=pub, sentry-release=1.0, sentry-environment=prod, "
                + "sentry-user_segment=null, sentry-transaction=null, sentry-sample_rate=null, sentry-sampled=null}", ((HeaderBuilder) empty.baggage).values.toString());
    }
}
