// Stand-in for Stream Chat's TokenProvider: where the client gets the user's token when it connects.
package io.getstream.chat.android.client.token

interface TokenProvider {
    fun loadToken(): String
}
