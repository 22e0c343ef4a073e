package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's StorageMetadata: what getMetadata() yields for an object that
 * exists (its callers only wait for it; they read none of its fields).
 */
public class StorageMetadata {

    StorageMetadata() {
    }
}
