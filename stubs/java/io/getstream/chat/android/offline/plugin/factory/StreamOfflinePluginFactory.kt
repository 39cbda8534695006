// Stand-in for Stream Chat's offline plugin: with it the client keeps its local store of channels
// and messages across a disconnect unless asked to flush it.
package io.getstream.chat.android.offline.plugin.factory

import android.content.Context
import io.getstream.chat.android.client.plugin.factory.PluginFactory

class StreamOfflinePluginFactory(val appContext: Context) : PluginFactory
