package com.velberia.shiyou.omnisdk.basic.exception

/** A data event handed to the crash reporter as a caught exception, so that it shows in its reports. */
class DataEventException(message: String) : Exception(message)
