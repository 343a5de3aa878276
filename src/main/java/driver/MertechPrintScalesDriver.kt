package driver

fun main() {

    val driver = MertechPrintScalesDriver()
    driver.setStringParam(DriverParams.LOCALIZATION, "rus")

    with(driver) {
        executeCommand(
            DriverCommands.CHANGE_DRIVER_LANG
        )


        setStringParam(
            DriverParams.IP, "192.168.1.111"
        )

        setStringParam(
            DriverParams.PORT, "1111"
        )

        setStringParam(
            DriverParams.PASSWORD, "Serv"
        )

        setIntParam( DriverParams.PROTOCOL, ProtocolType.TCP.getCode())

        // IP, port, password and protocol are all set before this call.
        executeCommand(
            DriverCommands.ADD_IP_TO_LIST
        )

        setIntParam(
            DriverParams.CONNECT_TIMEOUT,4
        )

        val res = executeCommand(
            DriverCommands.CONNECT
        )
        // The factory reset is sent only when CONNECT returns 0; any other result skips it without
        // output.
        if (res == 0) {

            val res = executeCommand(
                DriverCommands.RETAIL_BOT_FACTORY_RESET
            )

            println("res = $res")

        }
        // Pauses three seconds before main returns.
        Thread.sleep(3000)
        var str = ""
    }



}
