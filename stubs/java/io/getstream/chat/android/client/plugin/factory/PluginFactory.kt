// Stand-in for Stream Chat's PluginFactory: a plugin the client is built with.
package io.getstream.chat.android.client.plugin.factory

interface PluginFactory
