/*
 * Declares no members; IOnlySDKListener.onProductQueryResult receives a list of these.
 */
package com.zallazo.sdk;

public class ProductQueryResult {
}
