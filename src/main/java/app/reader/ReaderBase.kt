/*
 * Declares an empty abstract base type that has no members.
 */
package app.reader

abstract class ReaderBase
