/*
 * An empty subclass of Firebase's messaging service that adds no handling of its own.
 */
package com.ralverix.template.services;

import com.google.firebase.messaging.FirebaseMessagingService;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {}
