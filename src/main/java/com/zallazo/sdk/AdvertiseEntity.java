/*
 * Declares no members; IAdvertise.loadVideo takes an instance as its argument.
 */
package com.zallazo.sdk;

public class AdvertiseEntity {
}
