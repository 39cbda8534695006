// Stand-in for Stream Chat's state plugin configuration.
package io.getstream.chat.android.state.plugin.config

data class StatePluginConfig(
    val backgroundSyncEnabled: Boolean = true,
    val userPresence: Boolean = true,
)
