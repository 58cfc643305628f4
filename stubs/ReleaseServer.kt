/*
 * Stand-in for the app's release server, which can't be had here. It serves the newest APK in a
 * folder: GET /latest answers {"version", "notes", "apkUrl", "size"} for the file whose name
 * carries the highest version (TraceLedger-1.3.0.apk; notes from TraceLedger-1.3.0.txt beside it,
 * if any), 404 when the folder has none, and GET /<file name> serves that file.
 * Start: see README.md ("Update server").
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONObject

class ReleaseServer(private val folder: File, port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        if (path == "latest") {
            val apk = newestApk() ?: return exchange.sendResponseHeaders(404, -1)
            val notes = File(folder, apk.nameWithoutExtension + ".txt").takeIf { it.isFile }?.readText()
            val body = JSONObject()
                .put("version", versionOf(apk))
                .put("notes", notes?.trim() ?: "")
                .put("apkUrl", "http://localhost:$port/${apk.name}")
                .put("size", apk.length())
                .toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        } else {
            val file = File(folder, path).takeIf { it.isFile && it.parentFile == folder && it.extension == "apk" }
                ?: return exchange.sendResponseHeaders(404, -1)
            exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
            exchange.sendResponseHeaders(200, file.length())
            file.inputStream().use { it.copyTo(exchange.responseBody) }
        }
    }

    private fun newestApk(): File? =
        folder.listFiles { f -> f.isFile && versionOf(f) != null }
            ?.maxWithOrNull(compareBy<File, List<Int>>(versionOrder) { parts(versionOf(it)!!) })

    private fun versionOf(file: File): String? =
        Regex("""(\d+(?:\.\d+)*)\.apk$""").find(file.name)?.groupValues?.get(1)

    private fun parts(version: String) = version.split('.').map { it.toInt() }

    private val versionOrder = Comparator<List<Int>> { a, b ->
        (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }
            .firstOrNull { it != 0 } ?: 0
    }
}

/** Arguments: the folder of APKs, then the port (default 8089). */
fun main(args: Array<String>) {
    val server = ReleaseServer(File(args.getOrElse(0) { "." }).absoluteFile, args.getOrElse(1) { "8089" }.toInt())
    server.start()
    println("Release server on http://localhost:${server.port}/latest")
}
