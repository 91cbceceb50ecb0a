/*
 * Declares an empty class in the verify package with no members.
 */
package com.zallazo.sdk.verify;

public class OToken {
}
