package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hiddify.hiddify.Host;
import com.squareup.wire.m_2;
import io.sentry.C1_2;
import io.sentry.L0_2;
import io.sentry.U_2;
import io.sentry.android.core.internal.gestures.f_2;
import io.sentry.j0_2;
import io.sentry.protocol.E_2;
import io.sentry.protocol.t_2;
import io.sentry.vendor.gson.stream.a_2;
import json.ValueDeserializer;

import java.io.StringReader;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    static final C1_2 OPTIONS = new C1_2("https://pub@errors.invalid/1", "1.0", "prod");

    @Test
    public void scopeCallbacksCopyBindOrHandOn() throws Exception {
        L0_2 scope = new L0_2();
        scope.b = new E_2("vip");
        scope.r = new t_2(UUID.randomUUID());
        AtomicReference<Object> user = new AtomicReference<>();
        AtomicReference<Object> replay = new AtomicReference<>();
        new MultiCallback(user, 8, replay).a(scope);
        assertSame(scope.b, user.get());
        assertSame(scope.r, replay.get());

        U_2 checkout = new U_2("checkout");
        new MultiCallback(new f_2(OPTIONS), 11, checkout).a(scope);
        new MultiCallback(new f_2(OPTIONS), 11, new U_2("other")).a(scope);
        assertSame(checkout, scope.a);
        assertEquals("Transaction 'other' won't be bound to the Scope since there's one already in there.", ShadowLog.getLogsForTag("Sentry").get(0).msg);

        scope.tags.put("k", "v");
        Host.Reply reply = new Host.Reply();
        new MultiCallback("k", 3, reply).a(scope);
        assertEquals("success null", reply.await(0));
        assertTrue(scope.tags.isEmpty());
    }

    /** A reader placed inside an array, where a value is read. */
    static j0_2 inArray(String json) throws Exception {
        j0_2 reader = new j0_2(new StringReader(json));
        ((a_2) reader.U).reader.beginArray();
        return reader;
    }

    @Test
    public void valueReaderTakesStringsAndPassesOtherErrorsOn() throws Exception {
        assertEquals("text", new MultiCallback(new ValueDeserializer(), 9, inArray("[\"text\"]")).c());
        MultiCallback array = new MultiCallback(new ValueDeserializer(), 9, inArray("[[1]]"));
        assertThrows(IllegalStateException.class, array::c);
    }

    @Test
    public void baggageIsFilledOnceAndLeavesAnEmptyReplayIdOut() {
        L0_2 scope = new L0_2();
        scope.b = new E_2("vip");
        scope.r = new t_2(new UUID(1, 2));
        m_2 target = new m_2();
        new MultiCallback(OPTIONS, 9, scope).e(target);
        HeaderBuilder baggage = (HeaderBuilder) target.W;
        String filled = "{sentry-trace_id=" + scope.q.U_3 + ", sentry-public_key=pub, sentry-release=1.0, sentry-environment=prod, "
                + "sentry-replay_id=00000000000000010000000000000002, sentry-user_segment=vip, sentry-transaction=null, sentry-sample_rate=null, sentry-sampled=null}";
        assertEquals(filled, baggage.values.toString());
        scope.b = null;
        new MultiCallback(OPTIONS, 9, scope).e(target);
        assertSame(baggage, target.W);
        assertEquals(filled, baggage.values.toString());

        m_2 empty = new m_2();
        scope.r = t_2.U;
        new MultiCallback(OPTIONS, 9, scope).e(empty);
        assertEquals("{sentry-trace_id=" + scope.q.U_3 + ", sentry-public_key=pub, sentry-release=1.0, sentry-environment=prod, "
                + "sentry-user_segment=null, sentry-transaction=null, sentry-sample_rate=null, sentry-sampled=null}", ((HeaderBuilder) empty.W).values.toString());
    }
}
