// Stand-in for the app's backend (newUrl in net/ApiConstants.kt), which cannot be had here: a small HTTP server on this machine.
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.kc.wifi.superflash.net.NEW_URL
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URI
import java.util.Collections

/**
 * The three endpoints of ApiService (POST, JSON, answered in the ApiResult shape {code, message, data}), the
 * agreement pages and the update's APK, all from the data of backend.json. URLs in the data without a scheme
 * are on this server.
 */
object BackendServer {
    private const val API = "/ntyyap/agmbrv/"
    private val gson = Gson()

    /** The server's data, read from backend.json at start. */
    @Volatile
    var data: JsonObject = JsonObject()

    /** Every feedback accepted, as received. */
    val feedbacks: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    lateinit var baseUrl: String
        private set

    fun load(): JsonObject = StandIns.dataFile("backend.json").reader(Charsets.UTF_8).use { gson.fromJson(it, JsonObject::class.java) }

    fun start() {
        data = load()
        baseUrl = StandIns.serve(NEW_URL) { server ->
            server.createContext("/") { exchange ->
                exchange.use {
                    try {
                        handle(it)
                    } catch (e: Exception) {
                        send(it, 500, "text/plain", "Internal Server Error".toByteArray())
                    }
                }
            }
        }
    }

    private fun url(path: String) = URI(baseUrl).resolve(path).toString()

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (!path.startsWith(API)) return serveFile(exchange, path)
        if (exchange.requestMethod != "POST") return send(exchange, 405, "text/plain", "Method Not Allowed".toByteArray())
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val answer = when (path.removePrefix(API)) {
            "protocol/config/getConfig.json" -> agreements()
            "configInfo/list.json" -> parse(body)?.let { config(it) } ?: result(400, "请求参数格式错误")
            "feedback/add.json" -> parse(body)?.let { feedback(it) } ?: result(400, "请求参数格式错误")
            else -> return send(exchange, 404, "text/plain", "Not Found".toByteArray())
        }
        send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(answer).toByteArray())
    }

    private fun parse(body: String): JsonObject? = try {
        gson.fromJson(body, JsonObject::class.java)
    } catch (e: Exception) {
        null
    }

    private fun result(code: Int, message: String, data: JsonElement? = null) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        add("data", data)
    }

    private fun text(obj: JsonObject, key: String): String? =
        obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }

    private fun agreements(): JsonObject {
        val list = JsonArray()
        data.getAsJsonArray("agreements").forEach {
            val agreement = it.asJsonObject
            list.add(JsonObject().apply {
                addProperty("channel", text(agreement, "channel"))
                addProperty("appSource", text(data, "appSource"))
                addProperty("protocolUrl", url(agreement.get("url").asString))
                addProperty("protocolType", agreement.get("protocolType").asInt)
            })
        }
        return result(200, "success", list)
    }

    private fun config(request: JsonObject): JsonObject {
        if (text(request, "appSource") != text(data, "appSource")) return result(400, "未知的应用标识")
        val key = text(request, "configKey") ?: return result(400, "配置键值不能为空")
        val row = data.getAsJsonArray("configs").map { it.asJsonObject }.firstOrNull { text(it, "configKey") == key }
            ?: return result(404, "配置不存在: $key")
        val bean = row.deepCopy()
        val value = bean.remove("value")?.takeIf { it.isJsonObject }?.asJsonObject
        value?.let { v -> text(v, "downloadUrl")?.let { v.addProperty("downloadUrl", url(it)) } }
        bean.addProperty("configValue", value?.let { gson.toJson(it) })
        bean.addProperty("appSource", text(request, "appSource"))
        bean.addProperty("channelName", text(request, "channelName"))
        return result(200, "success", bean)
    }

    private fun feedback(request: JsonObject): JsonObject {
        if (text(request, "appSource") != text(data, "appSource")) return result(400, "未知的应用标识")
        val missing = listOf("content", "contactInformation").filter { text(request, it) == null }
        if (missing.isNotEmpty()) return result(400, "参数不能为空: " + missing.joinToString())
        if (request.get("feedbackType")?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.isNumber != true) return result(400, "反馈类型错误")
        feedbacks.add(request)
        return result(200, "success", data.get("feedbackAnswer"))
    }

    /** GET of an agreement page (HTML with the agreement's title) or of the update's APK. */
    private fun serveFile(exchange: HttpExchange, path: String) {
        if (exchange.requestMethod != "GET") return send(exchange, 405, "text/plain", "Method Not Allowed".toByteArray())
        val apk = data.getAsJsonObject("apk")
        if (url(apk.get("url").asString) == url(path)) {
            return send(exchange, 200, "application/vnd.android.package-archive", File(apk.get("file").asString).readBytes())
        }
        val page = data.getAsJsonArray("agreements").map { it.asJsonObject }.firstOrNull { url(it.get("url").asString) == url(path) }
            ?: return send(exchange, 404, "text/plain", "Not Found".toByteArray())
        val title = text(page, "title")
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>${text(page, "body")}</p></body></html>"
        send(exchange, 200, "text/html;charset=UTF-8", html.toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
