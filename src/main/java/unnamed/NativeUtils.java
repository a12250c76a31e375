/*
 * Static helpers that work independently of one another, grouped into five areas. Kotlin metadata
 * protobuf messages store a type either inline or as an index into a TypeTable, and flag bits
 * choose which. Alarm JSON is checked and parsed into an AlarmRecord. Older updates and their
 * asset files are pruned from an UpdatesDatabase. Task objects are created and blocked on, and
 * there are view, pixel and coroutine-scope utilities. A few methods build on each other:
 * parseAlarm on the opt* readers, both await methods on getTaskResult and DIRECT_EXECUTOR,
 * loadFunctionSignatureDefaults on loadFunctionSignature, and createScope, cancelScope and
 * isScopeActive on the same job key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.views.view.WindowUtilKt;

import expo.modules.updates.db.UpdatesDatabase;

import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass instances carry only an int kind, and that kind decides how toString renders them.
 */
public abstract class NativeUtils {
   public static final ExecutorDispatcher MAIN_THREAD_EXECUTOR = new ExecutorDispatcher(4);
   /**
    * awaitTask and awaitTaskWithTimeout use this dispatcher to register their waiter with the task
    * and its listener queue.
    */
   public static final ExecutorDispatcher DIRECT_EXECUTOR = new ExecutorDispatcher(5);
   public static final CapabilityKey RESOLUTION_ANCHOR_PROVIDER = new CapabilityKey("ResolutionAnchorProvider", 1);
   public final int kind;

   public NativeUtils(int kind) {
      this.kind = kind;
   }

   public abstract String describeKind();

   @Override
   public String toString() {
      // Only kind 13 uses the subclass's describeKind text; every other kind falls back to
      // Object's class-name-and-hash form.
      switch (this.kind) {
         case 13:
            return this.describeKind();
         default:
            return super.toString();
      }
   }

   /**
    * The check compares canonical names while walking up the superclass chain instead of using
    * instanceof, so the class need not be on the classpath and any subclass of it also matches. A
    * null error throws NullPointerException at getClass.
    */
   public static final boolean isProcessCanceled(Throwable error) {
      Class type = error.getClass();

      do {
         if (Objects.equals(type.getCanonicalName(), "com.intellij.openapi.progress.ProcessCanceledException")) {
            return true;
         }

         type = type.getSuperclass();
      } while (type != null);

      return false;
   }

   /**
    * Each ProtoMemberKind entry's value field is copied into a list presized from the entries'
    * size.
    */
   public static final void collectMemberKindValues(CoroutineScopeHolder holder) {
      DescriptorList entries = ProtoMemberKind.entries;
      ArrayList values = new ArrayList(CollectionSizing.sizeOrDefault(entries));
      IndexedIterator iterator = new IndexedIterator(0, entries);

      while (iterator.hasNext()) {
         values.add(((ProtoMemberKind)iterator.next()).value);
      }
   }

   public static final void collectModalityValues(CoroutineScopeHolder holder) {
      DescriptorList entries = ProtoModality.entries;
      ArrayList values = new ArrayList(CollectionSizing.sizeOrDefault(entries));
      IndexedIterator iterator = new IndexedIterator(0, entries);

      while (iterator.hasNext()) {
         values.add(((ProtoModality)iterator.next()).value);
      }
   }

   /**
    * Returns null when the key is absent or holds JSON null. A present value of zero or below goes
    * to AlarmErrors.illegalArgument, and null comes back only if that call returns normally.
    */
   public static Long optPositiveLong(JSONObject object, String key) throws JSONException {
      if (object.has(key) && !object.isNull(key)) {
         long value = object.getLong(key);
         if (value > 0L) {
            return value;
         } else {
            AlarmErrors.illegalArgument(key.concat(" must be positive"));
            return null;
         }
      } else {
         return null;
      }
   }

