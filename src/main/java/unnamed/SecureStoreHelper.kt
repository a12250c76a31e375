/*
 * Encrypts and decrypts string values with AES/GCM keys kept in an Android KeyStore, and also
 * implements many unrelated interfaces on one class whose kind selects conversion behaviour.
 * createSecretKeyEntry generates a 256-bit key under the alias from keystoreAlias. encryptValue
 * and decryptValue turn a string into a JSON record of Base64 ciphertext, IV and tag length and
 * back again, passing each cipher through a CipherAuthenticator before use. The companion holds
 * static helpers: logging, a SharedPreferences queue of "take" actions, JVM descriptor parsing,
 * and a recursive pass (mapType calling mapFlexibleArguments per bound) that rebuilds a type using
 * qualifiers looked up by a running position index.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log

import expo.modules.securestore.SecureStoreOptions

import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.spec.InvalidParameterSpecException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Encrypts and decrypts values with AES/GCM keys held in the key store. The same class also serves
 * several other small roles; [kind] selects the behaviour where they differ.
 */
open class SecureStoreHelper(@JvmField val kind: Int) : BitmapSource, AliasedEncryptor, ValueConverter,
  ImageSizeDecoder, InstanceFactory, LoaderFactory, ConstructorEquality, ClassPartsSource, DataEncoder,
  MemoryTrimmable, EventHandler {

  companion object {
    @JvmField
    var sharedState: SharedState? = null

    /**
     * Preconstructed instances that differ only in kind; of the methods here, only convert and
     * getReturnType branch on it, treating 5 as the collection case and every other kind as the
     * map case.
     */
    @JvmField
    val KIND_1 = SecureStoreHelper(1)

    @JvmField
    val KIND_2 = SecureStoreHelper(2)

    @JvmField
    val KIND_3 = SecureStoreHelper(3)

    @JvmField
    val ACTION_QUEUE = SecureStoreHelper(4)

    @JvmField
    val COLLECTION_CONVERTER = SecureStoreHelper(5)

    @JvmField
    val KIND_6 = SecureStoreHelper(6)

    @JvmField
    val KIND_7 = SecureStoreHelper(7)

    @JvmField
    val KIND_9 = SecureStoreHelper(9)

    @JvmField
    val KIND_11 = SecureStoreHelper(11)

    @JvmStatic
    fun javaLangNames(internalName: String, vararg signatures: String): LinkedHashSet<String> {
      // For example, javaLangNames("String", "length()I") gives a set holding
      // "java/lang/String.length()I".
      return qualifiedNames("java/lang/" + internalName, *signatures)
    }

    @JvmStatic
    fun javaUtilNames(internalName: String, vararg signatures: String): LinkedHashSet<String> {
      return qualifiedNames("java/util/" + internalName, *signatures)
    }

    @JvmStatic
    fun isLoggable(level: Int): Boolean {
      // Only warnings, errors and asserts pass.
      return Log.WARN <= level
    }

    @JvmStatic
    fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
      // The tag gets an "unknown:" prefix, and the message is followed by a newline and either the
      // throwable's stack trace or nothing.
      Log.println(
        priority, "unknown:" + tag,
        "$message\n" + (if (throwable == null) "" else Log.getStackTraceString(throwable))
      )
    }

    @JvmStatic
    fun logLine(tag: String?, priority: Int, message: String) {
      Log.println(priority, "unknown:" + tag, message)
    }

    /** Reads the queued actions, or returns null when the stored list is malformed. */
    @JvmStatic
    fun readQueuedActions(preferences: SharedPreferences): JSONArray? {
      // A missing key yields an empty array, so the first queued action starts a new list rather
      // than failing.
      val stored = preferences.getString("actions", null) ?: return JSONArray()
      // Any bad element rejects the whole list: a missing key or non-object throws JSONException,
      // a failed require throws IllegalArgumentException, and both become null.
      return try {
        val array = JSONArray(stored)
        (0 until array.length()).forEach { index ->
          val action = array.getJSONObject(index)
          require(action.getString("action") == "take")
          val userId = action.getString("userId")
          require(!StringUtils.isBlank(userId))
          val memberId = action.getString("memberId")
          require(!StringUtils.isBlank(memberId))
          val medId = action.getString("medId")
          require(!StringUtils.isBlank(medId))
          // Both timestamps must be present and strictly positive; zero or a negative value
          // rejects the list.
          require(action.getLong("dueAtMs") > 0L)
          require(action.getLong("queuedAtMs") > 0L)
        }
        array
      } catch (e: Exception) {
        null
      }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun matchesAction(action: JSONObject, dose: AlarmRecord): Boolean {
      // queuedAtMs is not compared, so the same dose queued again at a later time still matches; a
      // missing key throws JSONException instead of returning false.
      return action.getString("action") == "take" && action.getString("userId") == dose.userId &&
        action.getString("memberId") == dose.memberId && action.getString("medId") == dose.itemId &&
        action.getLong("dueAtMs") == dose.originalDueAtMs
    }

    @JvmStatic
    fun toDescriptor(type: TypeSignature): String? {
      // Recursive inverse of parseType; an array of String arrays gives "[[Ljava/lang/String;".
      if (type is ArrayTypeSignature) {
        return "[" + toDescriptor(type.elementType)
      }
      if (type is PrimitiveTypeSignature) {
        val primitive = type.primitive
        if (primitive != null) {
          return primitive.descriptor
        }
        // A primitive signature with no kind stands for void, as parseType builds it from 'V'.
        return "V"
      }
      if (type is ObjectTypeSignature) {
        return "L" + type.internalName + ';'
      }
      // Any other TypeSignature subtype reaches this error helper; null is returned only if the
      // helper returns.
      WhenErrors.noBranchMatched()
      return null
    }

    @JvmStatic
    fun throwNullArgument(index: Int): Nothing {
      // Index 1 names parameter 'b' and every other index 'a', so throwNullArgument(0) reports
      // parameter 'a' of OverridingUtil$1.equals.
      val args = arrayOfNulls<Any>(3)
      if (index != 1) {
        args[0] = "a"
      } else {
        args[0] = "b"
      }
      args[1] = "kotlin/reflect/jvm/internal/impl/resolve/OverridingUtil\$1"
      args[2] = "equals"
      val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
      throw IllegalArgumentException(message)
    }

    @JvmStatic
    fun constructorSignatures(vararg parameterLists: String): Array<String> {
      val list = ArrayList<String>(parameterLists.size)
      for (parameterList in parameterLists) {
        // For inputs "I" and "Ljava/lang/String;" this yields "<init>(I)V" and
        // "<init>(Ljava/lang/String;)V".
        list.add("<init>(" + parameterList + ")V")
      }
      return list.toTypedArray()
    }

    @JvmStatic
    fun parseType(representation: String): TypeSignature {
      // Requires a non-empty string; an empty one throws on this index.
      val firstChar = representation[0]
      var primitive: PrimitiveKind? = null
      // Primitive kinds are matched by their descriptor's first character before the 'V' and '['
      // checks.
      for (candidate in PrimitiveKind.values()) {
        if (candidate.descriptor[0] == firstChar) {
          primitive = candidate
          break
        }
      }
      if (primitive != null) {
        return PrimitiveTypeSignature(primitive)
      }
      if (firstChar != 'V') {
        if (firstChar != '[') {
          // Drops the leading and trailing character, so "Ljava/lang/String;" becomes the name
          // "java/lang/String".
          return ObjectTypeSignature(representation.substring(1, representation.length - 1))
        }
        // "[I" recurses on "I" and wraps the primitive int in an array signature.
        return ArrayTypeSignature(parseType(representation.substring(1)))
      }
      return PrimitiveTypeSignature(null)
    }

    @JvmStatic
    fun mapFlexibleArguments(
      type: SimpleTypeNode,
      typeParameterSymbol: (Int) -> TypeQualifierSet,
      hasFlexibleNullability: Int,
      howThisTypeIsUsed: TypePosition,
      isInFreeVariance: Boolean,
      isArray: Boolean
    ): EnhancedResult? {
      // Arguments are not mapped when both flags are set
      val skipArguments = isArray && isInFreeVariance
      val areFlexible = howThisTypeIsUsed != TypePosition.INFLEXIBLE
      // A non-flexible type with no arguments has nothing to change and uses up exactly one
      // qualifier index.
      if (!areFlexible && type.arguments().isEmpty()) return EnhancedResult(null, 1, false)

      // Without a declaration nothing can be swapped or rebuilt, so this type also counts as one
      // index.
      val flexible = type.typeConstructor().declaration() ?: return EnhancedResult(null, 1, false)
      // This type's own qualifiers sit at the starting index; its arguments use the following
      // ones.
      val argumentStuff = typeParameterSymbol(hasFlexibleNullability)

      // A collection class may be swapped for its read-only or mutable counterpart, depending on the bound
      val collectionStuff: ClassifierModel?
      if (areFlexible && flexible is ClassModel) {
        // The read-only swap is only tried on the lower bound of a flexible type, and only for
        // classes listed as mutable.
        if (argumentStuff.mutability == MutabilityKind.READ_ONLY && howThisTypeIsUsed == TypePosition.FLEXIBLE_LOWER &&
          CollectionClassMap.mutableToReadOnly.containsKey(DescriptorNames.fqNameOf(flexible))
        ) {
          val readOnlyName = CollectionClassMap.mutableToReadOnly[DescriptorNames.fqNameOf(flexible)]
          // Guards the map lookup after containsKey; a null entry is reported as a failure.
          if (readOnlyName == null) {
            Failures.failFor(flexible, " is not a mutable collection", "Given class ")
            return null
          }
          collectionStuff = BuiltInsLookup.builtInsOf(flexible).classByName(readOnlyName)
        } else if (argumentStuff.mutability == MutabilityKind.MUTABLE && howThisTypeIsUsed == TypePosition.FLEXIBLE_UPPER &&
          CollectionClassMap.readOnlyToMutable.containsKey(DescriptorNames.fqNameOf(flexible))
        ) {
          // The mutable swap is only tried on the upper bound, for classes listed as read-only.
          collectionStuff = MutabilityConversion.toMutable(flexible)
        } else {
          collectionStuff = null
        }
      } else {
        collectionStuff = null
      }

      val isNullabilityFlexible: Boolean?
      if (areFlexible) {
        val nullability = argumentStuff.nullability
        // The value holds the new nullability: mapping 1 makes the type nullable, 2 non-null, and
        // anything else (a null qualifier gives -1) keeps the type's own nullability at the build
        // step.
        val mapping = if (nullability == null) -1 else NullabilityKindMappings.byOrdinal[nullability.ordinal]
        isNullabilityFlexible = if (mapping == 1) true else if (mapping == 2) false else null
      } else {
        isNullabilityFlexible = null
      }

      // When a collection class was swapped, its type constructor supplies the parameters the
      // arguments are paired with.
      val sub = collectionStuff?.typeConstructor() ?: type.typeConstructor()

      // Running qualifier index: one past this type, advanced by however many indices each
      // argument uses.
      var globalHasFlexibleNullability = hasFlexibleNullability + 1

      // zip pairs arguments with parameters and stops at the shorter list.
      val mappedParameters = type.arguments().zip(sub.parameters) { argument, parameter ->
        val mapped = if (skipArguments) {
          // A count of 0 means skipped arguments do not advance the qualifier index.
          CountedValue(0, 10, null)
        } else if (!argument.isStar()) {
          mapType(argument.type().unwrap(), typeParameterSymbol, globalHasFlexibleNullability, isArray)!!
        } else if (typeParameterSymbol(globalHasFlexibleNullability).nullability == NullabilityKind.FORCE_FLEXIBILITY) {
          val unwrapped = argument.type().unwrap()
          CountedValue(
            1, 10,
            Builders.flexibleType(
              FlexibleBounds.lowerOf(unwrapped).withNullability(false),
              FlexibleBounds.upperOf(unwrapped).withNullability(true)
            )
          )
        } else {
          CountedValue(1, 10, null)
        }

        // For a type at index 4 with two plain arguments that each have no arguments, the counter
        // goes 5, 6, 7, so this type consumes 3 indices.
        globalHasFlexibleNullability += mapped.count
        val mappedType = mapped.value as TypeNode?
        if (mappedType != null) {
          // Mapped arguments keep their variance; unmapped ones are re-projected only when a
          // collection swap changed the parameters, and stars then become star projections of the
          // new parameter.
          Projections.create(mappedType, argument.variance(), parameter)
        } else if (collectionStuff != null && !argument.isStar()) {
          Projections.create(argument.type(), argument.variance(), parameter)
        } else {
          if (collectionStuff != null) StarProjections.of(parameter) else null
        }
      }

      // Returned so the caller can advance its own index past this type and its whole argument
      // tree.
      val consumed = globalHasFlexibleNullability - hasFlexibleNullability
      // With no swap, no nullability change and no mapped argument, the type is left as it is but
      // the indices still count.
      if (collectionStuff == null && isNullabilityFlexible == null && mappedParameters.none { it != null }) {
        return EnhancedResult(null, consumed, false)
      }

      val mutabilityAnnotations = if (collectionStuff == null) null else EnhancementAnnotations.mutability
      val nullabilityAnnotations = if (isNullabilityFlexible == null) null else EnhancementAnnotations.nullability
      // The type's own annotations are combined with marker sets for each kind of change made;
      // more than one set is grouped together.
      val annotationsList = listOfNotNull<AnnotationSet>(type.annotations, mutabilityAnnotations, nullabilityAnnotations)
      val size = annotationsList.size
      if (size == 0) {
        IllegalStateHelper.fail("At least one Annotations object expected")
        return null
      }
      val annotations0 = AttributeConversion.fromAnnotations(
        if (size != 1) AnnotationGroup(1, annotationsList.toList()) else annotationsList.single()
      )

      // Unmapped arguments keep the original projection
      val mergedArguments = mappedParameters.zip(type.arguments()) { mapped, original ->
        mapped ?: original
      }
      val enhanced = Builders.simpleType(annotations0, sub, mergedArguments, isNullabilityFlexible ?: type.isNullable())
      // The qualifier can ask for the rebuilt type to be wrapped before it is returned.
      val result = if (argumentStuff.wrapsResult) WrappedSimpleType(enhanced) else enhanced
      // Keeping the original type only applies when nullability was actually changed.
      val keepsOriginalType = isNullabilityFlexible != null && argumentStuff.keepsOriginalType
      return EnhancedResult(result, consumed, keepsOriginalType)
    }

    @JvmStatic
    fun mapType(
      type: UnwrappedTypeNode,
      typeParameterSymbol: (Int) -> TypeQualifierSet,
      hasFlexibleNullability: Int,
      isArray: Boolean
    ): CountedValue? {
      // Skipped types still use one qualifier index so later positions stay aligned.
      if (Checks.shouldSkip(type)) return CountedValue(1, 10, null)
      if (type is FlexibleTypeNode) {
        val isRawType = type is RawTypeNode
        val upper = type.upperBound
        val lower = type.lowerBound

        // Both bounds start at the same index and read the same qualifiers; the count from the
        // lower bound is the one returned.
        val lowerMapped = mapFlexibleArguments(lower, typeParameterSymbol, hasFlexibleNullability, TypePosition.FLEXIBLE_LOWER, isRawType, isArray)!!
        val upperMapped = mapFlexibleArguments(upper, typeParameterSymbol, hasFlexibleNullability, TypePosition.FLEXIBLE_UPPER, isRawType, isArray)!!

        val newUpperBound: SimpleTypeNode? = upperMapped.type
        val newLowerBound: SimpleTypeNode? = lowerMapped.type

        var newType: UnwrappedTypeNode? = null
        // If neither bound changed, the result type stays null and the caller keeps the original.
        if (newLowerBound != null || newUpperBound != null) {
          if (!lowerMapped.keepsOriginalType && !upperMapped.keepsOriginalType) {
            newType = if (isRawType) {
              RawTypeNode(newLowerBound ?: lower, newUpperBound ?: upper)
            } else {
              Builders.flexibleType(newLowerBound ?: lower, newUpperBound ?: upper)
            }
          } else {
            // The enhancement is attached to the original type instead of replacing it
            val enhancement: UnwrappedTypeNode = if (newUpperBound != null) {
              // The enhancement is flexible when the upper bound changed, using the upper bound
              // for a missing lower one; otherwise the changed lower bound alone.
              Builders.flexibleType(newLowerBound ?: newUpperBound, newUpperBound)
            } else {
              newLowerBound!!
            }
            newType = EnhancementWrapping.wrap(type, enhancement)
          }
        }
        return CountedValue(lowerMapped.consumedCount, 10, newType)
      }
      if (type is SimpleTypeNode) {
        // Non-flexible types are treated as INFLEXIBLE and never take the raw-type skip.
        val mapped = mapFlexibleArguments(type, typeParameterSymbol, hasFlexibleNullability, TypePosition.INFLEXIBLE, false, isArray)!!
        val enhanced: SimpleTypeNode? = mapped.type
        val result = if (mapped.keepsOriginalType) EnhancementWrapping.wrap(type, enhanced) else enhanced
        return CountedValue(mapped.consumedCount, 10, result)
      }
      WhenErrors.noBranchMatched()
      return null
    }

    @JvmStatic
    fun qualifiedNames(prefix: String, vararg names: String): LinkedHashSet<String> {
      // Insertion order is kept and duplicate names collapse into one entry.
      val set = LinkedHashSet<String>()
      for (name in names) {
        set.add(prefix + "." + name)
      }
      return set
    }
  }

  override fun build(context: BuildContext): BuildResult {
    return DefaultBuildResult(1)
  }

  override fun convert(value: Any?): Any? {
    when (kind) {
      5 -> {
        // Kind 5 expects a Collection and every other kind a Map; null passes through as null, and
        // a value of another type fails the cast.
        val collection = value as Collection<*>?
        return if (collection != null) Builders.fromCollection(collection) else null
      }
      else -> {
        val map = value as Map<*, *>?
        return if (map != null) Builders.fromMap(map) else null
      }
    }
  }

  override fun acquireDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
    // Allocates a new bitmap each call; nothing is reused, and release recycles the bitmap instead
    // of keeping it.
    return Bitmap.createBitmap(width, height, config)
  }

  /**
   * For a keychainService of "svc" the alias is "AES/GCM/NoPadding:svc".
   */
  override fun keychainAlias(options: SecureStoreOptions) = "AES/GCM/NoPadding:" + options.keychainService

  override fun release(bitmap: Bitmap) {
    bitmap.recycle()
  }

  override fun create(): Any {
    return DefaultInstance()
  }

  override fun supertypesOf(classModel: ClassModel): Collection<*> {
    return emptyList<Nothing>()
  }

  override fun constructorsOf(classModel: ClassModel): Collection<*> {
    return emptyList<Nothing>()
  }

  override suspend fun decodeSize(uri: Uri, file: File, resolver: ContentResolver): Any {
    // The task over the file, uri and resolver is run to completion before the file's header is
    // read.
    InterruptibleCalls.run(UriFileTask(file, uri, resolver, 0))
    val header = ImageHeader(file)
    val options = header.options
    val isRotated = header.isRotated
    // Rotation swaps the reported dimensions, so a 4000x3000 image flagged as rotated is returned
    // as 3000 wide and 4000 high.
    return ImageFileInfo(
      if (isRotated.value) options.value.outHeight
      else options.value.outWidth,
      if (isRotated.value) options.value.outWidth
      else options.value.outHeight,
      file
    )
  }

  override fun areEqual(first: TypeConstructorModel?, second: TypeConstructorModel?): Boolean {
    // A null argument throws IllegalArgumentException instead of returning false.
    if (first == null) {
      throwNullArgument(0)
    }
    if (second == null) {
      throwNullArgument(1)
    }
    return first == second
  }

  override fun getReturnType(): ValueReturnType {
    return when (kind) {
      5 -> ValueReturnType.COLLECTION
      else -> ValueReturnType.MAP
    }
  }

  override fun functionNamesOf(classModel: ClassModel): Collection<*> {
    return emptyList<Nothing>()
  }

  override fun functionsOf(name: Identifier, classModel: ClassModel): Collection<*> {
    return emptyList<Nothing>()
  }

  override fun acquire(width: Int, height: Int, config: Bitmap.Config): Bitmap {
    return Bitmap.createBitmap(width, height, config)
  }

  /**
   * The class keeps no cache, so trim and clear requests have nothing to release.
   */
  override fun trimMemory(level: Int) {}

  @Throws(InvalidAlgorithmParameterException::class, NoSuchProviderException::class, NoSuchAlgorithmException::class)
  override fun createSecretKeyEntry(store: KeyStore, options: SecureStoreOptions): KeyStore.Entry {
    // Authenticated and unauthenticated keys use different aliases, so each mode gets its own key.
    val alias = keystoreAlias(options, options.requireAuthentication)

    val builder = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
      .setKeySize(256)
      .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
      .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
      .setUserAuthenticationRequired(options.requireAuthentication)

    // The generator is bound to the store's own provider so the key is created inside that key
    // store.
    val keyGenerator = KeyGenerator.getInstance("AES", store.provider)
    keyGenerator.init(builder.build())
    keyGenerator.generateKey()
    // The new key is read back by alias; an entry that is not a secret key entry raises
    // UnrecoverableEntryException.
    return store.getEntry(alias, null) as? KeyStore.SecretKeyEntry ?: throw UnrecoverableEntryException("Could not retrieve the newly generated secret key entry")
  }

  override fun encode(resource: Any, file: File, options: EncodeOptions): Boolean {
    val drawable = (resource as ResourceHolder<*>).get() as GifDrawableModel
    return try {
      // A read-only view shares the decoder's bytes without moving the original buffer's position.
      BufferFiles.writeTo(drawable.state.frameLoader.decoder.data.asReadOnlyBuffer(), file)
      true
    } catch (e: IOException) {
      if (Log.isLoggable("GifEncoder", Log.WARN)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
      }
      false
    }
  }

  /**
   * For service "svc" with authentication required this gives
   * "AES/GCM/NoPadding:svc:keystoreAuthenticated".
   */
  override fun keystoreAlias(options: SecureStoreOptions, isAuthRequired: Boolean) = keychainAlias(options) + ":" + if (isAuthRequired) "keystoreAuthenticated" else "keystoreUnauthenticated"

  override fun encodeStrategy(options: EncodeOptions): Int {
    return 1
  }

  override fun handle(payload: EventPayload) {}

  override fun clearMemory() {}

  @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidParameterSpecException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class, AuthenticationFailure::class)
  open suspend fun encryptValue(value: String, entry: KeyStore.SecretKeyEntry, options: SecureStoreOptions, authenticator: CipherAuthenticator): JSONObject {
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    // Initialising without parameters lets the provider choose a fresh IV, which is read back on
    // the next line.
    cipher.init(Cipher.ENCRYPT_MODE, entry.secretKey)
    val spec = cipher.parameters.getParameterSpec(GCMParameterSpec::class.java)
    val opts = AuthenticationConfig(options.authenticationPrompt, options.requireAuthentication, options.requireConfirmation)
    // The IV and tag length are taken from the cipher before authentication, and doFinal runs on
    // the cipher the authenticator returns.
    val authenticatedCipher = authenticator.authenticate(cipher, opts)
    val encryptedValue = authenticatedCipher.doFinal(value.toByteArray(StandardCharsets.UTF_8))
    val cipheredValue = Base64.encodeToString(encryptedValue, Base64.NO_WRAP)
    val iv = Base64.encodeToString(spec.iv, Base64.NO_WRAP)
    val tagLength = spec.tLen
    // The record holds Base64 ciphertext, Base64 IV and the tag length in bits; decryptValue reads
    // the same three keys.
    return JSONObject()
      .put("ct", cipheredValue)
      .put("iv", iv)
      .put("tlen", tagLength)
  }

  @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class, StoredValueException::class, AuthenticationFailure::class)
  open suspend fun decryptValue(key: String, record: JSONObject, entry: KeyStore.SecretKeyEntry, options: SecureStoreOptions, authenticator: CipherAuthenticator): String {
    val cipheredValue = record.getString("ct")
    val iv = record.getString("iv")
    val tagLength = record.getInt("tlen")
    val encryptedValue = Base64.decode(cipheredValue, Base64.DEFAULT)
    val ivSpec = Base64.decode(iv, Base64.DEFAULT)
    val spec = GCMParameterSpec(tagLength, ivSpec)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    // The authentication flag comes from the stored record, not from options, and is false when
    // the record lacks it.
    val requireAuthentication = record.optBoolean("requireAuthentication")

    // Reject AES/GCM tag lengths shorter than 96 bits
    if (tagLength < 96) {
      throw StoredValueException("Authentication tag length must be at least 96 bits long", key, options.keychainService, null, 6)
    }

    // The stored IV and tag length must match those used at encryption or doFinal fails.
    cipher.init(Cipher.DECRYPT_MODE, entry.secretKey, spec)
    val opts = AuthenticationConfig(options.authenticationPrompt, requireAuthentication, options.requireConfirmation)
    val authenticatedCipher = authenticator.authenticate(cipher, opts)
    return String(authenticatedCipher.doFinal(encryptedValue), StandardCharsets.UTF_8)
  }

  /** Queues a "take" action for the dose unless an equal one is already queued. */
  open fun queueTakeAction(context: Context, dose: AlarmRecord): Boolean {
    // Only calls made through the same instance are serialized, covering the read, duplicate check
    // and write together.
    synchronized(this) {
      val sharedPreferences = context.getSharedPreferences("important_alarm_actions_v1", Context.MODE_PRIVATE)
      val array = readQueuedActions(sharedPreferences)
      // A malformed stored list is left untouched and the method returns false without queueing.
      if (array != null) {
        // An equal action already queued counts as success and nothing is written.
        if ((0 until array.length()).any { matchesAction(array.getJSONObject(it), dose) }) {
          return true
        }
        array.put(
          JSONObject().put("action", "take").put("userId", dose.userId).put("memberId", dose.memberId)
            .put("medId", dose.itemId).put("dueAtMs", dose.originalDueAtMs).put("queuedAtMs", System.currentTimeMillis())
        )
        // commit writes synchronously and its result reports whether the list was saved.
        return sharedPreferences.edit().putString("actions", array.toString()).commit()
      }
    }
    return false
  }
}
