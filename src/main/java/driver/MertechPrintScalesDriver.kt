/*
 * Configures a scales driver, registers an address, connects, and requests a factory reset only if
 * connecting returns 0. The driver keeps every parameter in one map, which its commands read when
 * they run. Parameters must therefore be set before the command that needs them: IP and PORT
 * before ADD_IP_TO_LIST, and CONNECT_TIMEOUT and PASSWORD before CONNECT. CONNECT always uses the
 * most recently added address.
 */
package driver

import driver.DriverCommands.*
import driver.DriverParams.*
import java.net.*

fun main() {

    val driver = MertechPrintScalesDriver()
    driver.setStringParam(DriverParams.LOCALIZATION, "rus")

    with(driver) {
        executeCommand(
            DriverCommands.CHANGE_DRIVER_LANG
        )


        setStringParam(
            DriverParams.IP, System.getProperty("ip", "192.168.1.111")
        )

        setStringParam(
            DriverParams.PORT, "1111"
        )

        setStringParam(
            DriverParams.PASSWORD, "Serv"
        )

        setIntParam( DriverParams.PROTOCOL, ProtocolType.TCP.getCode())

        executeCommand(
            DriverCommands.ADD_IP_TO_LIST
        )

        setIntParam(
            DriverParams.CONNECT_TIMEOUT,4
        )

        val res = executeCommand(
            DriverCommands.CONNECT
        )
        // CONNECT returns the first byte the device sends back after the password, so 0 here means
        // the device answered with a zero byte.
        if (res == 0) {

            val res = executeCommand(
                DriverCommands.RETAIL_BOT_FACTORY_RESET
            )

            println("res = $res")

        }
        Thread.sleep(3000)
    }



}

enum class DriverParams { LOCALIZATION, IP, PORT, PASSWORD, PROTOCOL, CONNECT_TIMEOUT }

enum class DriverCommands { CHANGE_DRIVER_LANG, ADD_IP_TO_LIST, CONNECT, RETAIL_BOT_FACTORY_RESET }

/**
 * The code is the ordinal, so TCP gives 0.
 */
enum class ProtocolType { TCP; fun getCode() = ordinal }

class MertechPrintScalesDriver {
    private val params = HashMap<DriverParams, Any>()
    private val ips = ArrayList<InetSocketAddress>()
    private var socket: Socket? = null

    fun setStringParam(param: DriverParams, value: String) { params[param] = value }

    fun setIntParam(param: DriverParams, value: Int) { params[param] = value }

    /**
     * Any exception is mapped to -1, such as a missing or wrongly typed parameter, a bad port, a
     * timeout or a command sent before CONNECT.
     */
    fun executeCommand(command: DriverCommands): Int = runCatching {
        when (command) {
            CHANGE_DRIVER_LANG -> if (params[LOCALIZATION] in listOf("rus", "eng")) 0 else -1
            // Each call appends an address, so repeated calls grow the list.
            ADD_IP_TO_LIST -> 0.also { ips += InetSocketAddress(params[IP] as String, (params[PORT] as String).toInt()) }
            CONNECT -> {
                // The timeout is given in seconds and converted to milliseconds, so 4 becomes 4000
                // ms for both connecting and reading.
                socket = Socket().apply { soTimeout = params[CONNECT_TIMEOUT] as Int * 1000; connect(ips.last(), soTimeout) }
                send(params[PASSWORD])
            }
            RETAIL_BOT_FACTORY_RESET -> send(command.name)
        }
    }.getOrDefault(-1)

    /**
     * Writes the value's text plus a newline, then blocks for one reply byte, returning 0 to 255,
     * or -1 at end of stream.
     */
    private fun send(line: Any?) = socket!!.run {
        getOutputStream().write("$line\n".toByteArray())
        getInputStream().read()
    }
}
