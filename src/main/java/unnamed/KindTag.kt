/*
 * Bundles several unrelated services in one class, with the kind field choosing how a few members
 * behave: kind 5 turns double arrays into bridge arrays and reports a double-array return type,
 * kind 3 prints as the system file system, and other kinds pass values through unchanged. The bulk
 * is alarm handling: fireAlarm, snoozeAlarm, dismissAlarm, scheduleTestAlarms and scheduleAlarms
 * load the stored alarm list, rewrite it, and save it. They order saving against scheduling so
 * that a failed save never leaves a newly scheduled system alarm without a stored record. These
 * methods lock the instance they are called on, and the companion builds their JSON status
 * replies. The remaining members cover native-library recovery, file deletion and moves, update
 * roll-backs, package signature checks and type projection helpers.
 */
package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.updates.db.UpdatesDatabase
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves every listed callback interface at once; kind is only consulted by convert,
 * getReturnType and toString, so the other members act the same for every kind.
 */
class KindTag(@JvmField val kind : Int) : ValueConverter, MenuCallback, NeighborProvider,
    LinkErrorRecovery, BitmapListener, IntKeyFunction, FinishCallback, LookupProvider,
    ChannelCallback {
    /**
     * Several members give fixed answers for every kind: lookup returns the shared empty result,
     * openSubMenu declines, and the close, finish, bitmap, result and error callbacks do nothing.
     */
    override fun lookup(request : LookupRequest) : LookupResult = LookupResults.EMPTY
    override fun openSubMenu(menu : MenuModel) : Boolean = false
    /**
     * Only kind 5 converts. A double array becomes a bridge array with the elements pushed in
     * order, so doubleArrayOf(1.0, 2.5) gives [1.0, 2.5]. Null stays null, and for kind 5 any
     * other type fails the cast with ClassCastException.
     */
    override fun convert(value : Any?) : Any? = when (kind) {
        5 -> (value as DoubleArray?)?.let { array -> Arguments.createArray().apply { array.forEach { pushDouble(it) } } }
        else -> value
    }

    override fun closeMenu(menu : MenuModel, allClosing : Boolean) {}
    /**
     * The value must implement IntKeyed, or the cast throws ClassCastException.
     */
    override fun intKeyOf(value : Any) = (value as IntKeyed).intKey()
    override fun onFinished() {}
    /**
     * Yields the classifiers of the class's direct supertypes, dropping those for which
     * classifierOf returns null; the mapping runs lazily while the result is iterated.
     */
    override fun neighbors(value : Any) = (value as ClassModel).let {
        it.typeConstructor().supertypes().asSequence().mapNotNull(Transforms.classifierOf).asIterable()
    }

    override fun onBitmapLoaded(request : ImageRequest, bitmap : Bitmap) {}
    override fun onResult(model : ClassModel, list : ArrayList<*>) {}
    /**
     * Kind 5 reports the double-array type that matches convert's output; every other kind reports
     * a native array buffer.
     */
    override fun getReturnType() =
        when (kind) { 5 -> ValueReturnType.DOUBLE_ARRAY
            else -> ValueReturnType.NATIVE_ARRAY_BUFFER
        }
    /**
     * Only MissingLibraryError is handled, and other link errors give false at once. Every source
     * is visited because map is eager. Bundled sources and non-unpacked sources count as false.
     * For an unpacked source, any() stops at the first library entry whose file is missing from
     * soDirectory, after forcing prepare(2). Example: [bundled, unpacked lacking a.so] maps to
     * [false, true], which logs success and returns true.
     */
    override fun recover(e : UnsatisfiedLinkError, sources : Array<out SoSourceBase>) : Boolean =
        if (e !is MissingLibraryError) false
        else {
            Log.e("SoLoader", "Checking /data/data missing libraries.")
            // Every unpacked source is checked; each one missing a library is prepared again.
            val recovered = sources.map { source ->
                if (source is UnpackedSoSource && source !is BundledSoSource)
                    try {
                        source.libraries().any { entry ->
                            val libFile = File(source.soDirectory, entry.name).takeIf(File::exists)
                            // Because && short-circuits, the log and the prepare run only when the
                            // file is missing; let discards the log's Int and yields true.
                            libFile == null && Log.e("SoLoader", "Missing ${entry.name} from ${source.describe()}, will force prepare.")
                                .let { true.also { source.prepare(2) } }
                        }
                    } catch (th: Exception) {
                        Log.e("SoLoader", "Encountered an exception while recovering from /data/data failure ", th)
                        // map's lambda is inline, so this return leaves recover itself, and any
                        // remaining sources are not checked.
                        return false
                    }
                else false
            }.any { it }
            if (recovered) Log.e("SoLoader", "Successfully recovered from /data/data disk failure.").let { true }
            else Log.e("SoLoader", "No libraries missing from unpacking so paths while recovering /data/data failure")
                .let { false }
        }
    override fun onError(descriptor : MemberDescriptor) {}

    /**
     * Kind 3 uses this fixed label; other kinds fall back to the default identity string.
     */
    override fun toString() : String = when (kind) {
        3 -> "FileSystem.SYSTEM"
        else -> super.toString()
    }

    /**
     * A failed delete counts as success when the file no longer exists, so deleting an absent file
     * passes quietly.
     */
    fun deleteFileOrFail(file : File) {
        if (!file.delete() && file.exists()) IllegalStateHelper.fail("failed to delete ", file)
    }

    /**
     * Deletes depth first, emptying a child directory before deleting it, while the given
     * directory itself is kept. A null listFiles result, meaning the path is not a directory or
     * cannot be listed, goes to the elvis branch; forEach returns Unit, so that branch never
     * follows a completed loop.
     */
    fun deleteContents(file : File) {
        file.listFiles()?.forEach { child ->
            if (child.isDirectory) deleteContents(child)
            when {
                child.delete() -> return@forEach
                else -> {
                    IllegalStateHelper.fail("failed to delete ", child)
                    // forEach is inline, so this return ends the current call and skips the
                    // remaining siblings. A caller one level up then fails to delete the directory
                    // that is still non-empty and stops too.
                    return
                }
            }
        } ?: IllegalStateHelper.fail("not a readable directory: ", file)
    }

    fun fileExists(file : File) = file.exists()

    /**
     * Handles one delivery of the alarm set for triggerAtMs, choosing a branch from the stored
     * record. Example with now fixed: a trigger 10 minutes ago notifies, 45 minutes ago skips
     * ahead silently, and 2 minutes ahead is rescheduled unchanged.
     */
    @Synchronized
    fun fireAlarm(context : Context, alarmId : String, triggerAtMs : Long) {
        val now = System.currentTimeMillis()
        val mutable = AlarmStorage.load(context).toMutableList()
        val index = mutable.indexOfFirst { it.id == alarmId }
        when {
            index < 0 ->
                NotificationCanceler(context).cancel(alarmId.hashCode() and 0x7fffffff, null)
            // The stored record now holds a different time than this delivery, so the delivery is
            // ignored.
            mutable[index].nextTriggerAtMs != triggerAtMs -> {}
            // An expired record, or one whose schedule rejects this time, is deleted and its
            // notification cleared; the save result is not checked here.
            AlarmScheduleMath.isExpired(mutable[index], now) || !AlarmScheduleMath.allowsTriggerAt(mutable[index], triggerAtMs) -> {
                mutable.removeAt(index)
                AlarmStorage.save(context, mutable)
                NotificationCanceler(context).cancel(alarmId.hashCode() and 0x7fffffff, null)
            }
            // A delivery more than one minute early just re-arms the same record, without saving
            // or notifying.
            triggerAtMs > now + 60_000L -> AlarmScheduler.schedule(context, mutable[index])
            // Fired more than 30 minutes ago: move on to the next occurrence without notifying.
            now - triggerAtMs > 1_800_000L -> {
                // One-shot records, and records for which nextTriggerTime finds no time, get 0,
                // which below means no further occurrence.
                val next = when {
                    mutable[index].oneShot -> null
                    else -> AlarmScheduleMath.nextTriggerTime(
                        now,
                        mutable[index].hour,
                        mutable[index].minute,
                        mutable[index].repeatDays
                    )
                } ?: 0L
                when {
                    next > 0L -> mutable[index] = AlarmRecord.copyRecord(mutable[index], next, null, null, 98303)
                    else -> mutable.removeAt(index)
                }
                // The cancel and the reschedule happen only after a successful save, so a failed
                // save leaves the old system state as it was.
                if (AlarmStorage.save(context, mutable)) {
                    NotificationCanceler(context).cancel(alarmId.hashCode() and 0x7fffffff, null)
                    when {
                        next > 0L -> AlarmScheduler.schedule(context, mutable.first { it.id == alarmId })
                    }
                }
            }
            else -> {
                // The next occurrence (0 when there is none) is stored together with triggerAtMs
                // as the fired time, which snoozeAlarm and dismissAlarm later compare against
                // their argument.
                mutable[index] = AlarmRecord.copyRecord(
                    mutable[index],
                    when {
                        mutable[index].oneShot -> null
                        else -> AlarmScheduleMath.nextTriggerTime(
                            now,
                            mutable[index].hour,
                            mutable[index].minute,
                            mutable[index].repeatDays
                        )
                    } ?: 0L,
                    triggerAtMs,
                    null,
                    98303
                )
                // Saving comes first; only then is the next occurrence armed and the fired
                // notification shown, and a failed save skips both.
                if (AlarmStorage.save(context, mutable)) {
                    when {
                        mutable[index].nextTriggerAtMs > 0L -> AlarmScheduler.schedule(context, mutable[index])
                    }
                    AlarmNotifications.showFired(context, mutable[index], triggerAtMs)
                }
            }
        }
    }

    /**
     * Returns false without an embedded update or when the policy rejects the roll-back for the
     * embedded manifest, the launched update and the stored manifest filters. Failures in those
     * steps are outside the try and propagate. Otherwise the embedded update is loaded and stamped
     * with the directive's commit time.
     */
    suspend fun applyRollBack(
        context : Context,
        config : UpdatesConfig,
        logger : UpdatesLog,
        database : UpdatesDatabase,
        policy : SelectionPolicy,
        file : File,
        launched : UpdateRecord?,
        directive : RollBackDirective
    ) : Boolean {
        if (!config.hasEmbeddedUpdate) return false
        val embedded = RuntimeHelpers.readEmbeddedManifest(context, config).toUpdateRecord()
        if (!policy.shouldApplyRollBack(
                directive,
                embedded,
                launched,
                JsonDataStore.loadJson(JsonDataKey.MANIFEST_FILTERS, database, config)
            )
        ) {
            return false
        }
        // The commit time is set on the in-memory record before loading and on the stored record
        // after loading.
        embedded.commitTime = directive.commitTime
        return try {
            val job = DefaultJob()
            // The loader gets its own scope, built from a fresh job and the IO dispatcher.
            val scope = NativeUtils.createScope(job.plus(IoDispatcher.INSTANCE))
            val loader : UpdateLoader = EmbeddedLoader(context, config, logger, database, file, scope)
            val result = loader.load(TaggedCallback(29))
            database.updateDao().setCommitTime(result.updateRecord, directive.commitTime)
            true
        } catch (e : Exception) {
            logger.error(
                "Embedded update erroneously null when applying roll back to embedded directive",
                e,
                UpdatesErrorCode.UpdateFailedToLoad,
                null
            )
            false
        }
    }

    /**
     * Any directive other than a roll-back, null included, keeps the loaded record with false. A
     * roll-back drops the record and reports whether applyRollBack succeeded.
     */
    suspend fun resolveLoadResult(
        context : Context,
        config : UpdatesConfig,
        logger : UpdatesLog,
        database : UpdatesDatabase,
        policy : SelectionPolicy,
        file : File,
        launched : UpdateRecord?,
        loadResult : LoadResult
    ) : ApplyResult {
        val updateRecord = loadResult.updateRecord
        val directive = loadResult.directive
        if (directive !is RollBackDirective) return ApplyResult(updateRecord, false)
        val applied = applyRollBack(context, config, logger, database, policy, file, launched, directive)
        return ApplyResult(null, applied)
    }

    @Throws(IOException::class)
    fun moveFile(from : File, to : File) {
        // The target is deleted first, or fails loudly. If renameTo then fails, the target is
        // already gone and IOException is thrown.
        deleteFileOrFail(to)
        when {
            from.renameTo(to) -> return
            else -> throw IOException("failed to rename $from to $to")
        }
    }

    /**
     * Missing notification permission or exact-alarm ability returns a status with count 0 and the
     * current stored size, changing nothing. The alarm is armed before saving, and a failed save
     * cancels it again. On success, any record with the same id is replaced and moved to the end,
     * so 3 stored records that include this id stay 3, while a new id makes 4.
     */
    @Synchronized
    @Throws(JSONException::class)
    fun scheduleTestAlarms(context : ReactApplicationContext, json : String) : JSONObject {
        val alarm = SignatureFactory.parseAlarm(json)
        val persisted = AlarmStorage.load(context)
        val exact = AlarmScheduler.canScheduleExact(context)
        val notification = AlarmNotifications.areEnabled(context)

        return when {
            !notification -> buildStatus(context, "notification-unavailable", 0, alarm, persisted.size)
            !exact -> buildStatus(context, "exact-unavailable", 0, alarm, persisted.size)
            else -> {
                val scheduled = AlarmScheduler.schedule(context, alarm)
                when {
                    !scheduled -> buildStatus(context, "schedule-failed", 0, alarm, persisted.size)
                    else -> {
                        val updated = persisted.filterNot { it.id == alarm.id }.plus(alarm)
                        when {
                            !AlarmStorage.save(context, updated) -> {
                                AlarmScheduler.cancel(context, alarm.id, alarm.nextTriggerAtMs)
                                buildStatus(context, "storage-error", 0, alarm, persisted.size)
                            }
                            else -> {
                                persisted.firstOrNull { it.id == alarm.id }?.also {
                                    // The old alarm is cancelled only when its time was set and
                                    // differs; an equal time would call cancel with the same
                                    // arguments as the alarm just armed.
                                    if (it.nextTriggerAtMs > 0 && it.nextTriggerAtMs != alarm.nextTriggerAtMs) {
                                        AlarmScheduler.cancel(context, it.id, it.nextTriggerAtMs)
                                    }
                                    // The old record's notification is cleared whether or not its
                                    // time changed.
                                    NotificationCanceler(context).cancel(it.id.hashCode() and 0x7fffffff, null)
                                }
                                buildStatus(context, "scheduled", 1, alarm, updated.size)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts only the delivery that is still current: the stored fired time must equal firedAtMs,
     * no more than 30 minutes may have passed, and the schedule must allow now plus 10 minutes.
     * Example: fired 07:00 and snoozed 07:05 re-arms for 07:15, while snoozing at 07:31 returns
     * false. The new alarm is armed before saving and cancelled if saving fails. The previous
     * alarm and the notification are cleared only after the save.
     */
    @Synchronized
    fun snoozeAlarm(context : Context, alarmId : String, firedAtMs : Long) : Boolean {
        val now = System.currentTimeMillis()
        val list = AlarmStorage.load(context).toMutableList()
        val index = list.indexOfFirst { it.id == alarmId }
        return when {
            index < 0 -> false
            list[index].firedAtMs == null || list[index].firedAtMs != firedAtMs || now - firedAtMs > 1_800_000L -> false
            !AlarmScheduleMath.allowsTriggerAt(list[index], now + 600_000L) -> false
            else -> {
                // The fired time is carried over as the snooze origin, which scheduleAlarms uses to
                // keep a pending snooze.
                val updated = AlarmRecord.copyRecord(list[index], now + 600_000L, null, firedAtMs, 98303)
                when {
                    !AlarmScheduler.schedule(context, updated) -> false
                    else -> {
                        val previous = list[index]
                        list[index] = updated
                        when {
                            !AlarmStorage.save(context, list) -> {
                                AlarmScheduler.cancel(context, alarmId, updated.nextTriggerAtMs)
                                false
                            }
                            else -> {
                                AlarmScheduler.cancel(context, alarmId, previous.nextTriggerAtMs)
                                NotificationCanceler(context).cancel(alarmId.hashCode() and 0x7fffffff, null)
                                true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An unknown id only clears the notification. A fired time that no longer matches is a stale
     * dismissal and does nothing. Otherwise the notification is cleared and the record is
     * rewritten with 0 as the trigger and null fired and snooze times, and the save result is not
     * checked.
     */
    @Synchronized
    fun dismissAlarm(context : Context, alarmId : String, firedAtMs : Long) {
        val list = AlarmStorage.load(context).toMutableList()
        val index = list.indexOfFirst { it.id == alarmId }
        when {
            index < 0 -> NotificationCanceler(context).cancel(alarmId.hashCode() and 0x7fffffff, null)
            else -> when {
                list[index].firedAtMs == null || list[index].firedAtMs != firedAtMs -> {}
                else -> {
                    NotificationCanceler(context).cancel(alarmId.hashCode() and 0x7fffffff, null)
                    list[index] = AlarmRecord.copyRecord(list[index], 0L, null, null, 131071)
                    AlarmStorage.save(context, list)
                }
            }
        }
    }

    /**
     * Replaces the stored set with the desired list. For each candidate with an unchanged
     * schedule, the stored record can carry over one of two things: a pending snooze that is still
     * in the future and allowed, or a firing under 30 minutes old on a non-expired alarm, which
     * keeps its fired time beside the next computed trigger. New or changed candidates are used as
     * given.
     */
    @Synchronized
    @Throws(JSONException::class)
    fun scheduleAlarms(context : ReactApplicationContext, json : String) : JSONObject {
        val desired = SignatureFactory.parseAlarms(json)
        val persisted = AlarmStorage.load(context)
        val current = persisted.associateBy { it.id }
        var cleared = 0
        val snapshot = ArrayList<AlarmRecord>(desired.size)
        val now = System.currentTimeMillis()
        desired.forEach { candidate ->
            val matching = current[candidate.id]
            val firedAt = matching?.firedAtMs
            val updated =
                when {
                    matching == null || !candidate.sameScheduleAs(matching) -> candidate
                    matching.snoozedFromMs != null && matching.nextTriggerAtMs > now &&
                        AlarmScheduleMath.allowsTriggerAt(candidate, matching.nextTriggerAtMs) ->
                        AlarmRecord.copyRecord(candidate, matching.nextTriggerAtMs, null, matching.snoozedFromMs, 229375)
                    firedAt != null && now - firedAt <= 1_800_000L &&
                        !AlarmScheduleMath.isExpired(candidate, now) ->
                        AlarmRecord.copyRecord(
                            candidate,
                            AlarmScheduleMath.nextTriggerTime(
                                now,
                                candidate.hour,
                                candidate.minute,
                                candidate.repeatDays
                            ) ?: 0L,
                            matching.firedAtMs,
                            null,
                            360447
                        )
                    else -> candidate
                }

            snapshot.add(updated)
        }
        // Only records with a future trigger or a pending fired state are kept. cleared counts
        // stored ids that are no longer kept: stored {a, b} and desired {a, c}, with c unarmed and
        // not fired, keep {a} and give cleared = 1.
        val persist =
            snapshot.filterTo(ArrayList()) { it.nextTriggerAtMs > 0L || it.firedAtMs != null }.also {
                cleared = persisted.count { previous -> it.none { kept -> kept.id == previous.id } }
            }
        // A failed save returns before any system alarm or notification is touched.
        if (!AlarmStorage.save(context, persist)) {
            return buildResultJson(context, "storage-error", 0, persist, emptyList(), cleared)
        }
        // Every previously stored armed alarm is cancelled before the new set is armed.
        // Notifications are cleared for records that were dropped or whose fired time changed.
        persisted.forEach { previous ->
            if (previous.nextTriggerAtMs > 0L) {
                AlarmScheduler.cancel(context, previous.id, previous.nextTriggerAtMs)
            }
            val next = persist.firstOrNull { it.id == previous.id }
            when {
                next == null || next.firedAtMs != previous.firedAtMs ->
                    NotificationCanceler(context).cancel(previous.id.hashCode() and 0x7fffffff, null)
            }
        }
        val manager = context.getSystemService("alarm") as AlarmManager
        val exact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || manager.canScheduleExactAlarms()
        val notification = AlarmNotifications.areEnabled(context)
        // Arming needs both exact-alarm ability (always true below API level 31) and enabled
        // notifications.
        val canScheduleExact = exact && notification

        val future = persist.filter { it.nextTriggerAtMs > 0L }.toTypedArray()

        // Each future record is armed only when arming is possible and succeeds; otherwise its
        // system alarm is cancelled and its id is left out of scheduledIds.
        val scheduledIds = mutableSetOf<String>().apply {
            for (future in future) {
                when {
                    !canScheduleExact || !AlarmScheduler.schedule(context, future) ->
                        AlarmScheduler.cancel(context, future.id, future.nextTriggerAtMs)
                    else ->
                        add(future.id)
                }
            }
        }

        // The forEach re-shows fired notifications for kept records, and its Unit result is
        // discarded. The value is the ids of future records that were not armed, reported as the
        // fallback list.
        val result =
            persist.forEach { record ->
                record.firedAtMs?.let { firedAt -> AlarmNotifications.showFired(context, record, firedAt) }
            }.let {
                future.map { future ->
                future.takeUnless { it.id in scheduledIds }?.id
            }.filterNotNull()
            }

        // Conditions are checked in order. With notifications on and exact ability available, 3
        // future records of which 2 were armed give exact-unavailable with count 2. If exact
        // ability is missing but no record has a future trigger, the sizes are 0 and 0, so the
        // status is scheduled.
        return buildResultJson(
            context,
            when {
                persist.isEmpty() -> "empty"
                !notification -> "notification-unavailable"
                !exact && future.isNotEmpty() -> "exact-unavailable"
                scheduledIds.size != future.size -> "exact-unavailable"
                else -> "scheduled"
            },
            scheduledIds.size,
            persist,
            result,
            cleared
        )
    }

    companion object {
        @JvmField var instance : KindTag? = null
        /**
         * The alarm methods lock the instance they run on, so calls through different shared
         * instances do not exclude one another.
         */
        @JvmField val ONE = KindTag(1)
        @JvmField val alarmScheduler = KindTag(0)
        @JvmField val TWO = KindTag(2)
        @JvmField val FILE_SYSTEM = KindTag(3)
        @JvmField val FOUR = KindTag(4)
        @JvmField val DOUBLE_ARRAY_CONVERTER = KindTag(5)
        @JvmField val SIX = KindTag(6)
        @JvmField val SEVEN = KindTag(7)
        @JvmField val EIGHT = KindTag(8)
        @JvmField val NINE = KindTag(9)
        @JvmField val PACKAGE_VIEW_DESCRIPTOR_FACTORY = CapabilityKey("PackageViewDescriptorFactory", 1)
        @JvmField val TEN = KindTag(10)
        @JvmField val ELEVEN = KindTag(11)

        /**
         * Any signature count other than one, zero included, logs the warning and returns null.
         * With exactly one signature, its bytes are wrapped in SignatureDigest and the first
         * candidate equal to it is returned, so candidate order decides ties.
         */
        @JvmStatic
        fun findMatchingSignature(
            info : PackageInfo,
            vararg candidates : KnownSignature
        ) : KnownSignature? {
            val signatureArr = info.signatures ?: return null
            return when (signatureArr.size) {
                1 -> {
                    val digest = SignatureDigest(signatureArr[0].toByteArray())
                    candidates.firstOrNull { it == digest }
                }
                else -> {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    null
                }
            }
        }

        /**
         * For the two listed package names, flag is true only when the application info is present
         * and carries the system or updated-system flag. Every other package gets true. When flag
         * is false, only the first entry of TrustedSignatures.ALL is accepted. A null info or null
         * signatures gives false.
         */
        @JvmStatic
        fun isTrustedPackage(info : PackageInfo?) : Boolean {
            // Store and Play services packages are checked against all known signatures only when
            // installed as system apps.
            val flag = info?.let {
                if (it.packageName == "com.android.vending" || it.packageName == "com.google.android.gms")
                    it.applicationInfo?.let { applicationInfo ->
                        (applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
                    } == true
                else true
            } != false

            return when {
                info == null || info.signatures == null -> false
                    else -> {
                        (if (flag) {
                            findMatchingSignature(info, *TrustedSignatures.ALL)
                        } else {
                            findMatchingSignature(info, TrustedSignatures.ALL[0])
                        }) != null
                    }
                }
        }

        /**
         * Longer strings keep their first 30 characters plus an ellipsis, so 35 characters become
         * 33, while exactly 30 stay unchanged.
         */
        @JvmStatic
        fun truncateUri(uri : Uri) : String =
            uri.toString().let { if (it.length > 30) "${it.substring(0, 30)}..." else it }

        @JvmStatic
        fun invokeViewMethod(view : View, value : Boolean?) : Boolean {
            // Returns false when the reflective method is unavailable or the view is not an
            // instance of its declaring class. Exceptions thrown by the setter arrive as
            // InvocationTargetException, a ReflectiveOperationException, and so also give false.
            val method = ViewReflection.booleanSetter.value as Method? ?: return false
            if (!method.declaringClass.isInstance(view)) return false
            return try {
                method.invoke(view, value); true
            } catch (_ : ReflectiveOperationException) { false }
        }

        @JvmStatic
        fun projectTypeParameter(
            parameter : TypeParameterModel,
            attributes : ErasureAttributes,
            eraser : UpperBoundEraser,
            bound : TypeNode
        ) : Projection? {
            // Non-raw attributes are copied with the inflexible position before the flexibility
            // check; raw attributes are used as given.
            val effective = if (!attributes.isRaw) {
                ErasureAttributes.copyAttributes(attributes, TypePosition.INFLEXIBLE, false, null, null, 61)
            } else {
                attributes
            }
            // Ordinal 2 projects the bound invariantly. Ordinals 0 and 1 go on to the variance
            // checks, and any other ordinal reports the unmatched branch and returns null.
            when (effective.flexibility.ordinal) {
                0, 1 -> {}
                2 -> return SimpleProjection(bound, VarianceKind.INVARIANT)
                else -> {
                    WhenErrors.noBranchMatched()
                    return null
                }
            }
            // A parameter whose variance rules out out-projection gets the invariant bottom type
            // of its built-ins. A bound whose constructor has parameters is out-projected, and a
            // bound without parameters falls back to a star projection.
            if (!parameter.variance().allowsOut) {
                return SimpleProjection(BuiltInsLookup.builtInsOf(parameter).bottomType(), VarianceKind.INVARIANT)
            }
            val parameters = bound.typeConstructor().parameters
            if (!parameters.isEmpty()) {
                return SimpleProjection(bound, VarianceKind.OUT_VARIANCE)
            }
            return StarProjections.of(parameter)
        }

        @JvmStatic
        fun toTypeIfPossible(
            type : UnwrappedTypeNode,
            strict : Boolean
        ) : NotNullTypeWrapper? {
            // An existing wrapper is returned as it is. Types whose declaration is neither a type
            // parameter nor captured give false. A ParameterClassifier that does not need a check
            // gives true. Otherwise, strict mode with a type parameter asks hasNullableBound, and
            // every other case passes when isSubtypeOfAny on the lower bound returns false.
            val flag = when (type) {
                is NotNullTypeWrapper -> return type
                    else -> {
                        when {
                            type.typeConstructor().declaration() !is TypeParameterModel &&
                                    type !is CapturedTypeModel -> false
                                else -> {
                                    val classifier = type.typeConstructor().declaration() as? ParameterClassifier
                                    if (classifier == null || classifier.needsCheck) {
                                        if (strict && type.typeConstructor().declaration() is TypeParameterModel) ProjectionHelpers.hasNullableBound(
                                            type
                                        ) else !AlarmStorage.isSubtypeOfAny(
                                            TypeCheckerContext.DEFAULT.newState(),
                                            FlexibleBounds.lowerOf(type),
                                            SupertypePolicy.LOWER
                                        )
                                    } else true
                                }
                        }
                    }
            }

            return when {
                !flag -> null
                    else -> {
                        // The wrapper holds the lower bound made non-nullable, together with the
                        // strict flag.
                        NotNullTypeWrapper(FlexibleBounds.lowerOf(type).withNullability(false), strict)
                    }
                }
        }

        @JvmStatic
        fun findToolbarTitleView(toolbar : Toolbar) : TextView? =
            (0 until toolbar.childCount)
                .mapNotNull { toolbar.getChildAt(it) as? TextView }
                .find { TextUtils.equals(it.text, toolbar.title) }

        @JvmStatic
        fun parseBorderStyle(style : String) : BorderStyle? =
            when (style.lowercase(Locale.ROOT)) {
                "dashed" -> BorderStyle.DASHED
                "dotted" -> BorderStyle.DOTTED
                "solid" -> BorderStyle.SOLID
                else -> null
            }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildResultJson(
            context : ReactApplicationContext,
            status : String,
            scheduledCount : Int,
            records : ArrayList<AlarmRecord>,
            collection : Collection<String>,
            removedCount : Int
        ) : JSONObject {
            val notification = AlarmNotifications.areEnabled(context)
            val json = JSONObject().put("version", 1).put("status", status)
                .put("scheduledCount", scheduledCount)
                .put("persistedCount", records.size)
                .put("removedStaleCount", removedCount)
                .put("ordinaryFallbackAlarmIds", JSONArray(collection))
            val manager = context.getSystemService("alarm") as AlarmManager
            return json
                .put("exactAvailable", Build.VERSION.SDK_INT < Build.VERSION_CODES.S || manager.canScheduleExactAlarms())
                .put("fullScreenAvailable", Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || (context.getSystemService("notification") as NotificationManager).canUseFullScreenIntent())
                .put("notificationAvailable", notification)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildStatus(
            context : ReactApplicationContext,
            status : String,
            scheduledCount : Int,
            alarm : AlarmRecord,
            persistedCount : Int
        ) : JSONObject {
            val json = JSONObject().put("version", 1).put("status", status)
                .put("scheduledCount", scheduledCount).put("persistedCount", persistedCount)
                .put("alarmId", alarm.id).put("nextTriggerAtMs", alarm.nextTriggerAtMs)
            val manager = context.getSystemService("alarm") as AlarmManager
            return json
                .put("exactAvailable", Build.VERSION.SDK_INT < Build.VERSION_CODES.S || manager.canScheduleExactAlarms())
                .put("fullScreenAvailable", Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || (context.getSystemService("notification") as NotificationManager).canUseFullScreenIntent())
                .put("notificationAvailable", AlarmNotifications.areEnabled(context))
        }
    }
}
