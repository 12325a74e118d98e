/*
 * Empty class with no members that does not extend Throwable.
 */
package com.pelvalia.mobilecore.exceptions;

public class ApiCallFailed {
}
