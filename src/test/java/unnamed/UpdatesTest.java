/*
 * Robolectric tests of update reaping, roll-back handling and the database write task, on an
 * UpdatesDatabase with asset files in a temporary folder. The helper u inserts an update together
 * with its asset rows and empty files, so tests can check both rows and files after reaping.
 * resolve runs resolveLoadResult with a fresh SelectionPolicy.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import expo.modules.updates.db.UpdatesDatabase;
import java.io.File;
import java.util.*;
import kotlin.coroutines.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The id under which applying a roll-back writes the embedded update row.
     */
    static final UUID X = UUID.fromString("7d4f2c1e-3b5a-4e6f-8a9b-0c1d2e3f4a5b");
    Context ctx = RuntimeEnvironment.getApplication();
    UpdatesConfig cfg = new UpdatesConfig("s", true);
    UpdatesDatabase db;
    File dir;

    @Before public void setUp() throws Exception {
        db = new UpdatesDatabase(ctx, null);
        dir = tmp.newFolder("u");
    }

    @After public void tearDown() { db.getWritableDatabase().close(); }

    int count(String sql) {
        try (android.database.Cursor c = db.getWritableDatabase().rawQuery(sql, null)) { return c.getCount(); }
    }

    /**
     * Adds an update with commit time t and optional branch metadata. For each file it also adds
     * an asset row and an empty file at that path under dir; "../out.js" lands outside dir.
     */
    UpdateRecord u(String scope, long t, UpdateStatus st, String branch, String... files) throws Exception {
        UpdateRecord r = new UpdateRecord(UUID.randomUUID(), new Date(t), scope, st,
                branch == null ? null : new JSONObject("{\"metadata\":{\"branch\":\"" + branch + "\"}}"));
        db.updateDao().insertUpdate(r);
        List<AssetRecord> as = new ArrayList<>();
        for (String f : files) {
            as.add(new AssetRecord(f, null, f, false));
            File p = new File(dir, f);
            p.getParentFile().mkdirs();
            p.createNewFile();
        }
        db.assetDao().insertAssets(as, r);
        return r;
    }

    Set<UUID> ids() {
        Set<UUID> s = new HashSet<>();
        for (UpdateRecord r : db.updateDao().loadAllUpdates()) s.add(r.id);
        return s;
    }

    void reap(UpdateRecord launched, int keep) {
        NativeUtils.reapOldUpdates(cfg, db, dir, launched, new ReaperOptions(new ReaperPolicy(keep)));
    }

    ApplyResult resolve(UpdatesConfig c, UpdateRecord launched, LoadResult lr) {
        // This continuation ignores resumption, so the result must come straight back from the
        // call for the cast to ApplyResult.
        Continuation<Object> k = new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object o) {}
        };
        return (ApplyResult) new KindTag(0).resolveLoadResult(ctx, c, new UpdatesLog(), db, new SelectionPolicy(), dir, launched, lr, k);
    }

    /**
     * Trace with keep 2 in scope s: launched u3 stays and the next newest, u2, takes the second
     * slot. That removes u1 along with its file and asset row, while the embedded e and u0 from
     * scope x are left alone.
     */
    @Test public void reapSupersededUpdates() throws Exception {
        UpdateRecord u1 = u("s", 1000, UpdateStatus.READY, null, "a1.js"), u2 = u("s", 2000, UpdateStatus.READY, null),
                u3 = u("s", 3000, UpdateStatus.READY, null, "a3.js"), e = u("s", 500, UpdateStatus.EMBEDDED, null),
                u0 = u("x", 100, UpdateStatus.READY, null);
        reap(u3, 2);
        assertEquals(new HashSet<>(Arrays.asList(u0.id, u2.id, u3.id, e.id)), ids());
        assertFalse(new File(dir, "a1.js").exists());
        assertTrue(new File(dir, "a3.js").exists());
        assertEquals(0, count("SELECT 1 FROM assets WHERE key='a1.js'"));
    }

    @Test public void reapGuardsNoLaunchAndUnsafePaths() throws Exception {
        // Reaping with no launched update deletes nothing. With l and keep 1, old is removed along
        // with both of its asset rows, but only d/b.js is deleted from disk; ../out.js, outside
        // dir, stays.
        UpdateRecord old = u("s", 1000, UpdateStatus.READY, null, "../out.js", "d/b.js"), l = u("s", 3000, UpdateStatus.READY, null);
        reap(null, 1);
        assertEquals(2, ids().size());
        reap(l, 1);
        assertEquals(Collections.singleton(l.id), ids());
        assertTrue(new File(dir, "../out.js").exists());
        assertFalse(new File(dir, "d/b.js").exists());
        assertEquals(0, count("SELECT 1 FROM assets"));
    }

    @Test public void reapWithManifestFilters() throws Exception {
        // A filter row for scope s under which only branch main matches. With keep 3, l, a and b
        // stay and c goes; with keep 2, b goes too.
        db.getWritableDatabase().execSQL("INSERT INTO json_data VALUES (?, ?, ?)", new Object[]{"manifestFilters", "s", "{\"branch\":\"main\"}"});
        UpdateRecord a = u("s", 500, UpdateStatus.READY, "main"), b = u("s", 2000, UpdateStatus.READY, "dev"),
                c = u("s", 1000, UpdateStatus.READY, "dev"), l = u("s", 3000, UpdateStatus.READY, "main");
        reap(l, 3); // the matching A first, then the newest other one fills the slot
        assertEquals(new HashSet<>(Arrays.asList(a.id, b.id, l.id)), ids());
        reap(l, 2);
        assertEquals(new HashSet<>(Arrays.asList(a.id, l.id)), ids());
    }

    /**
     * Launched l is at 3000: a directive at 2000 is refused, and so is one at 4000 when the config
     * flag is false. With the flag true, 4000 applies, returns no record and writes X as EMBEDDED
     * at 4000 in scope s. With nothing launched, 5000 applies and X then shows 5000.
     */
    @Test public void applyRollBackDirective() throws Exception {
        UpdateRecord l = u("s", 3000, UpdateStatus.READY, null);
        assertFalse(resolve(cfg, l, new LoadResult(null, new RollBackDirective(new Date(2000)))).applied);
        assertFalse(resolve(new UpdatesConfig("s", false), l, new LoadResult(null, new RollBackDirective(new Date(4000)))).applied);
        assertNull(db.updateDao().loadUpdateWithId(X));
        ApplyResult r = resolve(cfg, l, new LoadResult(null, new RollBackDirective(new Date(4000))));
        assertTrue(r.applied);
        assertNull(r.updateRecord);
        UpdateRecord x = db.updateDao().loadUpdateWithId(X);
        assertEquals(UpdateStatus.EMBEDDED, x.status);
        assertEquals(4000, x.commitTime.getTime());
        assertEquals("s", x.scopeKey);
        assertTrue(resolve(cfg, null, new LoadResult(null, new RollBackDirective(new Date(5000)))).applied);
        assertEquals(5000, db.updateDao().loadUpdateWithId(X).commitTime.getTime());
    }

    @Test public void normalLoadPassesThrough() throws Exception {
        UpdateRecord up = u("s", 1000, UpdateStatus.READY, null);
        ApplyResult r = resolve(cfg, null, new LoadResult(up, null));
        assertSame(up, r.updateRecord);
        assertFalse(r.applied);
        // A directive that is not a RollBackDirective is ignored, and the update passes through.
        assertSame(up, resolve(cfg, null, new LoadResult(up, "other")).updateRecord);
        assertNull(db.updateDao().loadUpdateWithId(X));
    }

    @Test public void rollBackDecisionAndFilters() throws Exception {
        SelectionPolicy p = new SelectionPolicy();
        UpdateRecord e = new UpdateRecord(X, new Date(1000), "s", UpdateStatus.EMBEDDED, new JSONObject("{\"metadata\":{\"branch\":\"main\"}}"));
        UpdateRecord l = new UpdateRecord(UUID.randomUUID(), new Date(3000), "s", UpdateStatus.READY, new JSONObject("{\"metadata\":{\"branch\":\"dev\"}}"));
        RollBackDirective d2 = new RollBackDirective(new Date(2000));
        JSONObject main = new JSONObject("{\"branch\":\"main\"}");
        // Arguments are directive, embedded, launched and filters. A directive older than the
        // launched update is refused unless the launched update fails the filters. With nothing
        // launched it applies, unless the embedded update fails them.
        assertFalse(p.shouldApplyRollBack(d2, e, l, null));
        assertTrue(p.shouldApplyRollBack(new RollBackDirective(new Date(4000)), e, l, null));
        assertTrue(p.shouldApplyRollBack(d2, e, null, null));
        assertTrue(p.shouldApplyRollBack(d2, e, l, main));
        assertFalse(p.shouldApplyRollBack(d2, l, null, main));
        // A filter key that the metadata lacks still matches, as does no filter at all; a
        // differing value does not.
        assertFalse(FilterMatcher.matches(e, new JSONObject("{\"branch\":\"dev\"}")));
        assertTrue(FilterMatcher.matches(e, new JSONObject("{\"channel\":\"x\"}")));
        assertTrue(FilterMatcher.matches(e, null));
    }

    @Test public void databaseWriteTaskWrites() throws Exception {
        UpdateRecord u1 = u("s", 1000, UpdateStatus.READY, null), u2 = u("s", 2000, UpdateStatus.READY, null),
                u3 = u("s", 3000, UpdateStatus.READY, null);
        // The subclass supplies the SQL and binds each object; execute runs it once per call, and
        // the same task can be used again.
        DatabaseWriteTask t = new DatabaseWriteTask(db) {
            protected String createQuery() { return "DELETE FROM updates WHERE id = ?"; }
            public void bindStatement(SqlStatement s, Object o) { s.bindString(1, ((UpdateRecord) o).id.toString()); }
        };
        t.execute(u1);
        assertEquals(new HashSet<>(Arrays.asList(u2.id, u3.id)), ids());
        t.execute(u3);
        assertEquals(Collections.singleton(u2.id), ids());
    }
}
