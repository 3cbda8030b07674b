/*
 * Drives the app's NetworkService against a server that AppRun starts for each test with one
 * account; the server is stopped after the test. The tests cover how the account plan follows what
 * the server reports. They also cover a full measurement upload (values, exercise, finish)
 * followed by fetching its analysis, and recovery after the server drops sessions. The await and
 * failure helpers block on each Single or Completable for up to 20 s. They return its single
 * value, check that it completed, or return the type of its NetworkException.
 */
package com.rennomex.hrv.services.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.services.network.NetworkException.Type;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.dto.analysis.AnalysisActivityDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisGroupType;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.tools.FormatUtils;
import com.rennomex.hrv.ui.AppRun;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LocalNetworkService, as HRVApplication builds it, against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class LocalNetworkServiceTest {
    private HrvServer server;
    private NetworkService network;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Started after the reset and before the service is fetched; the account begins on the
        // free plan.
        server = AppRun.startServer();
        network = ((HRVApplication) RuntimeEnvironment.getApplication()).getNetworkService();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void planIsFreeUntilTheServerReportsItPaid() throws Exception {
        await(network.login(AppRun.USER, AppRun.PASSWORD));
        // On the free plan, creating a measurement with two values fails with
        // NotEnoughUploadCredits.
        assertEquals(Type.NotEnoughUploadCredits, failure(network.createMeasurement(new Date(), values(new Date(), 0, 2))));
        server.setPlan(AppRun.USER, "Infinity", "2027-01-31");
        // After the server reports "Infinity", the plan maps to FLATRATE. Its end date is parsed
        // with the app's standard saving date format, and the service also keeps the plan for
        // getAccountPlan.
        Pair<AccountPlan, Date> plan = await(network.queryAccountPlan());
        assertEquals(AccountPlan.FLATRATE, plan.getFirst());
        assertEquals(FormatUtils.getStandardDateFormatForSaving().parse("2027-01-31"), plan.getSecond());
        assertEquals(AccountPlan.FLATRATE, network.getAccountPlan());
        // A plan reported as "2" maps to DAY_24_H.
        server.setPlan(AppRun.USER, "2", "2027-01-31");
        assertEquals(AccountPlan.DAY_24_H, await(network.queryAccountPlan()).getFirst());
    }

    @Test
    public void uploadsAMeasurementAndFetchesItsAnalysis() {
        // The paid plan is set before login, and a null end date is passed.
        server.setPlan(AppRun.USER, "Infinity", null);
        await(network.login(AppRun.USER, AppRun.PASSWORD));
        // A fixed begin lets the analysis dates be compared exactly.
        Date begin = new Date(1_800_000_000_000L);
        // values(begin, 0, 300) gives seconds 0 to 299. uploadHrmValues then adds seconds 300 to
        // 599, so the last value is at 599 s and measurementEnd is begin + 599000.
        Pair<Long, List<HrmEntity>> created = await(network.createMeasurement(begin, values(begin, 0, 300)));
        long id = created.getFirst();
        assertTrue(created.getSecond().get(299).isUploaded());
        assertTrue(await(network.uploadHrmValues(id, begin, values(begin, 300, 600))).get(299).isUploaded());

        ExerciseEntity exercise = new ExerciseEntity("sport", "Sport", begin.getTime());
        // Local id 7: getExerciseServerIdMap must map this id to the server id returned by
        // uploadExercise.
        exercise.setId(7);
        Date end = new Date(begin.getTime() + 600_000);
        Long serverId = await(network.uploadExercise(id, false, begin, exercise, end)).getServerId();
        assertNotNull(serverId);
        assertEquals(Collections.singletonMap(7L, serverId), await(network.getExerciseServerIdMap(id, false)));
        await(network.finishMeasurement(id, end));

        // the stand-in's rule: RR 980/1020 ms alternating gives RMSSD 40, score_10 = 1 + 9 * 0.4
        AnalysisDto analysis = await(network.reloadAnalysisAndHeartfire(id));
        assertEquals(begin, analysis.measurementBegin);
        assertEquals(new Date(begin.getTime() + 599_000), analysis.measurementEnd);
        AnalysisActivityDto activity = analysis.activities.get(0);
        assertEquals(serverId.longValue(), activity.id);
        assertEquals(AnalysisGroupType.sport, activity.groupType);
        assertEquals(4.6, activity.score10, 0.001);
        assertEquals(40, activity.healthIndices.get(0).absoluteValue, 0.001);
        assertEquals(3.4, activity.performanceSteps.get(0).score, 0.001);
        assertEquals('P', analysis.heartFireImage[1]);
    }

    @Test
    public void unauthorizedStartsANewLogin() {
        await(network.login(AppRun.USER, AppRun.PASSWORD));
        // Once the sessions are dropped, the next call fails with Unauthorized and the service
        // logs in again by itself. This happens in the background, so the test polls until the
        // profile has been requested twice and then expects exactly two login requests.
        server.dropSessions();
        assertEquals(Type.Unauthorized, failure(network.queryAccountPlan()));
        TestSupport.waitUntil(() -> Collections.frequency(server.getRequests(), "GET /api/profiles.json") == 2);
        assertEquals(2, Collections.frequency(server.getRequests(), "POST /users/login/portal.json"));
        // After the new login a profile query succeeds, and the returned profile has a null id.
        assertNull(await(network.queryProfile()).id);
    }

    /** One value a second from the start's second {@code from} to before {@code to}. */
    private static List<HrmEntity> values(Date begin, int from, int to) {
        List<HrmEntity> values = new ArrayList<>();
        for (int s = from; s < to; s++) {
            // The RR interval alternates between 980 and 1020 ms on even and odd seconds, the
            // pattern the analysis check relies on.
            values.add(new HrmEntity(begin.getTime() + s * 1000L, "Belt", "AA:BB", 16, 60, new int[] {s % 2 == 0 ? 980 : 1020}));
        }
        return values;
    }

    private static <T> T await(Single<T> single) {
        // If nothing arrives within 20 s, the test fails instead of hanging; exactly one value and
        // no error are required.
        TestObserver<T> observer = single.test().awaitDone(20, TimeUnit.SECONDS);
        observer.assertNoErrors().assertValueCount(1);
        return observer.values().get(0);
    }

    private static void await(Completable completable) {
        completable.test().awaitDone(20, TimeUnit.SECONDS).assertComplete();
    }

    private static Type failure(Single<?> single) {
        TestObserver<?> observer = single.test().awaitDone(20, TimeUnit.SECONDS);
        observer.assertError(NetworkException.class);
        // Returns only the first error's type, so tests compare kinds of failure rather than
        // messages.
        return ((NetworkException) observer.errors().get(0)).type;
    }
}
