package unnamed

import org.json.JSONObject

object JsonParsing {
  // Kotlin declares no checked exceptions, so a JSONException passes through Java callers.
  @JvmStatic
  fun parseObject(text: String): JSONObject = JSONObject(text)
}
