/*
 * Lists the names of the declared fields of ImageLoadOptions that carry the Field annotation,
 * using reflection on every call.
 */
package unnamed

import expo.modules.imagemanipulator.ImageLoadOptions
import expo.modules.kotlin.records.Field

object ImageLoadOptionsIntrospection : IntrospectionData {
  override fun getFieldNames(): List<String> =
    ImageLoadOptions::class.java.declaredFields.filter { it.isAnnotationPresent(Field::class.java) }.map { it.name }
}
