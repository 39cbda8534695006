// Stand-in for Stream's Result type (io.getstream.result): a request's value or its error.
package io.getstream.result

sealed class Result<out A : Any> {
    data class Success<A : Any>(val value: A) : Result<A>()
    data class Failure(val value: Error) : Result<Nothing>()
}

/** Stand-in for Stream's Error: what went wrong, in words. */
data class Error(val message: String)
