/*
 * Declares a public class that has no fields or methods.
 */
package com.nt.sdk.publisher.adview;

public class NTPushNotification {
}
