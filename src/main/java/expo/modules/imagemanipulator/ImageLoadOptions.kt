/*
 * Holds two optional integer size limits, maxWidth and maxHeight, as record fields that both start
 * as null; introspection always returns one fixed object.
 */
package expo.modules.imagemanipulator

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

import unnamed.ImageLoadOptionsIntrospection
import unnamed.IntrospectionData
import unnamed.IntrospectionProvider

class ImageLoadOptions : Record, IntrospectionProvider {
  override fun getIntrospectionData(): IntrospectionData = ImageLoadOptionsIntrospection

  @Field
  val maxWidth: Int? = null

  @Field
  val maxHeight: Int? = null
}
