// Stand-in for the horoscope API (BaseJiSuUrl in net/ApiConstants.kt), which cannot be had here: a small HTTP server on this machine.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kc.wifi.superflash.net.ASTRO_FORTUNE_URL
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * Answers `astro/fortune` (form fields appkey and astroid, by POST or in the query) as the jisu API does: status 0,
 * msg "ok" and the result's today, tomorrow, week, month and year. Every figure and text is picked by a hash of the
 * astroid and the day (or the week, month or year) it is for, from the table in fortune.json: the same day gives the
 * same answer, and today's answer tomorrow is what "tomorrow" said today. The table decides which texts a period
 * has (month has no job text, year no job or health text). An empty appkey or an unknown astroid is refused with a
 * status and msg of its own and no result.
 */
object FortuneServer {
    private val table: JsonObject by lazy {
        StandIns.dataFile("fortune.json").reader(Charsets.UTF_8).use { JsonParser().parse(it).asJsonObject }
    }

    fun start() {
        StandIns.serve(ASTRO_FORTUNE_URL) { server ->
            server.createContext("/astro/fortune") { exchange ->
                val form = listOfNotNull(exchange.requestURI.rawQuery, exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                    .flatMap { it.split('&') }.filter { '=' in it }
                    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                val reply = answer(form["appkey"], form["astroid"], LocalDate.now()).toString().toByteArray(Charsets.UTF_8)
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
        }
    }

    private fun answer(appkey: String?, astroid: String?, day: LocalDate): JsonObject {
        val names = table.getAsJsonArray("names")
        val id = astroid?.toIntOrNull()
        return when {
            appkey.isNullOrEmpty() -> refusal(101, "APPKEY为空或不存在")
            astroid.isNullOrEmpty() -> refusal(201, "星座ID为空")
            id == null || id !in 1..names.size() -> refusal(202, "星座ID错误")
            else -> JsonObject().apply {
                addProperty("status", 0)
                addProperty("msg", "ok")
                add("result", JsonObject().apply {
                    addProperty("astroid", "$id")
                    addProperty("astroname", names[id - 1].asString)
                    add("today", day(id, day))
                    add("tomorrow", day(id, day.plusDays(1)))
                    val monday = day.with(DayOfWeek.MONDAY)
                    add("week", period(id, "week", "$monday~${monday.plusDays(6)}"))
                    add("month", period(id, "month", day.toString().take(7)))
                    add("year", period(id, "year", "${day.year}"))
                })
            }
        }
    }

    private fun refusal(status: Int, msg: String) = JsonObject().apply {
        addProperty("status", status)
        addProperty("msg", msg)
    }

    /** One day's ratings (1..5, as strings like the API's), lucky sign (not its own), colour and number, and its short text. */
    private fun day(id: Int, date: LocalDate) = JsonObject().apply {
        addProperty("date", "$date")
        addProperty("presummary", pick(table.getAsJsonArray("presummary"), id, date, "presummary"))
        val names = table.getAsJsonArray("names")
        addProperty("star", names[(id + hash(id, date, "star") % (names.size() - 1)) % names.size()].asString) // another sign
        addProperty("color", pick(table.getAsJsonArray("colors"), id, date, "color"))
        addProperty("number", "${1 + hash(id, date, "number") % 9}")
        for (key in listOf("summary", "money", "career", "love", "health")) addProperty(key, "${1 + hash(id, date, key) % 5}")
    }

    /** A week's, month's or year's texts: one per text list the table has for that period. */
    private fun period(id: Int, period: String, date: String) = JsonObject().apply {
        addProperty("date", date)
        for ((key, texts) in table.getAsJsonObject(period).entrySet()) addProperty(key, pick(texts.asJsonArray, id, date, key))
    }

    private fun pick(list: JsonArray, vararg key: Any): String = list[hash(*key) % list.size()].asString

    /** A non-negative number from the SHA-256 of the key's parts: the same parts always give the same number. */
    private fun hash(vararg key: Any): Int {
        val digest = MessageDigest.getInstance("SHA-256").digest(key.joinToString("|").toByteArray(Charsets.UTF_8))
        return ((digest[0].toInt() and 0x7f) shl 24) or ((digest[1].toInt() and 0xff) shl 16) or
            ((digest[2].toInt() and 0xff) shl 8) or (digest[3].toInt() and 0xff)
    }
}
