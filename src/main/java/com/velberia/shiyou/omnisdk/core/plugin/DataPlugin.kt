package com.velberia.shiyou.omnisdk.core.plugin

import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor
import com.velberia.shiyou.omnisdk.core.interfaces.IInternalDataMonitor

/** A reporting plugin: DataReportManager hands it the lifecycle, game events and SDK steps. */
abstract class DataPlugin : IPlugin, IDataMonitor, IInternalDataMonitor
