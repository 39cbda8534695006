// Stand-in for Stream Chat's ChatLogLevel: how much the client logs.
package io.getstream.chat.android.client.logger

/**
 * Only NOTHING exists here, whereas Stream also has ALL, DEBUG, WARN and ERROR.
 */
enum class ChatLogLevel { NOTHING }
