/*
 * Stand-in for the helper of the same name that Facebook's samples shipped beside the SDK: a base
 * for request listeners, which implement onComplete.
 */
package com.facebook.android;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
}