   public static String optDateString(JSONObject object, String key) throws JSONException {
      if (object.has(key) && !object.isNull(key)) {
         String value = object.getString(key);
         // The pattern check runs before LocalDate.parse, so text with the wrong shape gets the
         // key-specific message instead of a parse exception.
         if (AlarmRecord.DATE_PATTERN.matches(value)) {
            // Throws when the text is not a real calendar date.
            LocalDate.parse(value);
            return value;
         } else {
            AlarmErrors.illegalArgument(key.concat(" must be YYYY-MM-DD"));
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Flag bit 256 marks an inline expandedType and bit 512 marks an index into typeTable. The
    * inline bit is checked first and wins if both are set, and with neither set the result is
    * null, so the expanded type is optional.
    */
   public static final ProtoType getExpandedTypeOrNull(ProtoType type, TypeTable typeTable) {
      if ((type.flags & 256) == 256) {
         return type.expandedType;
      } else if ((type.flags & 512) == 512) {
         return typeTable.typeAt(type.expandedTypeId);
      } else {
         return null;
      }
   }

   /**
    * A positive density divides directly: 300 px at density 2.0 gives 150 dp. A zero or negative
    * density falls back to DensityMath.pixelsToDips.
    */
   public static final float pxToDp(float pixels, float density) {
      return density > 0.0F ? pixels / density : DensityMath.pixelsToDips(pixels);
   }

   public static final float viewPxToDp(View view, float pixels) {
      return pxToDp(pixels, view.getResources().getDisplayMetrics().density);
   }

   public static final void reapOldUpdates(UpdatesConfig configuration, UpdatesDatabase database, File updatesDirectory, UpdateRecord launchedUpdate, ReaperOptions options) {
      // With no launched update there is nothing to measure age against, so the method logs and
      // returns without deleting anything.
      if (launchedUpdate == null) {
         Log.d("lc5", "Tried to reap while no update was launched; aborting");
         return;
      }

      // The manifest filters are loaded once and used only to decide which older updates are
      // preferred when choosing which ones to keep.
      JSONObject manifestFilters = JsonDataStore.loadJson(JsonDataKey.MANIFEST_FILTERS, database, configuration);
      ArrayList updatesToDelete = new ArrayList();
      ArrayList olderUpdates = new ArrayList();

      // Candidates are only updates with the same scopeKey whose commitTime is strictly before the
      // launched one, so the launched update and anything newer are never deleted here. Both lists
      // start with the same elements.
      for (UpdateRecord update : database.updateDao().loadAllUpdates()) {
         if (!Objects.equals(update.scopeKey, launchedUpdate.scopeKey) || !update.commitTime.before(launchedUpdate.commitTime)) {
            continue;
         }

         updatesToDelete.add(update);
         olderUpdates.add(update);
      }

      // The launched update counts toward the number of updates to keep.
      int keepCount = options.policy.updatesToKeep - 1;
      ArrayList matchingUpdates = new ArrayList();

      for (Object update : olderUpdates) {
         if (FilterMatcher.matches((UpdateRecord)update, manifestFilters)) {
            matchingUpdates.add(update);
         }
      }

      // The keep set is filled first from filter-matching older updates, sorted by comparator 16
      // and cut to keepCount. For example, updatesToKeep 3 gives keepCount 2, so at most two older
      // updates survive.
      Set keptUpdates = CollectionUtils.toMutableSet(CollectionUtils.take(keepCount, CollectionUtils.sortedWith(matchingUpdates, new ComparatorFactory(16))));
      // If too few updates matched the filters, the rest of the slots go to non-matching older
      // updates sorted by comparator 17. For example, keepCount 2 with one match adds one more.
      if (keptUpdates.size() < keepCount) {
         ArrayList remainingUpdates = new ArrayList();

         for (Object update : olderUpdates) {
            if (!keptUpdates.contains(update)) {
               remainingUpdates.add(update);
            }
         }

         List sortedRemaining = CollectionUtils.sortedWith(remainingUpdates, new ComparatorFactory(17));
         keptUpdates.addAll(CollectionUtils.take(keepCount - keptUpdates.size(), sortedRemaining));
      }

      // removeAll uses UpdateRecord.equals, so kept records must compare equal to the ones in this
      // list for them to be spared.
      updatesToDelete.removeAll(keptUpdates);
      ArrayList deletableUpdates = new ArrayList();

      for (Object update : updatesToDelete) {
         // Updates with EMBEDDED status are never passed to deleteUpdates, even when they are
         // older and not kept.
         if (((UpdateRecord)update).status != UpdateStatus.EMBEDDED) {
            deletableUpdates.add(update);
         }
      }

      // The update rows are deleted before collectDeletableAssets runs, so the asset query runs
      // against the database without these rows.
      database.updateDao().deleteUpdates(deletableUpdates);
      AssetStore assetStore = database.assetDao();
      UpdatesDatabase assetDatabase = assetStore.database;
      // The transaction covers only the asset collection. File deletion below happens after it has
      // ended.
      assetDatabase.beginTransaction();

      // endTransaction() runs in the finally block, so it is reached even when
      // collectDeletableAssets throws; setTransactionSuccessful() is reached only on success.
      ArrayList<AssetRecord> assets;
      try {
         assets = assetStore.collectDeletableAssets();
         assetDatabase.setTransactionSuccessful();
      } finally {
         assetDatabase.endTransaction();
      }

      ArrayList failedAssets = new ArrayList();

      for (AssetRecord asset : assets) {
         // A returned asset that is not marked for deletion is logged and left alone, so its file
         // stays.
         if (!asset.markedForDeletion) {
            Log.e("lc5", "Tried to delete asset with URL " + asset.url + " but it was not marked for deletion");
            continue;
         }

         String relativePath = asset.relativePath;
         // Assets with a null path, or addressed through the android_res or android_asset URL
         // schemes, refer to app resources rather than files under updatesDirectory, so no file
         // deletion is tried for them.
         if (relativePath != null && !relativePath.startsWith("file:///android_res/") && !relativePath.startsWith("file:///android_asset/")) {
            // The path is checked before it is joined onto updatesDirectory. An unsafe path is
            // only logged and is not retried.
            if (!PathSafety.isSafeRelativePath(relativePath)) {
               Log.e("lc5", "Refusing to delete asset with URL " + asset.url + " at unsafe path " + relativePath);
               continue;
            }

            File assetFile = new File(updatesDirectory, relativePath);

            try {
               // A file that no longer exists counts as done. A false result from delete() and a
               // thrown exception both put the asset in the retry list.
               if (assetFile.exists() && !assetFile.delete()) {
                  Log.e("lc5", "Failed to delete asset with URL " + asset.url + " at path " + assetFile);
                  failedAssets.add(asset);
               }
            } catch (Exception e) {
               Log.e("lc5", "Failed to delete asset with URL " + asset.url + " at path " + assetFile, e);
               failedAssets.add(asset);
            }
         }
      }

      // Only assets that passed the path checks reach this list. They get exactly one more delete
      // attempt, and a second failure is only logged.
      for (AssetRecord asset : (ArrayList<AssetRecord>)failedAssets) {
         File assetFile = new File(updatesDirectory, asset.relativePath);

         try {
            if (assetFile.exists() && !assetFile.delete()) {
               Log.e("lc5", "Retried and failed again deleting asset with URL " + asset.url + " at path " + assetFile);
            }
         } catch (Exception e) {
            Log.e("lc5", "Retried and failed again deleting asset with URL " + asset.url + " at path " + assetFile, e);
         }
      }
   }

   /**
    * The receiver type is optional: bit 32 marks it inline, bit 64 marks a typeTable index, and
    * with neither set the result is null.
    */
   public static final ProtoType getReceiverType(ProtoFunction function, TypeTable typeTable) {
      if ((function.flags & 32) == 32) {
         return function.receiverType;
      } else {
         return (function.flags & 64) == 64 ? typeTable.typeAt(function.receiverTypeId) : null;
      }
   }

   /**
    * This uses the same bit scheme as getReceiverType (32 for inline, 64 for an index), applied to
    * a property.
    */
   public static final ProtoType getPropertyReceiverType(ProtoProperty property, TypeTable typeTable) {
      if ((property.flags & 32) == 32) {
         return property.receiverType;
      } else {
         return (property.flags & 64) == 64 ? typeTable.typeAt(property.receiverTypeId) : null;
      }
   }

   /**
    * optString with an empty default makes a missing key count as blank. A blank value or one
    * longer than 4096 characters is rejected, and null is returned only if
    * AlarmErrors.illegalArgument returns normally.
    */
   public static String optRequiredString(JSONObject object, String key) {
      String value = object.optString(key, "");
      if (StringUtils.isBlank(value)) {
         AlarmErrors.illegalArgument(key.concat(" is required"));
         return null;
      } else if (value.length() > 4096) {
         AlarmErrors.illegalArgument(key.concat(" is too long"));
         return null;
      } else {
         return value;
      }
   }

   /**
    * resolveAttribute with resolveRefs true follows theme references down to the final value.
    * complexToDimensionPixelSize then turns the dimension unit into whole pixels using the current
    * display metrics.
    */
   public static final int getMaterialDimensionPixels(Context context, int attribute) {
      TypedValue value = new TypedValue();
      if (context.getTheme().resolveAttribute(attribute, value, true)) {
         return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
      } else {
         AlarmErrors.illegalState("[RNScreens] Unable to resolve Material theme dimension.");
         return 0;
      }
   }

   /**
    * A return type is required: bit 8 marks it inline, bit 16 marks a typeTable index, and with
    * neither set IllegalStateHelper.fail is called.
    */
   public static final ProtoType getFunctionReturnType(ProtoFunction function, TypeTable typeTable) {
      if ((function.flags & 8) == 8) {
         return function.returnType;
      } else if ((function.flags & 16) == 16) {
         return typeTable.typeAt(function.returnTypeId);
      } else {
         IllegalStateHelper.fail("No returnType in ProtoBuf.Function");
         return null;
      }
   }

   /**
    * This is the property version of getFunctionReturnType, with the same bits 8 and 16 and the
    * same failure when neither is set.
    */
   public static final ProtoType getPropertyReturnType(ProtoProperty property, TypeTable typeTable) {
      if ((property.flags & 8) == 8) {
         return property.returnType;
      } else if ((property.flags & 16) == 16) {
         return typeTable.typeAt(property.returnTypeId);
      } else {
         IllegalStateHelper.fail("No returnType in ProtoBuf.Property");
         return null;
      }
   }

   /**
    * In exclusive mode trueValue wins over falseValue when the set holds both. When the set holds
    * trueValue and the preferred value is falseValue the result is null; otherwise a non-null
    * preferred value wins over what the set holds. Otherwise the set, with preferred added, must
    * hold a single value; none or a conflict gives null.
    */
   public static final Object selectEnumValue(Set values, Enum trueValue, Enum falseValue, Enum preferred, boolean exclusive) {
      if (exclusive) {
         Enum present;
         if (values.contains(trueValue)) {
            present = trueValue;
         } else if (values.contains(falseValue)) {
            present = falseValue;
         } else {
            present = null;
         }

         if (Objects.equals(present, trueValue) && Objects.equals(preferred, falseValue)) {
            return null;
         } else {
            return preferred == null ? present : preferred;
         }
      } else {
         // Worked cases: values {A} with preferred B gives {A, B}, which is not single, so null.
         // Preferred A gives {A}, so A. Empty values with no preferred value gives null.
         return CollectionUtils.singleOrNull(preferred != null ? CollectionUtils.toSet(CollectionAddOps.plus(values, preferred)) : values);
      }
   }

   /**
    * Each pass removes the queue head and pulls its group out of the remaining queue with
    * extractGroup, so every item is handled in exactly one group. The LinkedHashSet keeps
    * first-seen order and drops duplicates.
    */
   public static final Collection selectMostSpecificInEachGroup(Collection items, Function1 selector) {
      if (items.size() <= 1) {
         // Empty and one-element inputs come back as the same collection instance, not a copy.
         return items;
      } else {
         LinkedList queue = new LinkedList(items);
         LinkedHashSet result = createLinkedSet();

         while (!queue.isEmpty()) {
            Object head = CollectionUtils.removeFirst(queue);
            LinkedHashSet conflicts = createLinkedSet();
            ArrayList group = CollectionSorter.extractGroup(head, queue, selector, new ConflictCollector(26, conflicts));
            // A lone item with no conflicts reported by the collector is added as is, and no
            // specificity comparison is done.
            if (group.size() == 1 && conflicts.isEmpty()) {
               result.add(CollectionUtils.single(group));
            } else {
               Object chosen = CollectionSorter.selectMostSpecific(group, selector);
               DescriptorKey chosenKey = (DescriptorKey)selector.invoke(chosen);

               for (Object candidate : group) {
                  // Group members that the chosen item's key is not more specific than are added
                  // to conflicts. All conflicts are added to the result ahead of the chosen item.
                  if (!CollectionSorter.isMoreSpecific(chosenKey, (DescriptorKey)selector.invoke(candidate))) {
                     conflicts.add(candidate);
                  }
               }

               if (!conflicts.isEmpty()) {
                  result.addAll(conflicts);
               }

               result.add(chosen);
            }
         }

         return result;
      }
   }

   /**
    * A non-empty inline supertype list is returned as the same instance. Otherwise each id in
    * supertypeIds is resolved through typeTable, in order, and empty ids give an empty list.
    */
   public static final List getSupertypeList(ProtoClass protoClass, TypeTable typeTable) {
      List types = protoClass.supertypes;
      if (types.isEmpty()) {
         types = null;
      }

      if (types == null) {
         Iterable ids = protoClass.supertypeIds;
         ArrayList resolved = new ArrayList(CollectionSizing.sizeOrDefault(ids));
         types = resolved;

         for (Integer id : (Iterable<Integer>)ids) {
            resolved.add(typeTable.typeAt(id.intValue()));
         }
      }

      return types;
   }

   /**
    * The package part and the last segment of the path form the identifier, so any outer segments
    * of a nested name are dropped.
    */
   public static ClassIdentifier toClassId(ClassNameRef name) {
      return new ClassIdentifier(name.packagePart(), name.path.lastName());
   }

   /**
    * Bit 4 marks an inline type and bit 8 a typeTable index. A parameter with neither fails,
    * because a value parameter must have a type.
    */
   public static final ProtoType getValueParameterType(ProtoValueParameter parameter, TypeTable typeTable) {
      if ((parameter.flags & 4) == 4) {
         return parameter.type;
      } else if ((parameter.flags & 8) == 8) {
         return typeTable.typeAt(parameter.typeId);
      } else {
         IllegalStateHelper.fail("No type in ProtoBuf.ValueParameter");
         return null;
      }
   }

   /**
    * Bit 4 marks an inline underlying type and bit 8 a typeTable index. Having neither is an
    * error.
    */
   public static final ProtoType getTypeAliasUnderlyingType(ProtoTypeAlias typeAlias, TypeTable typeTable) {
      if ((typeAlias.flags & 4) == 4) {
         return typeAlias.underlyingType;
      } else if ((typeAlias.flags & 8) == 8) {
         return typeTable.typeAt(typeAlias.underlyingTypeId);
      } else {
         IllegalStateHelper.fail("No underlyingType in ProtoBuf.TypeAlias");
         return null;
      }
   }

   /**
    * This uses the same inline-or-ids fallback as getSupertypeList, applied to type alias
    * arguments.
    */
   public static final List getTypeAliasArguments(ProtoTypeAliasArgs typeAliasArgs, TypeTable typeTable) {
      List types = typeAliasArgs.argumentTypes;
      if (types.isEmpty()) {
         types = null;
      }

      if (types == null) {
         Iterable ids = typeAliasArgs.argumentTypeIds;
         ArrayList resolved = new ArrayList(CollectionSizing.sizeOrDefault(ids));
         types = resolved;

         for (Integer id : (Iterable<Integer>)ids) {
            resolved.add(typeTable.typeAt(id.intValue()));
         }
      }

      return types;
   }

   public static final void collectVisibilityValues(CoroutineScopeHolder holder) {
      DescriptorList entries = ProtoVisibility.entries;
      ArrayList values = new ArrayList(CollectionSizing.sizeOrDefault(entries));
      IndexedIterator iterator = new IndexedIterator(0, entries);

      while (iterator.hasNext()) {
         values.add(((ProtoVisibility)iterator.next()).value);
      }
   }

   /**
    * Success is checked first, then cancellation through the TaskImpl cast, which throws
    * ClassCastException for other handle types. Any other outcome wraps the task's exception in an
    * ExecutionException.
    */
   public static Object getTaskResult(TaskHandle task) throws ExecutionException {
      if (task.isSuccessful()) {
         return task.getResult();
      } else if (((TaskImpl)task).canceled) {
         throw new CancellationException("Task is already canceled");
      } else {
         throw new ExecutionException(task.getException());
      }
   }

   public static final ContextScope createScope(CoroutineContextLike context) {
      // A DefaultJob is added only when the context has no element under
      // NextDoseNotifier.jobKey; cancelScope and isScopeActive look up the same key.
      return new ContextScope(context.get(NextDoseNotifier.jobKey) == null ? context.plus(new DefaultJob()) : context);
   }

   public static final ClassNameRef childName(ClassNameRef name, String value) {
      return name.child(Identifier.of(value));
   }

   /**
    * Each rect edge and size is converted with DensityMath rather than a view's own density. For
    * example, at density 2.0 a 100 px wide rect is reported as width 50.
    */
   public static final WritableMap rectToWritableMap(Rect rect) {
      WritableMap map = Arguments.createMap();
      map.putDouble("x", DensityMath.pixelsToDips(rect.left));
      map.putDouble("y", DensityMath.pixelsToDips(rect.top));
      map.putDouble("width", DensityMath.pixelsToDips(rect.width()));
      map.putDouble("height", DensityMath.pixelsToDips(rect.height()));
      return map;
   }

   /**
    * The distance from start to end is clamped to the range 0 to limit. For example, start 5, end
    * 12 and limit 4 gives min(7, 4) = 4, and any end before start gives 0.
    */
   public static final int clampIndex(int start, int limit, int end) {
      return Math.min(Math.max(0, end - start), limit);
   }

   public static Object awaitTask(TaskHandle task) {
      try {
         // Blocking is refused on the main looper's thread, because waiting there would stall the
         // UI thread.
         if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskPreconditions.checkWorkerThread();
            TaskPreconditions.checkNotNull("Task must not be null", task);
            // A task that has already finished is answered straight away, with no waiter created.
            if (task.isComplete()) {
               return getTaskResult(task);
            } else {
               TaskWaiter waiter = new TaskWaiter(18, false);
               ExecutorDispatcher dispatcher = DIRECT_EXECUTOR;
               // The waiter is attached both through addListener and as separate success and
               // failure entries on the listener queue, with flushIfComplete called after each
               // add.
               task.addListener(dispatcher, waiter);
               TaskImpl taskImpl = (TaskImpl)task;
               TaskCompletionQueue queue = taskImpl.listeners;
               queue.add(new TaskListenerExecutor(dispatcher, (SuccessListener)waiter));
               taskImpl.flushIfComplete();
               queue.add(new TaskListenerExecutor(dispatcher, (FailureListener)waiter));
               taskImpl.flushIfComplete();
               // This waits with no timeout, so the call blocks until the waiter's latch is
               // released.
               waiter.latch.await();
               return getTaskResult(task);
            }
         } else {
            IllegalStateHelper.fail("Must not be called on the main application thread");
            return null;
         }
      } catch (Throwable thrown) {
         // rethrow lets InterruptedException, ExecutionException and any other checked exception
         // leave this method without being declared.
         throw rethrow(thrown);
      }
   }

   /**
    * The timeout is always in seconds: a value of 5 waits at most 5 s. If the latch is not
    * released in time, a TimeoutException is thrown, and here the checked exceptions are declared
    * instead of rethrown.
    */
   public static Object awaitTaskWithTimeout(TaskHandle task, long timeout) throws InterruptedException, ExecutionException, TimeoutException {
      if (Looper.getMainLooper() != Looper.myLooper()) {
         TaskPreconditions.checkWorkerThread();
         TaskPreconditions.checkNotNull("Task must not be null", task);
         TimeUnit unit = TimeUnit.SECONDS;
         TaskPreconditions.checkNotNull("TimeUnit must not be null", unit);
         if (task.isComplete()) {
            return getTaskResult(task);
         } else {
            TaskWaiter waiter = new TaskWaiter(18, false);
            ExecutorDispatcher dispatcher = DIRECT_EXECUTOR;
            task.addListener(dispatcher, waiter);
            TaskImpl taskImpl = (TaskImpl)task;
            TaskCompletionQueue queue = taskImpl.listeners;
            queue.add(new TaskListenerExecutor(dispatcher, (SuccessListener)waiter));
            taskImpl.flushIfComplete();
            queue.add(new TaskListenerExecutor(dispatcher, (FailureListener)waiter));
            taskImpl.flushIfComplete();
            if (waiter.latch.await(timeout, unit)) {
               return getTaskResult(task);
            } else {
               throw new TimeoutException("Timed out waiting for Task");
            }
         }
      } else {
         IllegalStateHelper.fail("Must not be called on the main application thread");
         return null;
      }
   }

   /**
    * The TaskImpl is returned immediately. It is handed to the CallableTask that the executor
    * runs, and execute may run it on another thread or inline.
    */
   public static TaskImpl callAsync(Callable callable, Executor executor) {
      TaskPreconditions.checkNotNull("Executor must not be null", executor);
      TaskImpl task = new TaskImpl();
      executor.execute(new CallableTask(task, 28, callable));
      return task;
   }

   /**
    * This looks up the same job key that createScope guarantees is present. A scope without a job
    * cannot be cancelled, so the call fails instead.
    */
   public static final void cancelScope(CoroutineScopeLike scope, CancellationException cause) {
      JobHandle job = (JobHandle)scope.getContext().get(NextDoseNotifier.jobKey);
      if (job != null) {
         job.cancel(cause);
      } else {
         IllegalStateHelper.fail("Scope cannot be cancelled because it does not have a job: ", scope);
      }
   }

   /**
    * Both ranges must lie within their arrays. For example, offset 2 and count 5 against length 6
    * fails, because 7 > 6.
    */
   public static final void checkRangeBounds(int offset, int otherLength, int otherOffset, int count, int length) {
      ArgumentChecks.check(count >= 0, "count (%d) ! >= 0", count);
      ArgumentChecks.check(offset >= 0, "offset (%d) ! >= 0", offset);
      ArgumentChecks.check(otherOffset >= 0, "otherOffset (%d) ! >= 0", otherOffset);
      ArgumentChecks.check(offset + count <= length, "offset (%d) + count (%d) ! <= %d", offset, count, length);
      ArgumentChecks.check(otherOffset + count <= otherLength, "otherOffset (%d) + count (%d) ! <= %d", otherOffset, count, otherLength);
   }

   /**
    * This uses the same inline-or-ids fallback as getSupertypeList, applied to the class's
    * parameter types.
    */
   public static final List getValueParametersList(ProtoClass protoClass, TypeTable typeTable) {
      List types = protoClass.parameterTypes;
      if (types.isEmpty()) {
         types = null;
      }

      if (types == null) {
         Iterable ids = protoClass.parameterTypeIds;
         ArrayList resolved = new ArrayList(CollectionSizing.sizeOrDefault(ids));
         types = resolved;

         for (Integer id : (Iterable<Integer>)ids) {
            resolved.add(typeTable.typeAt(id.intValue()));
         }
      }

      return types;
   }

   /**
    * This uses the same fallback, with function.parameterTypeIds resolved through typeTable when
    * no inline types are present.
    */
   public static final List getFunctionParameters(ProtoFunction function, TypeTable typeTable) {
      List types = function.parameterTypes;
      if (types.isEmpty()) {
         types = null;
      }

      if (types == null) {
         Iterable ids = function.parameterTypeIds;
         ArrayList resolved = new ArrayList(CollectionSizing.sizeOrDefault(ids));
         types = resolved;

         for (Integer id : (Iterable<Integer>)ids) {
            resolved.add(typeTable.typeAt(id.intValue()));
         }
      }

      return types;
   }

   /**
    * This uses the same fallback, applied to a property's parameter types.
    */
   public static final List getPropertyParameters(ProtoProperty property, TypeTable typeTable) {
      List types = property.parameterTypes;
      if (types.isEmpty()) {
         types = null;
      }

      if (types == null) {
         Iterable ids = property.parameterTypeIds;
         ArrayList resolved = new ArrayList(CollectionSizing.sizeOrDefault(ids));
         types = resolved;

         for (Integer id : (Iterable<Integer>)ids) {
            resolved.add(typeTable.typeAt(id.intValue()));
         }
      }

      return types;
   }

   /**
    * The set starts with capacity 0 and keeps insertion order, which selectMostSpecificInEachGroup
    * relies on for its result order.
    */
   public static LinkedHashSet createLinkedSet() {
      return new LinkedHashSet(0);
   }

   /**
    * This is the reverse of viewPxToDp: 10 dp at density 3.0 gives 30 px, and a density of zero or
    * below falls back to DensityMath.dipsToPixels.
    */
   public static final float viewDpToPx(View view, float dips) {
      float density = view.getResources().getDisplayMetrics().density;
      return density > 0.0F ? dips * density : DensityMath.dipsToPixels(dips);
   }

   /**
    * Bit 16 marks an inline expanded type and bit 32 a typeTable index. Unlike
    * getExpandedTypeOrNull, having neither is an error.
    */
   public static final ProtoType getTypeAliasExpandedType(ProtoTypeAlias typeAlias, TypeTable typeTable) {
      if ((typeAlias.flags & 16) == 16) {
         return typeAlias.expandedType;
      } else if ((typeAlias.flags & 32) == 32) {
         return typeTable.typeAt(typeAlias.expandedTypeId);
      } else {
         IllegalStateHelper.fail("No expandedType in ProtoBuf.TypeAlias");
         return null;
      }
   }

   /**
    * This is one step of the standard 31-multiplier hash. For example, hash 1 and a value hash of
    * 7 gives 38, and a null value contributes 0.
    */
   public static final int combineHash(int hash, Object value) {
      return hash * 31 + (value != null ? value.hashCode() : 0);
   }

   /**
    * The returned task already holds its result, so getTaskResult and both await methods return at
    * once for it.
    */
   public static TaskImpl completedTask(Object result) {
      TaskImpl task = new TaskImpl();
      task.setResult(result);
      return task;
   }

   public static AlarmRecord parseAlarm(JSONObject object, boolean persisted) throws JSONException {
      String alarmKind = optRequiredString(object, "kind");
      // Only these four kinds are accepted. A null kind from optRequiredString is also rejected
      // here, because contains(null) is false.
      if (!ArrayUtils.toSet(new String[]{"medicine", "device_test", "activity", "test"}).contains(alarmKind)) {
         AlarmErrors.illegalState("Unsupported alarm kind");
         return null;
      } else {
         String localTimeText = optRequiredString(object, "localTime");
         // The HH:mm pattern is checked before LocalTime.parse, so the parse only sees text of the
         // expected shape.
         if (!AlarmRecord.TIME_PATTERN.matches(localTimeText)) {
            AlarmErrors.illegalState("localTime must be HH:mm");
            return null;
         } else {
            LocalTime localTime = LocalTime.parse(localTimeText);
            String startDate = optDateString(object, "startDate");
            String endDate = optDateString(object, "endDate");
            // Either date may be absent. Equal start and end dates are allowed, and only a start
            // after the end is rejected.
            if (startDate != null && endDate != null && LocalDate.parse(startDate).isAfter(LocalDate.parse(endDate))) {
               AlarmErrors.illegalState("startDate must not be after endDate");
               return null;
            } else {
               long originalDueAtMs = object.optLong("originalDueAtMs", 0L);
               // A missing originalDueAtMs defaults to 0, which fails this check for medicine
               // alarms. Other kinds keep whatever value is given.
               if (alarmKind.equals("medicine") && originalDueAtMs <= 0L) {
                  AlarmErrors.illegalState("Medicine alarms require originalDueAtMs");
                  return null;
               } else {
                  String deviceTestId = alarmKind.equals("device_test") ? optRequiredString(object, "deviceTestId") : "";
                  boolean oneShot = object.optBoolean("oneShot", false);
                  // oneShot must be true for test alarms and false for every other kind.
                  if (alarmKind.equals("test")) {
                     if (!oneShot) {
                        AlarmErrors.illegalState("Test alarms require oneShot=true");
                        return null;
                     }
                  } else if (oneShot) {
                     AlarmErrors.illegalState("oneShot is supported only for test alarms");
                     return null;
                  }

                  // getJSONObject throws JSONException when labels is missing. The stop and snooze
                  // labels are always required, and the other labels only for the kind that uses
                  // them.
                  JSONObject labelsObject = object.getJSONObject("labels");
                  String stopLabel = optRequiredString(labelsObject, "stop");
                  String snoozeLabel = optRequiredString(labelsObject, "snooze");
                  String takeLabel = alarmKind.equals("medicine") ? optRequiredString(labelsObject, "take") : "";
                  String openTestLabel = alarmKind.equals("device_test") ? optRequiredString(labelsObject, "openTest") : "";
                  String openActivityLabel = alarmKind.equals("activity") ? optRequiredString(labelsObject, "openActivity") : "";
                  AlarmLabels labels = new AlarmLabels(stopLabel, snoozeLabel, takeLabel, openTestLabel, openActivityLabel);
                  // A persisted record reads requestedNextTriggerAtMs, while a new request reads
                  // nextTriggerAtMs. Either one is kept on the record as requestedTrigger.
                  Long requestedTrigger = persisted ? optPositiveLong(object, "requestedNextTriggerAtMs") : optPositiveLong(object, "nextTriggerAtMs");
                  if (alarmKind.equals("test") && !persisted && requestedTrigger == null) {
                     AlarmErrors.illegalState("Test alarms require nextTriggerAtMs");
                     return null;
                  } else {
                     long nextTriggerAtMs;
                     if (persisted) {
                        // Persisted records keep their stored trigger as is, and getLong throws if
                        // it is absent.
                        nextTriggerAtMs = object.getLong("nextTriggerAtMs");
                     } else if (requestedTrigger != null) {
                        ZonedDateTime triggerTime = Instant.ofEpochMilli(requestedTrigger).atZone(ZoneId.systemDefault());
                        if (alarmKind.equals("test")) {
                           // Test alarms compare only hour and minute, while other kinds need an
                           // exact LocalTime match. For example, with localTime 08:30, a trigger
                           // at 08:30:15 local time passes for a test alarm but is rejected for
                           // the others.
                           if (triggerTime.getHour() != localTime.getHour() || triggerTime.getMinute() != localTime.getMinute()) {
                              AlarmErrors.illegalState("Test nextTriggerAtMs must match localTime hour/minute in the current ZoneId");
                              return null;
                           }
                        } else if (!Objects.equals(triggerTime.toLocalTime(), localTime)) {
                           AlarmErrors.illegalState("nextTriggerAtMs must match localTime in the current ZoneId");
                           return null;
                        }

                        if (!AlarmScheduleMath.isWithinDateRange(requestedTrigger, startDate, endDate)) {
                           AlarmErrors.illegalState("nextTriggerAtMs must honor startDate/endDate");
                           return null;
                        }

                        nextTriggerAtMs = requestedTrigger;
                     } else {
                        // With no requested trigger, the next occurrence after now is computed
                        // within the date range. A null result is stored as 0.
                        Long computedTrigger = AlarmScheduleMath.nextTriggerAfter(System.currentTimeMillis(), localTimeText, startDate, endDate);
                        if (computedTrigger != null) {
                           nextTriggerAtMs = computedTrigger;
                        } else {
                           nextTriggerAtMs = 0L;
                        }
                     }

                     // Only negative values are rejected here, so a trigger of 0 passes.
                     if (nextTriggerAtMs < 0L) {
                        AlarmErrors.illegalState("Invalid nextTriggerAtMs");
                        return null;
                     } else {
                        String alarmId = optRequiredString(object, "alarmId");
                        String itemId = optRequiredString(object, "itemId");
                        String userId = optRequiredString(object, "userId");
                        String memberId = optRequiredString(object, "memberId");
                        // memberName is the one optional text field and defaults to an empty
                        // string.
                        String memberName = object.optString("memberName", "");
                        String title = optRequiredString(object, "title");
                        String body = optRequiredString(object, "body");
                        Long ringingAtMs = optPositiveLong(object, "ringingAtMs");
                        Long snoozedFromMs = optPositiveLong(object, "snoozedFromMs");
                        return new AlarmRecord(alarmId, alarmKind, itemId, userId, memberId, memberName, title, body, localTimeText, startDate, endDate, originalDueAtMs, deviceTestId, labels, oneShot, nextTriggerAtMs, requestedTrigger, ringingAtMs, snoozedFromMs);
                     }
                  }
               }
            }
         }
      }
   }

   public static ClassIdentifier toClassIdFromPath(String path, boolean local) {
      // Only the part before the first backtick is searched for the last slash. With no backtick
      // the whole string is searched, so a/b/C splits into package a.b and relative name C.
      int backtickIndex = StringUtils.indexOf(path, '`', 0, 6);
      int slashIndex = StringUtils.lastIndexOf(path, backtickIndex == -1 ? path.length() : backtickIndex, 4, "/");
      String packageName = "";
      String relativeName;
      if (slashIndex == -1) {
         relativeName = path.replace("`", "");
      } else {
         packageName = path.substring(0, slashIndex).replace('/', '.');
         slashIndex++;
         relativeName = path.substring(slashIndex).replace("`", "");
      }

      return new ClassIdentifier(new ClassNameRef(packageName), new ClassNameRef(relativeName), local);
   }

   public static final void checkBooleanFlag(FlagDelegateSpec spec) {
      // Only bitWidth 1 combined with value 1 passes. Any other spec is reported along with its
      // toString text.
      if (spec.bitWidth == 1 && spec.value == 1) {
         return;
      }

      AlarmErrors.illegalArgument("BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but " + spec + " was passed");
   }

   public static final FunctionSignature loadFunctionSignature(ProtoProperty property, NameLookup names, TypeTable typeTable, boolean resolveFull, boolean useField, boolean withDefaults) {
      ExtensionKey extension = ProtoExtensionRegistry.propertySignature;
      // Without the propertySignature extension there is nothing to read, and the result is null.
      FunctionProto signature = (FunctionProto)ProtoExtensionLookup.getExtension(property, extension);
      if (signature != null) {
         // When resolveFull is set and resolution fails, the field path is not tried and null is
         // returned.
         if (resolveFull) {
            DeserializedFunction resolved = DeserializerHelper.resolveSignature(property, names, typeTable, withDefaults);
            if (resolved != null) {
               return SignatureFactory.fromResolved(resolved);
            }
         } else if (useField && (signature.flags & 2) == 2) {
            FunctionNameRef field = signature.fieldSignature;
            String name = names.getString(field.nameIndex);
            String descriptor = names.getString(field.descIndex);
            return new FunctionSignature(name.concat(descriptor));
         }
      }

      return null;
   }

   public static FunctionSignature loadFunctionSignatureDefaults(ProtoProperty property, NameLookup names, TypeTable typeTable, int mask) {
      // A clear mask bit 8 enables full resolution and a clear bit 16 enables the field path. For
      // example, mask 8 gives resolveFull false and useField true.
      return loadFunctionSignature(property, names, typeTable, (mask & 8) == 0, (mask & 16) == 0, true);
   }

   public static final Point getWindowLocation(View view) {
      int[] location = new int[2];
      view.getLocationInWindow(location);
      // The root insets of type mask 129 are subtracted only when the edge-to-edge flag is off.
      // With no root insets available, the raw window location is returned.
      if (!WindowUtilKt.isEdgeToEdgeFeatureFlagOn()) {
         InsetsSnapshot insets = WindowInsetsHelper.rootInsets(view);
         if (insets != null) {
            android.graphics.Insets cutout = insets.impl.insetsOfType(129);
            location[0] -= cutout.left;
            location[1] -= cutout.top;
         }
      }

      return new Point(location[0], location[1]);
   }

   /**
    * A scope with no job under the job key always counts as active.
    */
   public static final boolean isScopeActive(CoroutineScopeLike scope) {
      JobHandle job = (JobHandle)scope.getContext().get(NextDoseNotifier.jobKey);
      if (job != null) {
         return job.isActive();
      }

      return true;
   }

   public static boolean isUtf8LeadByte(byte value) {
      // Continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes.
      return value > -65;
   }

   /**
    * The cast to T is unchecked and erased, so any Throwable is thrown without the compiler asking
    * for it to be declared. The RuntimeException return type lets callers write throw rethrow(...)
    * so the compiler sees the branch end.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
