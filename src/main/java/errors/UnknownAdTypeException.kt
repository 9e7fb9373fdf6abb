/*
 * An IllegalArgumentException that always carries the message "Unknown ad type".
 */
package errors

class UnknownAdTypeException : IllegalArgumentException("Unknown ad type")
