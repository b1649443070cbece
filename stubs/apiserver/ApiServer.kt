// A stand-in for the app's back-end API (the real back end can't be had), used by runs and
// tests on this machine: an in-process HTTP server that answers the app's endpoints from what
// the requests carry and from the accounts in accounts.json. The SMS code is printed on the console.
package apiserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okio.Buffer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One answer of the API, sent as `{"status", "msg", "data"}`. */
private class Reply(val status: Int, val msg: String, val data: Any? = null)

private class Account(val identity: JsonObject?, val businesses: JsonArray)

private class Upload(val mobile: String, val bytes: ByteArray)

private const val MAX_TRIES = 3L
private val IDENTITY_FIELDS = listOf(
    "birthDate", "censusAddress", "gender", "idNo", "issuedBy",
    "name", "nationality", "validDateEnd", "validDateStart",
)
private val PART_NAME = Regex("""(?:^|;)\s*name="([^"]*)"""")
private val NOT_LOGGED_IN = Reply(403, "登录已失效")

private fun ok(data: Any? = null) = Reply(0, "success", data)

private fun fail(msg: String) = Reply(1, msg)

private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

private fun loadAccounts(file: File): Map<String, Account> =
    JsonParser().parse(file.readText(Charsets.UTF_8)).asJsonArray
        .map { it.asJsonObject }
        .associate { account ->
            val businesses = account.get("businesses") as? JsonArray ?: JsonArray()
            account.string("mobile")!! to Account(account.get("identity") as? JsonObject, businesses)
        }

class ApiServer(dataFile: File = File("stubs/apiserver/accounts.json")) {
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val accounts = loadAccounts(dataFile)
    private val codes = ConcurrentHashMap<String, String>()          // mobile -> SMS code
    private val sessions = ConcurrentHashMap<String, String>()       // dyToken -> mobile
    private val verified = ConcurrentHashMap.newKeySet<String>()     // mobiles that passed idCardOcr
    private val randomNumbers = ConcurrentHashMap<String, String>()  // tokenRandomNumber -> number
    private val uploads = ConcurrentHashMap<String, Upload>()        // imageKey -> upload
    private val triesLeft = HashMap<String, Long>()                  // mobile -> verifications left; guarded by itself
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Starts serving on 127.0.0.1 ([port] 0 = any free port) and returns the bound port. */
    @Synchronized
    fun start(port: Int = 0): Int {
        check(server == null) { "already started" }
        val pool = Executors.newCachedThreadPool()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        http.executor = pool
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        executor = pool
        return http.address.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path.startsWith("/images/")) {
            val upload = uploads[path.removePrefix("/images/")]
            if (upload == null) send(exchange, 404, "text/plain", "not found".toByteArray())
            else send(exchange, 200, "application/octet-stream", upload.bytes)
            return
        }
        val reply = try {
            route(exchange, "${exchange.requestMethod} $path")
        } catch (e: JsonParseException) {
            fail("请求格式错误")
        } catch (e: Exception) {
            fail("服务器错误: $e")
        }
        val body = JsonObject()
        body.addProperty("status", reply.status)
        body.addProperty("msg", reply.msg)
        body.add("data", gson.toJsonTree(reply.data))
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))
    }

    private fun route(exchange: HttpExchange, call: String): Reply = when (call) {
        "POST /api/user/sendVerifyCode" -> sendVerifyCode(jsonBody(exchange))
        "POST /api/user/appLogin" -> appLogin(jsonBody(exchange))
        "GET /api/user/appLoginOut" -> {
            val token = exchange.requestHeaders.getFirst("video-token")
            if (token != null && sessions.remove(token) != null) ok() else NOT_LOGGED_IN
        }
        "GET /api/businessInfo/queryVideoBusinessList" -> withSession(exchange) { mobile ->
            ok(accounts[mobile]?.businesses ?: JsonArray())
        }
        "POST /api/faceId/getRandomNumber" -> withSession(exchange) {
            val number = "%04d".format(random.nextInt(10_000))
            val id = newId()
            randomNumbers[id] = number
            ok(mapOf("randomNumber" to number, "tokenRandomNumber" to id))
        }
        "POST /api/faceId/uploadFile" -> withSession(exchange) { mobile ->
            val bytes = filePart(exchange)
            if (bytes == null) {
                fail("请选择要上传的文件")
            } else {
                val key = newId()
                uploads[key] = Upload(mobile, bytes)
                ok(mapOf("imageKey" to key))
            }
        }
        "POST /api/faceId/idCardOcr" -> withSession(exchange) { idCardOcr(exchange, it) }
        "POST /api/faceId/validateAndVerify" -> withSession(exchange) { validateAndVerify(jsonBody(exchange), it) }
        else -> fail("not found")
    }

    private fun sendVerifyCode(body: JsonObject): Reply {
        val mobile = body.string("mobile")
        if (mobile.isNullOrBlank()) return fail("手机号不能为空")
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[mobile] = code
        println("SMS to $mobile: $code")
        return ok()
    }

    private fun appLogin(body: JsonObject): Reply {
        val mobile = body.string("mobile") ?: ""
        val code = body.string("verifyCode")
        if (code == null || !codes.remove(mobile, code)) return fail("验证码错误")
        val dyToken = newId()
        sessions[dyToken] = mobile
        return ok(
            mapOf(
                "account" to mobile,
                "dyToken" to dyToken,
                "token" to newId(),
                "hasRealNameInfo" to if (mobile in verified) "YES" else "NO",
            )
        )
    }

    private fun idCardOcr(exchange: HttpExchange, mobile: String): Reply {
        val key = jsonBody(exchange).string("imageKey")
        if (key == null || uploads[key]?.mobile != mobile) return fail("图片不存在,请重新上传")
        val identity = accounts[mobile]?.identity ?: return fail("未能识别身份证")
        val host = exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}"
        val imageUrl = "http://$host/images/$key"
        val card = JsonObject()
        IDENTITY_FIELDS.forEach { card.addProperty(it, identity.string(it) ?: "") }
        card.addProperty("backUrl", imageUrl)
        card.addProperty("frontUrl", imageUrl)
        card.addProperty("encodedImageKey", Base64.getEncoder().encodeToString(key.toByteArray()))
        card.addProperty("side", "front")
        verified += mobile
        return ok(card)
    }

    private fun validateAndVerify(body: JsonObject, mobile: String): Reply {
        body.string("tokenRandomNumber")?.let { randomNumbers.remove(it) } ?: return fail("随机数无效,请重新获取")
        val videoKey = body.string("videoKey")
        if (videoKey == null || uploads[videoKey]?.mobile != mobile) return fail("视频不存在,请重新上传")
        val remaining = synchronized(triesLeft) {
            val left = triesLeft[mobile] ?: MAX_TRIES
            if (left <= 0L) return fail("验证次数已用完")
            triesLeft[mobile] = left - 1
            left - 1
        }
        val identity = accounts[mobile]?.identity
        val name = identity?.string("name")
        val idNo = identity?.string("idNo")
        val match = name != null && idNo != null && body.string("idCardName") == name &&
            idNo.equals(body.string("idCardNumber"), ignoreCase = true)
        return ok(
            mapOf(
                "appCode" to body.string("bizNo"),
                "remainingTimes" to remaining,
                "score" to if (match) "100" else "0",
                "verifyResult" to if (match) "1" else "0",
                "verifyResultName" to if (match) "验证通过" else "验证不通过",
            )
        )
    }

    private inline fun withSession(exchange: HttpExchange, block: (mobile: String) -> Reply): Reply {
        val mobile = exchange.requestHeaders.getFirst("video-token")?.let { sessions[it] } ?: return NOT_LOGGED_IN
        return block(mobile)
    }

    private fun jsonBody(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return if (text.isBlank()) JsonObject() else JsonParser().parse(text) as? JsonObject ?: JsonObject()
    }

    /** The bytes of the multipart part named "file", or null when the request has none. */
    private fun filePart(exchange: HttpExchange): ByteArray? {
        val contentType = exchange.requestHeaders.getFirst("Content-Type")?.toMediaTypeOrNull()
        val boundary = contentType?.parameter("boundary") ?: return null
        val body = Buffer().write(exchange.requestBody.readBytes())
        return try {
            MultipartReader(body, boundary).use { reader ->
                generateSequence { reader.nextPart() }
                    .firstOrNull { PART_NAME.find(it.headers["Content-Disposition"] ?: "")?.groupValues?.get(1) == "file" }
                    ?.body?.readByteArray()
            }
        } catch (e: IOException) {
            null
        }
    }

    private fun send(exchange: HttpExchange, code: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun newId(): String = UUID.randomUUID().toString().replace("-", "")
}

fun main(args: Array<String>) {
    val port = ApiServer().start(args.getOrNull(0)?.toInt() ?: 8080)
    println("http://127.0.0.1:$port/")
}
